package unnamed

import android.view.MotionEvent
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Touch geometry for sticker gestures; angles are in degrees.
 */
object GestureMath {

    /** The angle of the line from (cx, cy) to (x, y). */
    fun angle(x: Float, y: Float, cx: Float, cy: Float): Float =
        Math.toDegrees(atan2((y - cy).toDouble(), (x - cx).toDouble())).toFloat()

    /** The distance between the first two pointers. */
    fun spacing(event: MotionEvent): Float =
        distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1))

    /** The angle of the line from the first pointer to the second. */
    fun rotation(event: MotionEvent): Float =
        angle(event.getX(1), event.getY(1), event.getX(0), event.getY(0))

    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float = hypot(x2 - x1, y2 - y1)
}
