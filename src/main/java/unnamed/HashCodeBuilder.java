/*
 * Accumulates a hash that starts at 1 and is multiplied by 31 before each value is added; null
 * adds 0, true 1, false 0.
 */
package unnamed;

public class HashCodeBuilder {
    public int hash = 1;

    public HashCodeBuilder append(Object obj) {
        int i = this.hash * 31;
        int val = 0;
        if (obj == null) {
        } else {
            val = obj.hashCode();
        }
        // Example: null then true gives 1*31+0 = 31, then 31*31+1 = 962. Int overflow wraps
        // around.
        this.hash = i + val;
        return this;
    }

    public int toHashCode() {
        return this.hash;
    }

    public final HashCodeBuilder appendBoolean(boolean val) {
        this.hash = this.hash * 31 + (val ? 1 : 0);
        return this;
    }
}
