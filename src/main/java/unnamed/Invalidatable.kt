/*
 * Lets a drawable element notify an optional listener, none by default, when invalidated.
 */
package unnamed

abstract class Invalidatable {

    fun invalidate() {
        invalidateListener?.invoke(this)
    }

    abstract fun DrawScope2.apply()

    open var invalidateListener: ((Invalidatable) -> Unit)? = null
}
