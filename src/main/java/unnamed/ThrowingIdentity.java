package unnamed;

/**
 * Overrides equals and hashCode so every call throws NullPointerException.
 */
public final class ThrowingIdentity {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
