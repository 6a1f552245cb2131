package util.random;

/**
 * Own helper (the standard library keeps its one internal).
 */
public final class RandomBits {
    /**
     * Takes the upper bitCount bits of value as a non-negative int; bitCount 0 gives 0.
     */
    public static int takeUpperBits(int value, int bitCount) {
        return (value >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
