/*
 * Callback that receives a single result value of any type.
 */
package unnamed;

public interface ResultCallback3 {

    void onResult(Object value);
}
