/*
 * Orders values with a primary comparator and falls back to a secondary one, returning the first
 * non-zero result. Equality and hashing use the comparator array, so instances built from equal
 * comparators in the same order are equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/** Compares with each comparator in turn until one finds a difference. */
@SuppressWarnings("unchecked")
public final class CompoundOrdering<T> extends BaseOrdering<T> implements Serializable {
  final Comparator<? super T>[] comparators;

  public CompoundOrdering(Comparator<? super T> primary, Comparator<? super T> secondary) {
    this.comparators = new Comparator[] {primary, secondary};
  }

  @Override
  public int compare(T left, T right) {
    // Example: by length then alphabetically, "ab" vs "cd" ties at 0 on length, so the second
    // comparator returns a negative value. The result is 0 only when both tie.
    for (int i = 0; i < comparators.length; i++) {
      int result = comparators[i].compare(left, right);
      if (result != 0) {
        return result;
      }
    }
    return 0;
  }

  @Override
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof CompoundOrdering) {
      CompoundOrdering<?> that = (CompoundOrdering<?>) object;
      return Arrays.equals(this.comparators, that.comparators);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(comparators);
  }

  @Override
  public String toString() {
    return "Ordering.compound(" + Arrays.toString(comparators) + ")";
  }

  private static final long serialVersionUID = 0;
}
