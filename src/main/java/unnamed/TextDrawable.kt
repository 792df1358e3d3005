/*
 * A Sticker whose text is drawn by a hidden AppCompatTextView. draw() applies the sticker's matrix
 * and copies typeface and size into paint, then into the TextView's paint, before drawing.
 * renderToBitmap() draws the same TextView without the matrix into a new ARGB_8888 bitmap of the
 * sticker's width and height. paint, textView and text are lateinit and must be set before either
 * call.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class TextDrawable:Sticker() {

    lateinit var paint: TextPaint

    lateinit var textView: AppCompatTextView    //自带的文字View

    var typeface : Typeface? = null

    lateinit var  text: String

    var textSize = 0.0f


    override fun draw(canvas: Canvas) {
        canvas.save()
        canvas.concat(getMatrix())
        textView.visibility=View.INVISIBLE
        paint.typeface = typeface
        paint.textSize = textSize
        textView.paint.set(paint)
        textView.text = text
        textView.draw(canvas)
        canvas.restore()
    }

    fun renderToBitmap():Bitmap{
        var bitmap = Bitmap.createBitmap(getWidth(),getHeight(),Bitmap.Config.ARGB_8888)
        var canvas = Canvas(bitmap)
        textView.setTypeface(typeface)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
        textView.setText(text)
        textView.draw(canvas)
        return bitmap
    }
}
