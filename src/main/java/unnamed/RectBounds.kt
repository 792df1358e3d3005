/*
 * Holds an immutable rectangle as an origin x, y plus a width and height.
 */
package unnamed

class RectBounds(val x: Double, val y: Double, val width: Double, val height: Double) {
}
