/*
 * Every call to equals or hashCode throws NullPointerException.
 */
package unnamed;

public final class StubValue {
    @Override
    public final boolean equals(Object o) { throw null; }
    @Override
    public final int hashCode() { throw null; }
}
