/*
 * Callback that receives a ResultHolder carrying a result of type T.
 */
package unnamed;

public interface ResultListener<T> {
    void onResult(ResultHolder<T> resultHolder);
}
