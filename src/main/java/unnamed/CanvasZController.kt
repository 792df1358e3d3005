/*
 * Turns Z support on a canvas on or off with one boolean, calling enableZ or disableZ.
 */
package unnamed

import android.graphics.Canvas

object CanvasZController {
    fun setZEnabled(canvas: Canvas, enable: Boolean) {
        if (enable) {
            canvas.enableZ()
        } else {
            canvas.disableZ()
        }
    }
}
