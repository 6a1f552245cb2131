/*
 * Drives a lazy iterator through a small state machine. Subclasses implement computeNext, which
 * must call setNext with the next value or call done when no values remain. hasNext and next call
 * computeNext only when no value is held. next returns the held value and drops back to NOT_READY,
 * so the following call computes a fresh one. Removal is refused.
 */
package collect;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Base class for read-only iterators that compute the next value on demand
 * and cache it until it is returned by {@link #next()}.
 */
public abstract class StateIterator implements Iterator, KMappedMarker {
    /**
     * A new iterator starts in NOT_READY because int fields default to 0.
     */
    private static final int NOT_READY = 0;
    private static final int READY = 1;
    private static final int DONE = 2;
    private static final int FAILED = 3;

    public int state;
    public Object nextValue;

    public abstract void computeNext();

    public final void done() {
        state = DONE;
    }

    public final void setNext(Object value) {
        nextValue = value;
        state = READY;
    }

    @Override
    public boolean hasNext() {
        if (state == FAILED) {
            throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
        }

        switch (state) {
            case DONE:
                return false;
            case READY:
                return true;
            default:
                return tryToComputeNext();
        }
    }

    public final boolean tryToComputeNext() {
        // The state is set to FAILED before computeNext runs. If computeNext throws, or returns
        // without calling setNext or done, the state stays FAILED, and a later hasNext throws
        // instead of computing again.
        state = FAILED;
        computeNext();
        return state == READY;
    }

    @Override
    public Object next() {
        switch (state) {
            case READY:
                // Resetting to NOT_READY makes the next call compute a new value rather than
                // return this one a second time.
                state = NOT_READY;
                return nextValue;
            case DONE:
                throw new NoSuchElementException();
            default:
                if (!tryToComputeNext()) {
                    throw new NoSuchElementException();
                }
                state = NOT_READY;
                return nextValue;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
