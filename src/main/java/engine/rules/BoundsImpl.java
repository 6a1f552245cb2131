package engine.rules;

/**
 * Own Bounds: the upper and lower limit (-1 where unset) and whether any position is taken.
 */
public class BoundsImpl extends Bounds {
    public final int max;
    public final int min;
    public final boolean any;

    public BoundsImpl(int max, int min, boolean any) {
        this.max = max;
        this.min = min;
        this.any = any;
    }
}
