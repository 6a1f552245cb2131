/*
 * Static helpers for fixed-width hex text. One checks that a string has a hyphen at a given index;
 * the other writes the low bytes of a long as hex digit characters into a byte array.
 * requireHyphen and writeLongHex only delegate to these two.
 */
package hex;

public abstract class HexCodec extends HexCodecBase {
    
    public static final void requireHyphen(String hex, int position) {
        checkHyphen(hex, position);
    }
    
    public static final void writeLongHex(long value, byte[] output, int offset, int count) {
        writeLongHexDigits(value, output, offset, count);
    }
    
    
    public static final void checkHyphen(String $this$checkHyphen, int position) {  // 参数1，或术语为：$this$checkHyphen，代表了将要检查的字符串。
        // charAt throws StringIndexOutOfBoundsException when position lies outside the string.
        if ($this$checkHyphen.charAt(position) != '-') {
            String message = "Expected \'-\' (hyphen) at index " + position + ", but was \'" + $this$checkHyphen.charAt(position) + '\'';  // 错误信息进行格式化，输出当前：位置、字符串对应的字符
            throw new IllegalArgumentException(message.toString());
        }
    }
    
    public static final void writeLongHexDigits(long $this$writeLongHexDigits, byte[] output, int offset, int count) {
        // Fills output backwards from offset + 2*count, two characters per byte, with the least
        // significant byte written last in the text. For example, value 0x1A2B with offset 0 and
        // count 2 puts the digits for 0x2B at indexes 2 and 3 and those for 0x1A at 0 and 1.
        // output must hold offset + 2*count bytes.
        for (int i = offset + count * 2, j = 0; j < count; ++j) {
            int byteValue = (int) $this$writeLongHexDigits & 0xFF;
            // Each table entry packs a byte's two digit characters into one int: the first in bits
            // 8 to 15 and the second in the low 8 bits, as the two stores below show.
            int doubleDigit = HexDigits.byteToLowerCaseHexDigits()[byteValue];
            output[--i] = (byte) doubleDigit;
            output[--i] = (byte) (doubleDigit >> 8);
            $this$writeLongHexDigits >>= 8;
        }
    }
}
