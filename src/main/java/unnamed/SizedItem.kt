/*
 * Contract for an item that exposes its index, width and height, plus a release hook.
 */
package unnamed

internal interface SizedItem {
    val index: Int
    val width: Int
    val height: Int
    fun release()
}
