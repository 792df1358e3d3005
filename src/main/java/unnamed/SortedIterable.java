package unnamed;

import java.util.Comparator;

/**
 * A sub-interface of {@link Iterable} which indicates that the iterator returns the elements in a
 * well-defined order.
 */
public interface SortedIterable<T> extends Iterable<T> {
  /**
   * Returns the comparator that defines the order of the iteration.
   */
  Comparator<? super T> comparator();
}
