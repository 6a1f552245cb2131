/*
 * Mutable collection base whose final size() always delegates to getSize(), marked as mutable for
 * Kotlin callers.
 */
package collect;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class SizedCollection extends AbstractCollection implements Collection, kotlin.jvm.internal.markers.KMutableCollection {
    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
