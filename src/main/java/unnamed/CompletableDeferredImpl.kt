/*
 * Deferred result built on hb9. Construction passes parent to s0, and both q and a complete it
 * through y0, with a wrapping the exception in jc3 first.
 */
package unnamed

import kotlinx.coroutines.Job

class CompletableDeferredImpl<T>(parent: Job?) :
    hb9(true), cc3<T> {
    init { s0(parent) }

    @Suppress("UNCHECKED_CAST")
    override fun j(): T = f0() as T

    @Suppress("UNCHECKED_CAST")
    override suspend fun k(): T = Q() as T

    override fun j0(): Boolean = true

    override fun q(value: T): Boolean = y0(value)

    override fun a(exception: Throwable): Boolean {
        return y0(jc3(exception))
    }
}
