/*
 * Coroutine context element that carries a float scale, with its companion as the lookup key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface FloatParamElement : CoroutineContext.Element {
    fun getScale(): Float

    override val key: CoroutineContext.Key<*>
        get() = ElementKey

    companion object ElementKey : CoroutineContext.Key<FloatParamElement>
}
