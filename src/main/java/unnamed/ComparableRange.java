/*
 * Abstract serializable base for ranges over Comparable values, holding no state.
 */
package unnamed;

import java.io.Serializable;

public abstract class ComparableRange<C extends Comparable> implements Serializable {
    public ComparableRange() {
    }
}
