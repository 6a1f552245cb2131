/*
 * Mutable set base that routes size() through getSize(), the same way SizedCollection does, and
 * requires subclasses to implement add.
 */
package collect;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedSet extends AbstractSet implements Set, kotlin.jvm.internal.markers.KMutableSet {
    @Override
    public abstract boolean add(Object element);

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
