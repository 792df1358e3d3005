/*
 * Callback that receives a rectangle for a string key as four integer coordinates.
 */
package unnamed

interface RectListener {
    fun onRectChanged(key: String, x0: Int, y0: Int, x1: Int, y1: Int)
}
