/*
 * Prepares share content for a channel and hands it to a SharePanelPresenter. shareToChannel first
 * asks the presenter whether the channel's app is missing. It then shows the loading dialog and
 * turns the image URL (or defaultBitmapUrl) into bytes on an io thread. Back on the main thread it
 * stores those bytes and the URL in shareParam and calls share. As a lifecycle observer it
 * dismisses the dialog on the first resume after a share, because sharing leaves the app, and it
 * disposes pending work in onDestroy, so the callback and share param should be set before
 * shareToChannel runs.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libthirty.R
import com.rentetia.libutils.ImageUtils
import com.rentetia.libutils.LogUtils
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 分享的base类
 *
 * @property activity 界面Activity对象
 * @property defaultBitmapUrl 默认的分享图标
 * @constructor
 */
abstract class BaseShareHelper(
    @get:JvmName("activityValue") protected val activity: Activity,
    private val defaultBitmapUrl: String
) : DefaultLifecycleObserver {

    /**
     * 加载框
     */
    private var loadingDialog: Dialog? = null

    /**
     * 分享回调
     */
    private var shareCallback: SharePanelPresenter? = null

    /**
     * 分享对象rx
     */
    private var disposable: Disposable? = null

    /**
     * 分享参数
     */
    @get:JvmName("shareParamValue") @set:JvmName("shareParamValue") protected var shareParam = ShareParamBean()

    /**
     * 抬头时是否移除dialog
     */
    private var dismissOnResume = false

    /**
     * Activity
     */
    fun getActivity(): Activity {
        return activity
    }

    /**
     * Handle activity result
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data data
     * @return 是否处理完成
     */
    open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // By default the result is reported as not handled; the method is open so a subclass can
        // claim a result by returning true.
        return false
    }

    /**
     * Share param
     *
     * @param shareParam 分享参数
     */
    fun setShareParam(shareParam: ShareParamBean) {
        this.shareParam = shareParam
    }

    /**
     * Loading dialog
     *
     * @param loadingDialog 加载对话框
     */
    fun setLoadingDialog(loadingDialog: Dialog?) {
        this.loadingDialog = loadingDialog
    }

    /**
     * @param type 分享渠道
     */
    open fun shareToChannel(type: Int) {
        // 判断是否安装
        val ret = shareCallback?.getTypeIcon(type) ?: 0
        // A nonzero value from getTypeIcon is used as a string resource that names the app in the
        // not-installed toast; with no callback the value is 0 and sharing goes on.
        if (ret != 0) {
            ToastUtils.show(activity.getString(R.string.l_thirty_not_install, activity.getString(ret)))
            return
        }
        loadingDialog?.show()
        // Drops an earlier preparation that is still running, so only the latest request can reach
        // share.
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        // 未设置分享图时使用默认图
        val bitmapUri = if (shareParam.shareBitmapUrl.isEmpty()) {
            val localUrl = defaultBitmapUrl
            // Writes the default back so shareParam carries the URL that was actually used.
            shareParam.shareBitmapUrl = localUrl
            localUrl
        } else {
            shareParam.shareBitmapUrl
        }
        disposable = Observable.just(bitmapUri)
            .map {
                // Runs on the io thread: image shares get a 300x300 bitmap passed to
                // compressToSizeLimit with the limit 32, and other shares get JPEG bytes from
                // compressLocalFile.
                shareParam.shareBitmapData = if (shareParam.isImageShare()) {
                    loadScaledBitmapBytes(bitmapUri)
                } else {
                    compressLocalFile(bitmapUri)
                }
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadingDialog?.dismiss()
                shareParam.shareBitmapUrl = it
                // Lets onResume dismiss the dialog when the user comes back from the target app.
                dismissOnResume = true
                shareCallback?.share(type, shareParam)
            }, {
                // On failure dismissOnResume stays false and shareCallback is never called.
                LogUtils.d("toShare $it")
                loadingDialog?.dismiss()
                ToastUtils.show(activity.getString(R.string.l_thirty_text_share_fail))
            })
    }

    /**
     * Compress local file
     *
     * @param bitmapUrl 图片地址
     * @return 返回的目标bitmap数据
     */
    fun compressLocalFile(bitmapUrl: String): ByteArray {
        // Decodes the image loader's cached file for the URL in two passes, bounds first and then
        // sampled toward 300x300 in RGB_565, and falls back to the app logo when that gives no
        // usable JPEG within 64 KiB.
        val baos = ByteArrayOutputStream()
        var bitmap: Bitmap? = null
        val cacheFile = ImageLoader.getCacheFile(activity, bitmapUrl)
        // An absent or empty cache file leaves bitmap null, which leads to the logo branch.
        if (cacheFile.length() > 0 && cacheFile.exists()) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inPreferredConfig = Bitmap.Config.RGB_565
            BitmapFactory.decodeFile(cacheFile.absolutePath, options)
            options.inJustDecodeBounds = false
            options.inSampleSize = calculateInSampleSize(options, 300, 300)
            bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, options)
        }

        if (bitmap != null && !bitmap.isRecycled) {
            //大小
            var quality = 90
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            // Quality steps down 90, 80 and so on to 10, then 0 is clamped to 1; the loop stops
            // once the output is at most 65536 bytes or a pass at quality 1 has run.
            while (baos.toByteArray().size > 64 * 1024 && quality != 1) {
                quality -= 10
                baos.reset()
                if (quality <= 0) {
                    quality = 1
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            }
            // If the output is still too large at quality 1, the bytes are dropped and the bitmap
            // is recycled, which sends control to the logo branch.
            if (baos.size() > 64 * 1024) {
                baos.reset()
                bitmap.recycle()
            }
        }
        // A live bitmap here means baos already holds the accepted bytes, so only the bitmap is
        // freed.
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        } else {
            val bitmap1 = BitmapFactory.decodeResource(
                activity.resources,
                com.rentetia.ui.R.mipmap.ic_app_logo_zh
            )

            //大小
            var quality = 100
            bitmap1.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            while (baos.toByteArray().size > 64 * 1024 && quality != 1) {
                quality -= 10
                baos.reset()
                if (quality <= 0) {
                    quality = 1
                }
                bitmap1.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            }
            // The logo loop has no final size check, so its bytes can stay above 64 KiB if quality
            // 1 does not bring them under.
            bitmap1.recycle()
        }

        return baos.toByteArray()
    }

    /**
     * Load scaled bitmap bytes
     *
     * @param bitmapUrl 图片地址
     * @return 返回的目标bitmap数据
     */
    fun loadScaledBitmapBytes(bitmapUrl: String): ByteArray? {
        // Returns null when the path cannot be decoded; otherwise the bitmap is stretched to
        // exactly 300x300 regardless of aspect ratio.
        val tempBitmap = ImageUtils.decodeFromPath(bitmapUrl)
        val targetBitmap = if (tempBitmap != null) {
            val outputBmp = Bitmap.createScaledBitmap(tempBitmap, 300, 300, true)
            // createScaledBitmap can return the source itself when no scaling is needed, so the
            // source is recycled only when a new bitmap was made.
            if (outputBmp !== tempBitmap) {
                tempBitmap.recycle()
            }
            outputBmp
        } else {
            null
        }
        return if (targetBitmap != null) {
            ImageUtils.compressToSizeLimit(targetBitmap, 32)
        } else {
            null
        }
    }

    /**
     * Get loading dialog
     *
     * @return 加载对话框
     */
    fun getLoadingDialog(): Dialog? {
        return loadingDialog
    }

    /**
     * Set share callback
     *
     * @param shareCallback 分享回调
     */
    fun setShareCallback(shareCallback: SharePanelPresenter?) {
        this.shareCallback = shareCallback
    }

    /**
     * 计算InSampleSize
     *
     * @param options 选项
     * @param reqWidth 请求的宽度
     * @param reqHeight 请求的高度
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int
    ): Int { // Raw height and width of image
        // Reads the sizes that a bounds-only decode left in options.
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            val heightRatio = (height.toFloat() / reqHeight.toFloat()).roundToInt()
            val widthRatio = (width.toFloat() / reqWidth.toFloat()).roundToInt()

            // Use the ratio of the shorter side as inSampleSize value
            inSampleSize = if (width > height) {
                heightRatio
            } else {
                widthRatio
            }
        }
        return inSampleSize
    }

    /**
     * 清理分享
     *
     * @param owner 生命周期持有者
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Disposing first keeps the subscriber from running after the screen is gone.
        disposable?.dispose()
        shareCallback?.onDestroy()
        loadingDialog?.dismiss()

    }

    /**
     * 回到APP是否需要移除加载框,分享app会有一个返回APP的过程
     *
     * @param owner 生命周期持有者
     */
    override fun onResume(owner: LifecycleOwner) {
        // The flag is cleared first so that only the first resume after a share dismisses the
        // dialog.
        if (dismissOnResume) {
            dismissOnResume = false
            loadingDialog?.dismiss()
        }
    }

    fun getShareParam(): ShareParamBean {
        return shareParam
    }

    fun getShareCallback(): SharePanelPresenter? {
        return shareCallback
    }
}
