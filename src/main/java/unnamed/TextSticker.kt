package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A sticker that shows a text view: the view is laid out at w x h and drawn through the sticker's matrix.
 */
class TextSticker(val textView: AppCompatTextView, w: Int, h: Int) : Sticker() {

    init {
        setCreateTime(System.currentTimeMillis())
        textView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        textView.layout(0, 0, w, h)
        setSize(w, h)
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(getMatrix())
        textView.draw(canvas)
        canvas.restore()
    }

    /** The copy shows the same text view, placed where this sticker is. */
    override fun copy(isPre: Boolean): TextSticker = TextSticker(textView, getWidth(), getHeight()).also {
        it.setMatrix(Matrix(getMatrix()))
        it.refreshBounds()
        it.setMinSize(minSize())
        it.setInitialized(true)
    }
}
