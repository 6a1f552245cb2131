/*
 * Checks the typed equality helpers of ArrayUtils: equal elements in order match, reversed order
 * does not, two nulls match, and null differs from an empty array.
 */
package arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArrayUtilsTest {
    @Test
    public void comparesElementsInOrder() {
        assertTrue(ArrayUtils.equalsBytes(new byte[] {1, 2}, new byte[] {1, 2}));
        assertFalse(ArrayUtils.equalsInts(new int[] {1, 2}, new int[] {2, 1}));
        assertTrue(ArrayUtils.equalsLongs(null, null));
        assertFalse(ArrayUtils.equalsShorts(null, new short[0]));
    }
}
