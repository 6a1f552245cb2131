/*
 * Wraps an object array as a fixed-size raw List.
 */
package collect;

import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtils {
    public static List asFixedList(Object[] objectArr) {
        // The list is backed by the array, so writes show through both ways, and add or remove
        // throw UnsupportedOperationException.
        return Arrays.asList(objectArr);
    }
}
