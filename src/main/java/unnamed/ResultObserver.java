/*
 * Callback that takes a Disposable on subscribe and either a success value or an error.
 */
package unnamed;

public interface ResultObserver<T> {

    void onError(Throwable error);

    void onSubscribe(Disposable disposable);

    void onSuccess(T value);
}
