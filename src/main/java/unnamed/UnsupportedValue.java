/*
 * Both equals and hashCode always throw NullPointerException, so instances cannot be compared or
 * hashed.
 */
package unnamed;

public final class UnsupportedValue {
  @Override
  public final boolean equals(Object other) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
