/*
 * Presents another iterator's elements, each wrapped in an ElementWrapper created as next is
 * called; hasNext and remove go straight to the source.
 */
package unnamed;

import java.util.Iterator;

public class WrappingIterator<T> implements Iterator<WrappedElement> {
    public Iterator<T> delegate;

    public WrappingIterator(final Iterator<T> iterator) {
        this.delegate = iterator;
    }

    @Override
    public WrappedElement next() {
        // A fresh wrapper is built on every call.
        return new ElementWrapper<>(
                this.delegate.next());
    }

    @Override
    public boolean hasNext() {
        return this.delegate.hasNext();

    }

    @Override
    public void remove() {
        this.delegate.remove();
    }
}
