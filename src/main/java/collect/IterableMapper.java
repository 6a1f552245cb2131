/*
 * Pairs a source iterator with a per-element transform, both supplied by implementers.
 */
package collect;

import java.util.Iterator;

public interface IterableMapper {
    public abstract Iterator iterator();
    public abstract Object transform(Object object);
}
