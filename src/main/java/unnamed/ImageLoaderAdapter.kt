/*
 * Implements ImageLoadProvider on top of ImageLoader. The display methods bind a Uri or arbitrary
 * path into an ImageView with placeholder and size options, and loadFromPath hands loading to
 * ImageLoader with a callback. prepareFile copies a cached image into the gallery. It runs on a
 * global IO coroutine and always switches to the main dispatcher before calling the listener, so
 * success and failure callbacks arrive on the main thread whatever happens.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.strategy.ImageOptions
import com.rentetia.libutils.ImageUtils
import com.rentetia.ui.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ImageLoaderAdapter: ImageLoadProvider {
    /**
     * Requests a square resize-by-resize image, with animation off and the given drawable as
     * placeholder.
     */
    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        ImageLoader.display(
            uri, imageView, 0, options = ImageLoader.getBuilder().setDontAnimate(true).setPlaceHolderDrawable(placeholder)
                .setSize(resize, resize).build()
        )
    }

    override fun loadImage(
        context: Context?,
        resizeX: Int,
        resizeY: Int,
        imageView: ImageView,
        path: Any,
        listener: ImageCallback?
    ) {
        var options: ImageOptions? = null
        // Custom options are built only when both dimensions are non-zero. Otherwise display gets
        // null options, but the black placeholder and default error resources are still passed to
        // it directly.
        if (resizeX != 0 && resizeY != 0){
            options = ImageLoader.getBuilder().run {
                setCrossFade(false)
                setPlaceHolderResId(R.color.black)
                setErrorResId(R.mipmap.ic_model_bg_default_270x270)
                setSize(resizeX, resizeY)
                setDontAnimate(false)
                setPriority(ImageOptions.LoadPriority.HIGH)
                build()
            }
        }
        ImageLoader.display(path, imageView, R.color.black, R.mipmap.ic_model_bg_default_270x270, options, listener)
    }

    override fun loadFromPath(
        context: Context?,
        resizeX: Int,
        resizeY: Int,
        path: Any?,
        listener: ImageCallback2
    ) {
        ImageLoader.load(context, path, listener)
    }

    override fun prepareFile(context: Context, path: Any?, listener: SaveCallback?) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Resolves the file ImageLoader has cached for path. Any exception here or later
                // lands in the catch below and becomes a failure callback.
                val originFile = ImageLoader.getCacheFile(context, path)
                //检测图片格式
                val ext = ImageUtils.detectImageFormat(originFile)
                var result: Any? = null
                // A format that cannot be detected leaves result null, which matches neither
                // branch below and so reports failure.
                if (!ext.isNullOrEmpty()) {
                    result = ImageUtils.saveFileToGallery(originFile, ext)
                }
                withContext(Dispatchers.Main) {
                    var resultUri: Uri? = null
                    var isSuccess = false
                    // A File counts as saved only if it exists and is non-empty, and a Uri only if
                    // isUriValid accepts it. Any other result leaves isSuccess false.
                    if (result is File) {
                        isSuccess = FileUtils.isFileExists(result) && result.length() > 0
                        resultUri = Uri.fromFile(result)
                    } else if (result is Uri) {
                        isSuccess = FileUtils.isUriValid(result)
                        resultUri = result
                    }
                    if (isSuccess) {
                        listener?.onSaveSuccess(resultUri, "")
                    } else {
                        listener?.onSaveFailed("")
                    }
                }
            }catch (e: Throwable){
                withContext(Dispatchers.Main) {
                    listener?.onSaveFailed("")
                }
            }
        }
    }

    /**
     * Sends the same request as loadThumbnail: a square size, the placeholder drawable and no
     * animation.
     */
    override fun loadCircular(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        ImageLoader.display(
            uri, imageView, 0, options = ImageLoader.getBuilder().setDontAnimate(true).setPlaceHolderDrawable(placeholder)
                .setSize(resize, resize).build()
        )
    }
}
