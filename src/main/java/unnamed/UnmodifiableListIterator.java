package unnamed;

import java.util.ListIterator;

/** A list iterator that does not support {@link #add} or {@link #set}. */
public abstract class UnmodifiableListIterator extends ReadOnlyIterator implements ListIterator {

    /**
     * Guaranteed to throw an exception and leave the collection unmodified.
     *
     * @throws UnsupportedOperationException always
     */
    @Deprecated
    @Override
    public final void add(Object e) {
        // Both mutators are final, so no subclass can turn this into a mutating iterator. Callers
        // get an exception and the collection stays unchanged.
        throw new UnsupportedOperationException();
    }

    /**
     * Guaranteed to throw an exception and leave the collection unmodified.
     *
     * @throws UnsupportedOperationException always
     */
    @Deprecated
    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
