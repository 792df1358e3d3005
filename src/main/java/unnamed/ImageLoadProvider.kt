/*
 * Adapts the picker's image engine to five loads: each override below forwards to one of them, so
 * an implementer supplies only the five abstract methods. Display calls with a width and height
 * all reach loadImage with no listener, and the three save or bitmap calls all reach prepareFile.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.zhihu.matisse.engine.ImageEngine

/** The picker's image engine in the scan module's form; the engine calls map onto its five loads. */
interface ImageLoadProvider : ImageEngine {
    fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri)

    fun loadImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView, path: Any, listener: ImageCallback?)

    fun loadFromPath(context: Context?, resizeX: Int, resizeY: Int, path: Any?, listener: ImageCallback2)

    /**
     * The three callers pass a String URL, a Uri or a Bitmap as path, so an implementation has to
     * accept each of those.
     */
    fun prepareFile(context: Context, path: Any?, listener: SaveCallback?)

    fun loadCircular(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri)

    override fun showImage(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) =
        loadThumbnail(context, resize, placeholder, imageView, uri)

    /**
     * The GIF display call is routed to loadCircular with the same arguments as showImage.
     */
    override fun showGifImage(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) =
        loadCircular(context, resize, placeholder, imageView, uri)

    /**
     * Width becomes resizeX and height resizeY; the null listener means the caller gets no
     * callback.
     */
    override fun showBigImage(context: Context?, width: Int, height: Int, imageView: ImageView, uri: Uri) =
        loadImage(context, width, height, imageView, uri, null)

    override fun showThumbnail(context: Context?, width: Int, height: Int, imageView: ImageView, uri: Uri) =
        loadImage(context, width, height, imageView, uri, null)

    override fun showImage(context: Context?, width: Int, height: Int, imageView: ImageView, path: String) =
        loadImage(context, width, height, imageView, path, null)

    override fun showThumbnail(context: Context?, width: Int, height: Int, imageView: ImageView, path: String) =
        loadImage(context, width, height, imageView, path, null)

    override fun loadBitmap(context: Context, url: String?, callback: SaveCallback?) = prepareFile(context, url, callback)

    override fun saveImage(context: Context, uri: Uri?, callback: SaveCallback?) = prepareFile(context, uri, callback)

    override fun saveBitmap(context: Context, bitmap: Bitmap, callback: SaveCallback?) = prepareFile(context, bitmap, callback)
}
