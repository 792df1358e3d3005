/*
 * Callback base whose onSuccess ignores its value; subclasses override what they need.
 */
package unnamed

open class NoopCallback<T> : ResultCallback2<T> {
    override fun onSuccess(value: T?) = Unit
}
