/*
 * Checks HexCodec's partial hex writing, and both the pass case and the exact error message of
 * requireHyphen.
 */
package hex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HexCodecTest {
    @Test
    public void writesLowBytesAsHexAndChecksHyphens() {
        byte[] out = "........".getBytes(StandardCharsets.US_ASCII);
        // Only the three low bytes, EF 0A 3C, are written, as six lowercase hex characters at
        // index 1. The high bytes AB and CD and the surrounding dots stay untouched.
        HexCodec.writeLongHex(0xABCDEF0A3CL, out, 1, 3);
        assertEquals(".ef0a3c.", new String(out, StandardCharsets.US_ASCII));
        HexCodec.requireHyphen("ab-c", 2);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> HexCodec.requireHyphen("abcd", 1));
        assertEquals("Expected '-' (hyphen) at index 1, but was 'b'", e.getMessage());
    }
}
