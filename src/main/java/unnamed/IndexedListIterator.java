package unnamed;

import java.util.NoSuchElementException;

/**
 * A list iterator across a fixed number of elements that are retrieved by position.
 */
public abstract class IndexedListIterator extends BaseListIterator {
    /**
     * position is a cursor between elements: next returns getElement(position) and previous
     * returns getElement(position - 1). Example: with size 3 and position 3, hasNext is false and
     * previous returns element 2.
     */
    public final int size;
    public int position;

    /**
     * Returns the element with the specified index. This method is called by {@link #next()} and
     * {@link #previous()}.
     */
    public abstract Object getElement(int index);

    public IndexedListIterator(int size, int position) {
        super();
        // position is validated against size before any field is set.
        IndexChecks.checkPositionIndex(position, size, "index");
        this.size = size;
        this.position = position;
    }

    @Override
    public final boolean hasNext() {
        boolean result = this.position < this.size ? true : false;
        return result;
    }

    @Override
    public final boolean hasPrevious() {
        boolean result = this.position > 0 ? true : false;
        return result;
    }

    @Override
    public final Object next() {
        if(this.hasNext()) {
            // Post-increment, so position ends up after the element returned.
            return this.getElement(this.position++);
        }

        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if(this.hasPrevious()) {
            // Pre-decrement, so a next followed by previous returns the same element twice.
            return this.getElement(--this.position);
        }

        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }
}
