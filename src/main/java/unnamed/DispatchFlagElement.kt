/*
 * Coroutine context element holding one mutable boolean flag, looked up through its companion Key;
 * the flag starts false.
 */
package unnamed

import kotlin.PublishedApi
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

@PublishedApi
internal class DispatchFlagElement : AbstractCoroutineContextElement(Key) {

    companion object Key : CoroutineContext.Key<DispatchFlagElement>

    @JvmField
    var enabled : Boolean = false
}
