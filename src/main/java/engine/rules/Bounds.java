/*
 * Static factories for Bounds; each non-null result is a BoundsImpl, while none() returns null, so
 * callers must check for it.
 */
package engine.rules;

public abstract class Bounds {
    public static Bounds any() {
        return new BoundsImpl(-1, -1, true);
    }

    public static Bounds atLeast(int value) {
        return new BoundsImpl(-1, value, false);
    }

    public static Bounds atMost(int value) {
        return new BoundsImpl(value, -1, false);
    }

    public static Bounds none() {
        return null;
    }
}
