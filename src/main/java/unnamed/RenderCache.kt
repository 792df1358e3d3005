/*
 * Groups keyed maps of reusable drawing objects (bitmaps, paints, layouts, int arrays, draw
 * lambdas, RectListener values) with a dirty flag; it has no lookup or eviction logic.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.StaticLayout
import android.text.TextPaint

class RenderCache {
    val booleanCache = HashMap<String, Boolean>()
    val bitmapCache = HashMap<String, Bitmap>()
    val stringCache = HashMap<String, String>()
    val paintCache = HashMap<String, TextPaint?>()
    val staticLayoutCache = HashMap<String, StaticLayout>()
    val boringLayoutCache = HashMap<String, android.text.BoringLayout?>()
    /**
     * These lambdas take a Canvas and one Int and return a Boolean, while drawFunction4Cache holds
     * ones taking three Ints.
     */
    val drawFunctionCache= HashMap<String, (Canvas,Int)->Boolean>()
    val intArrayCache = HashMap<String, IntArray>()
    var dirty = false
    val customCache = HashMap<String, RectListener>()
    val drawFunction4Cache= HashMap<String, (Canvas, Int, Int, Int) -> Boolean>()

}
