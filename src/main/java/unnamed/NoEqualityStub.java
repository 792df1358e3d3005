package unnamed;

/** Instances are not meant to be compared or hashed. */
public final class NoEqualityStub {

  /**
   * Throwing null raises a NullPointerException, so comparing or hashing always fails.
   */
  @Override
  public final boolean equals(java.lang.Object o) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
