/*
 * A sticker that draws a Drawable scaled uniformly to fit a w by h box, centred along the axis
 * that has spare room. The constructor works out fitMatrix once. draw applies the sticker's own
 * matrix first and then fitMatrix, so the fit is done in sticker-local space and the drawable
 * moves, scales or rotates with the sticker.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable

class FitDrawableRenderer(
    var drawable: Drawable,
    val screenWidth: Int,
    w : Int,
    h : Int,
) : Sticker() {
    var index: Int = 0
    val fitMatrix = Matrix()

    init {
        this.setCreateTime(System.currentTimeMillis())

        // Scale the drawable to fit inside w x h and centre it along the axis with spare room
        var dw = drawable.intrinsicWidth
        var dh = drawable.intrinsicHeight
        val sx = dw * 1.0f / w
        val sy = dh * 1.0f / h
        val scale: Float
        val dx: Float
        val dy: Float
        // The larger ratio sets the scale. For example, a 200x100 drawable in a 100x100 box gives
        // sx=2, sy=1, scale 0.5, dx 0 and dy (100-50)/2=25.
        if (sx >= sy) {
            scale = 1f / sx
            dx = 0f
            dy = 0 + (h - (dh * 1.0f / sx)) / 2.0f
        } else {
            scale = 1f / sy
            dx = 0 + (w - (dw * 1.0f / sy)) / 2.0f
            dy = 0f
        }
        fitMatrix.postScale(scale, scale)
        fitMatrix.postTranslate(dx, dy)
        drawable.bounds = Rect(0, 0, dw, dh)
        this.setSize(w, h)
    }
    /** The copy shows the same drawable, placed where this sticker is. */
    override fun copy(isPre: Boolean): FitDrawableRenderer = FitDrawableRenderer(drawable, screenWidth, getWidth(), getHeight()).also {
        it.setTabId(getName())
        it.setMatrix(Matrix(getMatrix()))
        it.refreshBounds()
        it.setMinSize(minSize())
        it.setInitialized(true)
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(getMatrix())
        canvas.concat(fitMatrix)
        drawable.draw(canvas)
        canvas.restore()
    }
}
