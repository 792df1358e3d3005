/*
 * A mutable pair of two public strings, with plain getters.
 */
package unnamed;

public class StringPair {
    public String first;
    public String second;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

}
