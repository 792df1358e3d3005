package unnamed;

/**
 * Not usable as a map key or in equality checks, because equals and hashCode always throw
 * NullPointerException.
 */
public final class EqualityStub {

  @Override
  public final boolean equals(Object obj) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
