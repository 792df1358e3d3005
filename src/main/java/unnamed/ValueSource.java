/*
 * Supplies an Object on demand through one get method.
 */
package unnamed;

public interface ValueSource {
  Object get();
}
