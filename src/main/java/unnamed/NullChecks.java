/*
 * Checks that the first length entries of an array are non-null.
 */
package unnamed;

public final class NullChecks {
  public static Object[] requireNonNullElements(Object[] objects, int length) {
    for (int i = 0; i < length; i++) {
      if (objects[i] == null) {
        // Names the first null index; for [a, null] with length 2 the message is "at index 1".
        throw new NullPointerException("at index " + i);
      }
    }
    return objects;
  }
}
