package arrays;

/**
 * Own empty base of ArrayUtils: ArrayUtils uses no member of it.
 */
public abstract class ArrayUtilsBase {
}
