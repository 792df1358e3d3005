/*
 * Both equals and hashCode always throw NullPointerException through throw null.
 */
package unnamed;

public final class EqualityStub {
    @Override
    public final boolean equals(Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
