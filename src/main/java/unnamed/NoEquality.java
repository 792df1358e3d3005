/*
 * Any equality or hash call on an instance throws NullPointerException, because both methods
 * execute throw null.
 */
package unnamed;

public final class NoEquality {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
