/*
 * Implements LoaderStrategy on top of Glide. getBuilder supplies default ImageOptions, display
 * turns those options into Glide request options and starts an asynchronous load into an
 * ImageView, and load, loadBitmap and loadFile fetch a Bitmap or cached File without a view.
 * ImageTaskRunner.dispatcher is the shared helper for permission checks, image-format detection,
 * logging and moving work between background and main threads. In every path the disk cache choice
 * depends on the WRITE_EXTERNAL_STORAGE permission. Failures reach the given callbacks, except in
 * loadBitmap and loadFile, which block and let Glide exceptions propagate.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.rentetia.imagego.core.R
import com.rentetia.imagego.core.strategy.ImageOptions
import com.rentetia.imagego.core.strategy.LoaderStrategy
import java.io.File
import java.lang.ref.WeakReference
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * Holds no fields, so all per-request data travels in the arguments and in ImageOptions, and one
 * instance can serve every call.
 */
class GlideImageLoader : LoaderStrategy {

  /**
   * Defaults for callers that start from this strategy: a solid ColorDrawable placeholder, disk
   * cache ALL, NORMAL priority and no cross-fade, each of which can be overridden on the returned
   * builder.
   */
  override fun getBuilder(): ImageOptions.Builder {
    return ImageOptions.Builder()
      .setPlaceHolderDrawable(ColorDrawable(Color.parseColor("#F2F2F2")))
      .setDiskCacheStrategy(ImageOptions.DiskCache.ALL)
      .setPriority(ImageOptions.LoadPriority.NORMAL)
      .setCrossFade(false)
  }

  /**
   * Checks the inputs on the calling thread, then hands the work to a background task; the bitmap
   * or the error reaches callback on the main thread through loadBitmapSafely.
   */
  override fun load(ctx: Context?, any: Any?, callback: ImageCallback2) {
    // Null input is reported at once through onMessage and logged, and no background task is
    // queued.
    if (ctx == null || any == null) {
      callback.onMessage("图片加载失败：context为null或者any为null")
      ImageTaskRunner.dispatcher.logError("图片加载失败：context为null或者any为null")
      return
    }
    // The task holds the original context only weakly, so that context can be collected while the
    // load waits; the application context is captured strongly for the permission check.
    val weakRef = WeakReference(ctx)
    val appCtx = ctx.applicationContext
    ImageTaskRunner.dispatcher.runInBackground {
      loadBitmapSafely(weakRef, appCtx, any, callback)
    }
  }

  /**
   * Synchronous variant: get() blocks the calling thread until Glide delivers the bitmap, and any
   * Glide failure propagates as an exception; only null input returns null.
   */
  override fun loadBitmap(ctx: Context?, any: Any?): Bitmap? {
    if (ctx == null || any == null) {
      ImageTaskRunner.dispatcher.logError("图片加载失败：context为null或者any为null")
      return null
    }
    // With write permission Glide picks the cache mode itself (AUTOMATIC); without it only decoded
    // resources are cached (RESOURCE).
    val diskCacheStrategy = if (ImageTaskRunner.dispatcher
        .hasPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    ) {
      DiskCacheStrategy.AUTOMATIC
    } else {
      DiskCacheStrategy.RESOURCE
    }
    // Int.MIN_VALUE for both sides equals Glide's Target.SIZE_ORIGINAL, so the bitmap is decoded
    // at its original dimensions.
    return Glide.with(ctx)
      .asBitmap()
      .load(any)
      .apply(RequestOptions.diskCacheStrategyOf(diskCacheStrategy))
      .submit(Int.MIN_VALUE, Int.MIN_VALUE)
      .get()
  }

  /**
   * Downloads the source into Glide's disk cache and returns the cached file, blocking until done;
   * errors propagate from get().
   */
  override fun loadFile(ctx: Context, any: Any?): File {
    return Glide.with(ctx)
      .download(any)
      .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
      .submit()
      .get()
  }

  /**
   * The request is chosen by the image format that dispatcher reports: .avif skips the custom
   * transforms, .gif and other formats may rewrite URLs on the listed hosts using view tags, and
   * only the last branch honours cross-fade.
   */
  override fun display(any: Any?, view: View?, callback: ImageCallback?, options: ImageOptions) {
    if (view != null && any != null) {
      if (view is ImageView) {
        val ctx = view.context
        if (ctx == null) {
          callback?.onError("图片加载失败：context为null")
          ImageTaskRunner.dispatcher.logError("图片加载失败：context为null")
          return
        }
        try {
          // One listener instance serves whichever request is chosen below and forwards success
          // and failure to callback.
          val loadCallback = GlideLoadCallback(callback)
          // When options carry a URL, it is loaded as a thumbnail request shown until the main
          // image arrives; otherwise null is passed and no thumbnail is used.
          val thumbRequest = if (!TextUtils.isEmpty(options.getUrl())) {
            Glide.with(ctx)
              .load(options.getUrl())
              .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
          } else {
            null
          }
          // Starts as the caller's model; the branches below may replace it with a rewritten URL
          // string, which then also feeds the signature key.
          var modifiedAny: Any? = any;
          val extension = ImageTaskRunner.dispatcher.getImageFormat(any, ctx)
          when {
            extension == ".avif" ->
              Glide.with(ctx)
                .asDrawable()
                .apply(
                  buildRequestOptions(view.scaleType, ctx, any, options, true).apply {
                    // Set after the options are built, so AUTOMATIC replaces whatever disk
                    // strategy buildRequestOptions chose from the permission and the options.
                    diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                  }
                )
                .thumbnail(thumbRequest)
                .listener(loadCallback)
                .load(any)
                .into(view)
            extension == ".gif" -> {
              // Only http(s) URL strings on the three listed hosts are rewritten; any other model
              // is loaded unchanged.
              if (any is String &&
                any.startsWith("http", ignoreCase = true) &&
                (
                  any.contains("pic-cdn.imagehost.example", ignoreCase = true) ||
                  any.contains("pic2-cdn.imagehost.example", ignoreCase = true) ||
                  any.contains("pic-cdn-dev.imagehost.example", ignoreCase = true)
                )
              ) {
                // Tags on the view drive the rewrite: without a String size tag no query is added
                // and the no-gif tag is ignored.
                val sizeTag = view.getTag(R.id.load_image_size)
                val noGifTag = view.getTag(R.id.load_image_no_gif)
                if (sizeTag is String) {
                  modifiedAny = any
                  // Example: size tag "S" turns url into url?x-oss-process=image/resize,S,m_fill,
                  // and with the no-gif tag "1" the string also gains /format,jpeg/ignore-error,1,
                  // requesting JPEG output.
                  val sizeString = "$modifiedAny?x-oss-process=image/resize,$sizeTag,m_fill"
                  modifiedAny = if (noGifTag is String && noGifTag == "1") {
                    "$sizeString/format,jpeg/ignore-error,1"
                  } else {
                    sizeString
                  }
                }
              }
              Glide.with(ctx)
                .asDrawable()
                .apply(buildRequestOptions(view.scaleType, ctx, modifiedAny, options))
                .thumbnail(thumbRequest)
                .listener(loadCallback)
                .load(modifiedAny)
                .into(view)
            }
            else -> {
              if (any is String &&
                any.startsWith("http", ignoreCase = true) &&
                (
                  any.contains("pic-cdn.imagehost.example", ignoreCase = true) ||
                  any.contains("pic2-cdn.imagehost.example", ignoreCase = true) ||
                  any.contains("pic-cdn-dev.imagehost.example", ignoreCase = true)
                )
              ) {
                val sizeTag = view.getTag(R.id.load_image_size)
                // A URL already ending in .webp keeps only the resize query; other URLs also get
                // /format,webp/ignore-error,1, requesting WebP output.
                val isWebp = any.endsWith(".webp", ignoreCase = true)
                if (sizeTag is String) {
                  val sizeString = "$any?x-oss-process=image/resize,$sizeTag,m_fill"
                  modifiedAny = if (!isWebp) {
                    "$sizeString/format,webp/ignore-error,1"
                  } else {
                    sizeString
                  }
                }
              }
              Glide.with(ctx)
                .asDrawable()
                .apply(buildRequestOptions(view.scaleType, ctx, modifiedAny, options))
                .thumbnail(thumbRequest)
                .apply {
                  if (options.isCrossFade) {
                    transition(DrawableTransitionOptions.withCrossFade())
                  }
                }
                .listener(loadCallback)
                .load(modifiedAny)
                .into(view)
            }
          }
        } catch (ex: Exception) {
          callback?.onError("图片加载失败:" + ex.message)
          view.setImageResource(options.getErrorResId())
        }
      } else {
        callback?.onError("图片加载失败:Glide只支持ImageView展示图片")
      }
    } else {
      // The error image is set only when an error resource exists and the view is an ImageView,
      // while the callback and the log run in every case.
      if (options.getErrorResId() != 0 && view != null) {
        (view as? ImageView)?.setImageResource(options.getErrorResId())
      }
      callback?.onError("图片加载失败：any为null或者view为null")
      ImageTaskRunner.dispatcher.logError("图片加载失败：any为null或者view为null")
    }
  }

  /**
   * Builds one GlideRequestOptions instance by mutation and ignores the return values of its
   * setters, which the CheckResult suppression covers.
   */
  @SuppressLint("CheckResult")
  private fun buildRequestOptions(viewScaleType: ImageView.ScaleType?, context: Context, any: Any?, options: ImageOptions, isAvif: Boolean = false): GlideRequestOptions {
    val requestOptions = GlideRequestOptions()
    // Without WRITE_EXTERNAL_STORAGE the caller's strategy is ignored and RESOURCE is used; with
    // it, each ImageOptions strategy maps to the Glide one of the same name and unknown values
    // fall back to RESOURCE.
    val diskCacheStrategy = if (ImageTaskRunner.dispatcher
        .hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      when (options.getDiskCacheStrategy().strategy) {
        ImageOptions.DiskCache.NONE.strategy ->
          DiskCacheStrategy.NONE
        ImageOptions.DiskCache.AUTOMATIC.strategy ->
          DiskCacheStrategy.AUTOMATIC
        ImageOptions.DiskCache.RESOURCE.strategy ->
          DiskCacheStrategy.RESOURCE
        ImageOptions.DiskCache.DATA.strategy ->
          DiskCacheStrategy.DATA
        ImageOptions.DiskCache.ALL.strategy ->
          DiskCacheStrategy.ALL
        else ->
          DiskCacheStrategy.RESOURCE
      }
    } else {
      DiskCacheStrategy.RESOURCE
    }
    requestOptions.diskCacheStrategy(diskCacheStrategy)
    val value = options.getPriority().priority
    // Unknown priority values fall back to NORMAL.
    val priority = when (value) {
      ImageOptions.LoadPriority.LOW.priority ->
        Priority.LOW
      ImageOptions.LoadPriority.NORMAL.priority ->
        Priority.NORMAL
      ImageOptions.LoadPriority.HIGH.priority ->
        Priority.HIGH
      else ->
        Priority.NORMAL
    }
    requestOptions.priority(priority)
    requestOptions.setPreload(options.isPreload)
    // A resource id takes precedence over a drawable, with zero meaning no id; the error image
    // below follows the same rule.
    if (options.getPlaceHolderResId() != 0) {
      requestOptions.placeholder(options.getPlaceHolderResId())
    } else if (options.getPlaceHolderDrawable() != null) {
      requestOptions.placeholder(options.getPlaceHolderDrawable())
    }
    if (options.getErrorResId() != 0) {
      requestOptions.error(options.getErrorResId())
    } else if (options.getErrorDrawable() != null) {
      requestOptions.error(options.getErrorDrawable())
    }
    if (options.isDontAnimate) {
      requestOptions.dontAnimate()
    }
    // Fixes the decode size instead of using the view's measured size.
    if (options.getSize() != null) {
      requestOptions.override(options.getSize()!!.width, options.getSize()!!.height)
    }
    // The signature is part of Glide's cache key: with no tag the model string is used, so a
    // rewritten URL or a new tag value gives a separate cache entry, and a null model gives the
    // key "null".
    val signatureKey = options.getTag()
    if (signatureKey != null) {
      requestOptions.signature(ObjectKey(signatureKey))
    } else {
      requestOptions.signature(ObjectKey(any.toString()))
    }
    // Transforms run in list order: circle, then blur, then corner rounding; AVIF requests get
    // none of them.
    val transforms = mutableListOf<Transformation<Bitmap>>()
    if (options.isCircle && !isAvif) {
      transforms.add(CornerTransform(options.getWidth(), options.getColor()))
    }
    if (options.isBlur && !isAvif) {
      transforms.add(RoundedTransform(options.getBlurRadius(), options.getBlurSampling()))
    }
    if (options.isRoundCorners && !isAvif) {
      var scaleTransform: CenterCrop? = null
      // For these four scale types the bitmap is center-cropped first, so the corners are rounded
      // on the cropped image; other scale types round the bitmap as decoded.
      if (viewScaleType == ImageView.ScaleType.FIT_CENTER ||
        viewScaleType == ImageView.ScaleType.CENTER_INSIDE ||
        viewScaleType == ImageView.ScaleType.CENTER ||
        viewScaleType == ImageView.ScaleType.CENTER_CROP
      ) {
        scaleTransform = CenterCrop()
      }
      if (scaleTransform != null) {
        transforms.add(scaleTransform)
        transforms.add(RoundedCornersTransformation(options.getRoundRadius(), options.getRoundType()))
      } else {
        transforms.add(RoundedCornersTransformation(options.getRoundRadius(), options.getRoundType()))
      }
    }
    // transform() is called only with at least one entry, so requests with no shape flags set no
    // explicit transformation.
    if (transforms.isNotEmpty()) {
      requestOptions.transform(*transforms.toTypedArray())
    }
    return requestOptions
  }

  /**
   * Bridges Glide request events to the optional ImageCallback; with a null listener failures are
   * only logged.
   */
  private class GlideLoadCallback constructor(val listener: ImageCallback?) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
      Log.e("GlideLoad", model?.toString() + "=" + e?.message)
      // The message carries only the model string; a null model yields "source = null".
      listener?.onError("source = " + (model?.toString() ?: null))
      // Returning false lets Glide continue its normal handling and show the error drawable in the
      // target.
      return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
      listener?.onSuccess(resource)
      // Returning false lets Glide still put the resource into the target after the callback has
      // run.
      return false
    }
  }

  companion object {
    /**
     * Runs on the background thread started by load. If the weakly held context is already gone,
     * no request is made and onImage receives null; otherwise get() blocks this thread until the
     * bitmap is ready. The result and any exception are both posted to the main thread.
     */
    private fun loadBitmapSafely(weakRef: WeakReference<Context>, ctx: Context, any: Any?, callback: ImageCallback2) {
      var bitmap: Bitmap? = null
      try {
        val context = weakRef.get()
        if (context != null) {
          val diskCacheStrategy = if (ImageTaskRunner.dispatcher
              .hasPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DiskCacheStrategy.AUTOMATIC
          } else {
            DiskCacheStrategy.RESOURCE
          }
          bitmap = Glide.with(context)
            .asBitmap()
            .load(any)
            .apply(RequestOptions.diskCacheStrategyOf(diskCacheStrategy))
            .submit(Int.MIN_VALUE, Int.MIN_VALUE)
            .get()
        }
        ImageTaskRunner.dispatcher.runOnMain { deliverBitmap(callback, bitmap) }
      } catch (ex: Exception) {
        ImageTaskRunner.dispatcher.runOnMain { deliverError(callback) }
      }
    }

    private fun deliverBitmap(callback: ImageCallback2, bitmap: Bitmap?) {
      callback.onImage(bitmap)
    }

    private fun deliverError(callback: ImageCallback2) {
      // Every background failure maps to this one generic message, and the exception itself is not
      // passed on.
      callback.onMessage("图片加载失败")
    }
  }
}
