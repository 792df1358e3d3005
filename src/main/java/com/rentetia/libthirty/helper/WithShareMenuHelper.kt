/*
 * Abstract lifecycle observer that prepares image bytes for a share and hands the shared
 * ShareParamBean to a ShareHandler. toShare asks the handler whether the target app is missing,
 * shows the dialog, builds the image bytes on the IO scheduler, then on the main thread stores the
 * URL, sets pendingDismiss and calls share. onResume closes the dialog once after a share has been
 * started. onDestroy disposes pending work, releases the handler and dismisses the dialog. Every
 * use of the dialog and handler goes through a null-safe call, so until they are set those steps
 * do nothing.
 */
package com.rentetia.libthirty.helper

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.rentetia.libthirty.R
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.libutils.ImageUtils

import java.io.ByteArrayOutputStream

import kotlin.math.roundToInt

import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.LogUtils
import unnamed.ShareHandler
import unnamed.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * defaultBitmapUrl stands in whenever shareParam.shareBitmapUrl is empty at the time toShare runs.
 */
abstract class WithShareMenuHelper(
    @get:JvmName("activityValue") protected val activity: Activity,
    private val defaultBitmapUrl: String,
) : DefaultLifecycleObserver {
    @JvmField
    protected var dialog: Dialog? = null
    @JvmField
    protected var shareHandler: ShareHandler? = null
    /**
     * Holds the current image preparation; toShare disposes a still-active one before it starts
     * another.
     */
    private var disposable: Disposable? = null
    // 已发起分享，返回页面时关闭弹窗
    private var pendingDismiss = false
    /**
     * 内容各参数
     */
    @get:JvmName("shareParamValue") protected val shareParam = ShareParamBean()
    fun getActivity() = activity
    fun getDialog() = dialog
    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    protected fun setShareHandler(shareHandler: ShareHandler?) {
        this.shareHandler = shareHandler
    }

    protected fun getShareHandler() = shareHandler
    /**
     * 获取分享参数
     * @return 分享参数
     */
    fun getShareParam(): ShareParamBean {
        return shareParam
    }

    /**
     * The flag is cleared before dismissing, so only the first resume after a started share closes
     * the dialog.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (pendingDismiss) {
            pendingDismiss = false
            dialog?.dismiss()
        }
    }

    /**
     * Disposing first stops pending image work from delivering its result to the handler after it
     * is released.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disposable?.dispose()
        shareHandler?.release()
        dialog?.dismiss()
    }

    /**
     * 检查应用是否安装，准备好分享图片数据后按类型分享
     */
    fun toShare(type: Int) {
        // A nonzero value is the string resource for the missing app's name. A null handler yields
        // 0, so the flow continues.
        val notInstallRes = shareHandler?.notInstalledAppNameRes(type) ?: 0
        if (notInstallRes != 0) {
            ToastUtils.show(activity.getString(R.string.l_thirty_not_install, activity.getString(notInstallRes)))
        } else {
            dialog?.show()
            // Copied to a local val so the null check, the isDisposed check and dispose all use
            // one reference.
            val disposable = disposable
            if (disposable != null && !disposable.isDisposed) {
                disposable.dispose()
            }
            val temUrl = if (shareParam.shareBitmapUrl.isEmpty()) {
                defaultBitmapUrl
            } else {
                shareParam.shareBitmapUrl
            }
            this.disposable = Observable.just(temUrl).map {
                // Runs on the IO thread. The branch is chosen from shareParam.shareBitmapUrl, not
                // temUrl, so an empty URL always scales defaultBitmapUrl.
                shareParam.shareBitmapData = if (shareParam.isImageShare()) scaleBitmapBytes(temUrl) else compressFileBytes(temUrl)
                it
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                dialog?.dismiss()
                // On success an empty URL is replaced by the default that was actually used.
                shareParam.shareBitmapUrl = it
                pendingDismiss = true
                shareHandler?.share(type, shareParam)
            }, {
                // Any exception thrown while building the bytes arrives here, and share is not
                // called.
                LogUtils.d("toShare $it")
                dialog?.dismiss()
                ToastUtils.show(activity.getString(R.string.l_thirty_text_share_fail))
            })
        }
    }

    /**
     * Returns null when the bitmap cannot be loaded. Otherwise the scaled bitmap goes to
     * ImageUtils.bitmapToBytes with 32.
     */
    private fun scaleBitmapBytes(CopyShareURL: String): ByteArray? {
        val cloneBitmap = ImageUtils.loadBitmap(CopyShareURL)
        return cloneBitmap?.let {
            // Stretches to exactly 300x300 regardless of aspect ratio, then frees the source
            // bitmap unless the scaling returned it.
            val bit = Bitmap.createScaledBitmap(it, 300, 300, true)
            if (bit !== it) {
                it.recycle()
            }
            bit
        }?.let { ImageUtils.bitmapToBytes(it, 32) }
    }

    /**
     * Returns JPEG bytes of the cached file for the URL when it decodes and fits within 64 KB.
     * Otherwise it returns the bundled share logo, compressed until it fits or quality 1 has been
     * tried.
     */
    private fun compressFileBytes(ShareBitmapUrl: String): ByteArray {
        val baos = ByteArrayOutputStream()
        var reBitmap: Bitmap? = null
        val shareFile = ImageLoader.getCacheFile(activity, ShareBitmapUrl)
        // File.length() is 0 for a missing file, so an absent or empty cache file is skipped.
        if (shareFile.length() > 0 && shareFile.exists()) {
            val options = BitmapFactory.Options().apply {
                // The first decode reads only outWidth and outHeight into options and allocates no
                // pixels.
                this.inJustDecodeBounds = true
                this.inPreferredConfig = Bitmap.Config.RGB_565
            }
            BitmapFactory.decodeFile(shareFile.absolutePath, options)
            options.inJustDecodeBounds = false
            options.inSampleSize = calculateInSampleSize(options, 300, 300)
            reBitmap = BitmapFactory.decodeFile(shareFile.absolutePath, options)
        }
        if (reBitmap != null && !reBitmap.isRecycled) {
            var startQuality = 90
            reBitmap.compress(Bitmap.CompressFormat.JPEG, startQuality, baos)
            // 64 shl 10 is 65536 bytes. Quality goes 90, 80, …, 10, then 0 is raised to 1, and the
            // loop stops after quality 1.
            while (baos.toByteArray().size > (64 shl 10) && startQuality != 1) {
                startQuality -= 10
                baos.reset()
                if (startQuality <= 0) {
                    startQuality = 1
                }
                reBitmap.compress(Bitmap.CompressFormat.JPEG, startQuality, baos)
            }
            // If it is still too big at quality 1, the decoded image is dropped so the logo
            // fallback below runs.
            if (baos.size() > (64 shl 10)) {
                reBitmap.recycle()
                reBitmap = null
                baos.reset()
            }
        }
        // Reached when the file was missing, failed to decode, or could not be compressed under
        // the limit.
        if (reBitmap == null || reBitmap.isRecycled) {
            val decodeBitmap = BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_share_logo);
            // Same loop as above, but it starts at 100: 100, 90, …, 10, then 1.
            var startQuality = 100
            decodeBitmap.compress(Bitmap.CompressFormat.JPEG, startQuality, baos)
            while (baos.toByteArray().size > (64 shl 10) && startQuality != 1) {
                startQuality -= 10
                baos.reset()
                if (startQuality <= 0) {
                    startQuality = 1
                }
                decodeBitmap.compress(Bitmap.CompressFormat.JPEG, startQuality, baos)
            }
            decodeBitmap.recycle()
        } else {
            reBitmap.recycle()
        }
        return baos.toByteArray()
    }

    /**
     * Divides by the shorter side. For example, a 1200x800 image with 300x300 requested gives
     * round(800/300) = 3. An image within both limits keeps 1.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int,
    ): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = if (width > height)
                (height.toFloat() / reqHeight).roundToInt()
            else
                (width.toFloat() / reqWidth).roundToInt()
        }
        return inSampleSize
    }

    /**
     * Always returns false and ignores its arguments.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
}
