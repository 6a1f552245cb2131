package hex;

/**
 * Own empty base of HexCodec: HexCodec uses no member of it.
 */
public abstract class HexCodecBase {
}
