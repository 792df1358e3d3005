/*
 * Single-method callback reporting a changed integer position, usable as a Kotlin lambda.
 */
package unnamed

fun interface PositionListener2 {

    fun onPositionChanged(position: Int)

}
