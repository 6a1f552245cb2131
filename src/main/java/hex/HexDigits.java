package hex;

/**
 * Own byte-to-hex table (the standard library keeps its own one internal): entry b holds the two
 * lowercase hex digits of b, the first digit's character in the high 8 bits, the second's in the
 * low 8 bits.
 */
public final class HexDigits {
    private static final int[] BYTE_TO_LOWER_CASE_HEX_DIGITS = new int[256];

    static {
        String digits = "0123456789abcdef";
        for (int b = 0; b < 256; b++) {
            BYTE_TO_LOWER_CASE_HEX_DIGITS[b] = digits.charAt(b >> 4) << 8 | digits.charAt(b & 0xF);
        }
    }

    public static int[] byteToLowerCaseHexDigits() {
        return BYTE_TO_LOWER_CASE_HEX_DIGITS;
    }
}
