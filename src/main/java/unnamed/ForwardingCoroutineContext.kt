/*
 * Wraps a coroutine context so lookups and folds go straight to the delegate, while plus and
 * minusKey build a new delegate and pass it to rewrap to get a new wrapper.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * A coroutine context that forwards all calls to [delegate].
 */
abstract class ForwardingCoroutineContext(val delegate: CoroutineContext) : CoroutineContext {

    /**
     * Gets this wrapper as old and the changed delegate as context, so a subclass can carry its
     * own values from old into the wrapper it returns.
     */
    abstract fun rewrap(old: CoroutineContext, context: CoroutineContext): ForwardingCoroutineContext

    override fun plus(context: CoroutineContext): CoroutineContext {
        val context1 = delegate.plus(context)
        return rewrap(this, context1)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return rewrap(this, delegate.minusKey(key))
    }

    override fun <E: CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return delegate.get(key)
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return delegate.fold(initial, operation)
    }

    /**
     * Compares the delegate directly with other, so a wrapper equals its bare delegate, and
     * hashCode agrees for the same reason.
     */
    override fun equals(other: Any?): Boolean {
        return delegate == other
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }

    override fun toString(): String {
        return "ForwardingCoroutineContext(delegate=$delegate)"
    }
}
