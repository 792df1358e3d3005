/*
 * A source of results of type T that registers subscribers through subscribe.
 */
package unnamed;

public interface ResultSubscribable<T> {
    void subscribe(ResultSubscriber<T> subscriber);
}
