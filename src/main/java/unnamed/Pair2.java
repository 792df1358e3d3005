/*
 * Immutable pair of two values, with equality and hashing based on the values and null allowed in
 * both slots.
 */
package unnamed;

public final class Pair2<A, B> {
    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair2<A, B> of(A first, B second) {
        return new Pair2<>(first, second);
    }

    public A getFirst() {
        return this.first;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Pair2.class != obj.getClass()) {
            return false;
        }
        // Each component is compared with equals, and a null component matches only a null.
        Pair2 pair2 = (Pair2) obj;
        A a = this.first;
        if (a == null) {
            if (pair2.first != null) {
                return false;
            }
        } else if (!a.equals(pair2.first)) {
            return false;
        }
        B b = this.second;
        if (b == null) {
            if (pair2.second != null) {
                return false;
            }
        } else if (!b.equals(pair2.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        A a = this.first;
        // The hash is (h1 + 31) * 31 + h2, with null counted as 0. For h1 = 1 and h2 = 2 it gives
        // (1 + 31) * 31 + 2 = 994, and two nulls give 961.
        int hashCode = ((a == null ? 0 : a.hashCode()) + 31) * 31;
        B b = this.second;
        return hashCode + (b != null ? b.hashCode() : 0);
    }
}
