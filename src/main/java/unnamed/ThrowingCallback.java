/*
 * Marker interface with no methods, parameterized by a Throwable subtype.
 */
package unnamed;

public interface ThrowingCallback<T extends Throwable> {}
