/*
 * A single-method callback told whether something became open or closed, usable as a lambda.
 */
package unnamed

fun interface OpenStateListener {
    fun onOpenStateChanged(isOpen: Boolean)
}
