/*
 * Iterates over any Java array, primitive or object, through java.lang.reflect.Array, so primitive
 * elements come back boxed; the cursor only moves forward.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Iterator;

public class ArrayIterator implements Iterator<Object> {

  public final Object array;

  public int index = 0;

  public ArrayIterator(Object array) {
    if (!array.getClass().isArray()) {
      throw new IllegalArgumentException("not an array");
    }
    this.array = array;
  }

  @Override
  public boolean hasNext() {
    return index < Array.getLength(array);
  }

  @Override
  public Object next() {
    // Does not check hasNext first; reading past the end makes Array.get throw
    // ArrayIndexOutOfBoundsException.
    return Array.get(array, index++);
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("cannot remove items from an array");
  }
}
