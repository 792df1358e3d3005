package unnamed;

/**
 * Instances can't be compared or stored in hash-based collections.
 */
public final class UnusableValue {

  // Always throws a NullPointerException.
  @Override
  public final boolean equals(Object o) {
    throw null;
  }

  // Always throws a NullPointerException.
  @Override
  public final int hashCode() {
    throw null;
  }
}
