/*
 * Draws a drawable span centred on the text's vertical middle rather than on its baseline, with
 * optional text centred over it.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat

/**
 * An icon drawn in place of the spanned text and centred on the text line; a non-empty text is
 * drawn over the icon.
 */
class IconSpan(drawable: Drawable, private val text: String = "") : ImageSpan(drawable) {

    /**
     * Bounds are set to the intrinsic size, which draw centres by; a missing resource throws at
     * the !! operator.
     */
    constructor(context: Context, text: String, resId: Int) : this(
        ContextCompat.getDrawable(context, resId)!!.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }, text
    )

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // Centres the icon on the font's middle: baseline y 100, ascent -40 and descent 10 give a
        // middle of 85, so an icon 30 high starts at 70.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        if (this.text.isNotEmpty()) {
            val textX = (d.bounds.width() - paint.measureText(this.text)) / 2
            val textY = d.bounds.height() / 2f - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(this.text, textX, textY, paint)
        }
        canvas.restore()
    }
}
