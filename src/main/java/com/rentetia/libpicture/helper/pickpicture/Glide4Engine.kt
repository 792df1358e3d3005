/*
 * Implements Matisse's ImageEngine on top of the project's ImageLoader. The show methods turn
 * size, placeholder and priority into an ImageOptions and hand the Uri or path to
 * ImageLoader.loadImage. The save methods fetch a Bitmap through ImageLoader.load and pass it to
 * saveBitmap. saveBitmap writes a JPEG on the IO dispatcher, then reports to the SaveCallback on
 * the main dispatcher. The engine holds no state, so each call stands alone.
 */
package com.rentetia.libpicture.helper.pickpicture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.rentetia.imagego.core.strategy.ImageOptions
import com.rentetia.libutils.ImageUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.FileUtils
import unnamed.ImageCallback2
import com.zhihu.matisse.engine.ImageEngine
import com.rentetia.imagego.core.strategy.ImageLoader
import unnamed.SaveCallback

class Glide4Engine : ImageEngine {
    /**
     * Requests a square of resize by resize pixels and shows the placeholder until the image
     * arrives.
     */
    override fun showImage(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val options = ImageOptions.Builder()
            .setPlaceHolderDrawable(placeholder)
            .setSize(resize, resize)
            .build()
        ImageLoader.loadImage(uri, imageView, 0, options = options)
    }

    /**
     * Builds exactly the same options as showImage; nothing GIF-specific is set here.
     */
    override fun showGifImage(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val options = ImageOptions.Builder()
            .setPlaceHolderDrawable(placeholder)
            .setSize(resize, resize)
            .build()
        ImageLoader.loadImage(uri, imageView, 0, options = options)
    }

    /**
     * Uses the exact width and height at high priority, with no placeholder.
     */
    override fun showBigImage(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        val options = ImageOptions.Builder()
            .setSize(width, height)
            .setPriority(ImageOptions.LoadPriority.HIGH)
            .build()
        ImageLoader.loadImage(uri, imageView, 0, options = options)
    }

    /**
     * A loaded bitmap is passed on to saveBitmap. A null bitmap fails with an empty message, and a
     * load error forwards the loader's message to onSaveFailed.
     */
    override fun loadBitmap(context: Context?, url: String?, callback: SaveCallback?) {
        ImageLoader.load(context, url, object : ImageCallback2 {
            override fun onImage(bitmap: Bitmap?) {
                if (null != bitmap) {
                    saveBitmap(context, bitmap, callback)
                } else {
                    callback?.onSaveFailed("")
                }
            }

            override fun onMessage(errorMsg: String?) {
                callback?.onSaveFailed(errorMsg)
            }

        })
    }

    override fun showThumbnail(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        val builder = ImageOptions.Builder()
        // A size is set only when both sides are non-zero, so 200 by 0 leaves the size to the
        // loader's default.
        if (width != 0 && height != 0) {
            builder.setSize(width, height)
        }
        builder.setPriority(ImageOptions.LoadPriority.HIGH)
        val options = builder.build()
        ImageLoader.loadImage(uri, imageView, 0, options = options)
    }

    override fun saveImage(context: Context?, uri: Uri?, callback: SaveCallback?) {
        ImageLoader.load(context, uri, object : ImageCallback2 {
            override fun onImage(bitmap: Bitmap?) {
                if (null != bitmap) {
                    saveBitmap(context, bitmap, callback)
                } else {
                    callback?.onSaveFailed("")
                }
            }

            override fun onMessage(errorMsg: String?) {
                callback?.onSaveFailed(errorMsg)
            }

        })
    }

    override fun saveBitmap(context: Context?, bitmap: Bitmap, callback: SaveCallback?) {
        GlobalScope.launch(Dispatchers.IO) {
            // Compresses as JPEG at quality 100.
            val result = ImageUtils.writeBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100, false)
            var resultUri: Uri? = null
            var isSucceed = false
            // Switches to Main so that the SaveCallback methods run on the main dispatcher.
            withContext(Dispatchers.Main) {
                if (result is File) {
                    resultUri = Uri.fromFile(result)
                    // A zero-byte file counts as a failure even if it exists.
                    isSucceed = FileUtils.isFileExists(result) && result.length() > 0L
                } else if (result is Uri) {
                    resultUri = result
                    isSucceed = FileUtils.isUriValid(result)
                }
                // A result that is neither a File nor a Uri, including null, leaves isSucceed
                // false and is reported through onSaveFailed.
                if (isSucceed) {
                    callback?.onSaveSuccess(resultUri, "")
                } else {
                    callback?.onSaveFailed("")
                }
            }
        }
    }

    /**
     * Same options as the Uri showThumbnail, but loads from a path string.
     */
    override fun showImage(context: Context?, width: Int, height: Int, imageView: ImageView, path: String) {
        val builder = ImageOptions.Builder()
        if (width != 0 && height != 0) {
            builder.setSize(width, height)
        }
        builder.setPriority(ImageOptions.LoadPriority.HIGH)
        val options = builder.build()
        ImageLoader.loadImage(path, imageView, 0, options = options)
    }

    /**
     * This body is identical to the path showImage above.
     */
    override fun showThumbnail(context: Context?, width: Int, height: Int, imageView: ImageView, path: String) {
        val builder = ImageOptions.Builder()
        if (width != 0 && height != 0) {
            builder.setSize(width, height)
        }
        builder.setPriority(ImageOptions.LoadPriority.HIGH)
        val options = builder.build()
        ImageLoader.loadImage(path, imageView, 0, options = options)
    }

}
