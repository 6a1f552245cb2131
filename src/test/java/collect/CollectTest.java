/*
 * Exercises the collection bases through anonymous subclasses. SizedSet and SizedCollection supply
 * only getSize and iterator, and SizedSet also add; the checks cover size, contains, addAll and
 * list copying built on top of them. StateIterator is driven by computeNext, which hands a value
 * to setNext or calls done. countdown shows the normal path, and an empty computeNext shows the
 * failing one. ArrayUtils.asFixedList is checked to write through to its array.
 */
package collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class CollectTest {
    /**
     * Yields start, start - 1 and so on down to 1, then ends. countdown(3) gives 3, 2, 1, and
     * countdown(0) ends at once.
     */
    private static StateIterator countdown(final int start) {
        return new StateIterator() {
            int n = start;

            public void computeNext() {
                if (n > 0) {
                    setNext(n--);
                } else {
                    done();
                }
            }
        };
    }

    @Test
    public void basesAndFixedList() {
        final List<Object> items = new ArrayList<>();
        SizedSet set = new SizedSet() {
            public boolean add(Object o) {
                // Refuses duplicates, so addAll of a, b, a stores two items and still returns true
                // because some add changed the set.
                return !items.contains(o) && items.add(o);
            }

            public int getSize() {
                return items.size();
            }

            public Iterator iterator() {
                return items.iterator();
            }
        };
        assertTrue(set.addAll(Arrays.asList("a", "b", "a")));
        assertTrue(set.size() == 2 && set.contains("b"));
        SizedCollection counted = new SizedCollection() {
            public int getSize() {
                return 3;
            }

            public Iterator iterator() {
                return countdown(3);
            }
        };
        assertEquals(Arrays.asList(3, 2, 1), new ArrayList<Object>(counted));
        Object[] array = {"x", "y"};
        List fixed = ArrayUtils.asFixedList(array);
        fixed.set(0, "z");
        assertEquals("z", array[0]);
        assertThrows(UnsupportedOperationException.class, () -> fixed.add("w"));
    }

    @Test
    public void iteratorStates() {
        StateIterator it = countdown(2);
        assertTrue(it.hasNext() && it.hasNext());
        assertEquals(2, it.next());
        assertEquals(1, it.next());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
        StateIterator silent = new StateIterator() {
            public void computeNext() {
            }
        };
        assertFalse(silent.hasNext());
        // A computeNext that calls neither setNext nor done makes the first hasNext false and the
        // second throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, silent::hasNext);
    }
}
