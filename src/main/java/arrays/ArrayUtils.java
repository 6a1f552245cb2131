package arrays;

import java.util.Arrays;

/**
 * Array utils.
 */
public abstract class ArrayUtils extends ArrayUtilsBase {

    /**
     * @see java.util.Arrays#equals(short[], short[])
     */
    public static boolean equalsShorts(short[] a, short[] a2) {
        // Two nulls compare equal, a single null gives false, otherwise lengths and elements must
        // match in order.
        return Arrays.equals(a, a2);
    }

    /**
     * @see java.util.Arrays#equals(int[], int[])
     */
    public static boolean equalsInts(int[] a, int[] a2) {
        return Arrays.equals(a, a2);
    }

    /**
     * @see java.util.Arrays#equals(byte[], byte[])
     */
    public static boolean equalsBytes(byte[] a, byte[] a2) {
        return Arrays.equals(a, a2);
    }

    /**
     * @see java.util.Arrays#equals(long[], long[])
     */
    public static boolean equalsLongs(long[] a, long[] a2) {
        return Arrays.equals(a, a2);
    }
}
