/*
 * Coroutine context element holding a name, keyed by its companion object so a context keeps at
 * most one such element. Equality, hash and text form all depend only on the name.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element that carries a coroutine name.
 */
class CoroutineNameElement protected constructor() : AbstractCoroutineContextElement(Key) {

    companion object Key : CoroutineContext.Key<CoroutineNameElement>

    /** The coroutine name */
    lateinit var name: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoroutineNameElement) return false
        if (this.name != other.name) return false
        return true
    }

    /**
     * Since name is lateinit, calling this, equals or toString before it is assigned throws.
     */
    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "CoroutineName($name)"
    }
}
