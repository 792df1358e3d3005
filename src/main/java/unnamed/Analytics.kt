package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Entry to the app's event tracking ([AnalyticsHub]), and the photo-model camera's helpers: frame
 * decoding, preview compression and its small saved state ([dataAnalytics]).
 */
object Analytics {
    @JvmStatic
    fun getInstance(): AnalyticsHub = AnalyticsHub.instance

    @get:JvmName("instanceValue")
    val instance: AnalyticsHub get() = AnalyticsHub.instance

    fun instance(): AnalyticsHub = AnalyticsHub.instance

    fun get(): AnalyticsHub = AnalyticsHub.instance

    /** The user confirmed the photo-model help with the given choice. */
    fun record(type: Int) = AnalyticsHub.instance.track(Utils.getApp(), "imagemodel_help_confirm", mapOf("type" to type))

    /** An NV21 camera preview frame as a bitmap, null when it does not decode. */
    fun decodeFrame(data: ByteArray, width: Int, height: Int): Bitmap? {
        val out = ByteArrayOutputStream()
        val image = YuvImage(data, ImageFormat.NV21, width, height, null)
        if (!image.compressToJpeg(Rect(0, 0, width, height), 100, out)) return null
        val bytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** The bitmap after a JPEG round trip at the given quality (0-100). */
    fun compressBitmap(quality: Int, bitmap: Bitmap): Bitmap {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        val bytes = out.toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: bitmap
    }

    val dataAnalytics = PhotoModelState

    /** The photo-model pages' saved state. */
    object PhotoModelState {
        /** 0 until the "shots complete" tip is turned off: the tip shows before the upload. */
        var completeTipFlag: Int by SharePreferenceUtils(Utils.getApp(), "imagemodel_complete_tip", 0)
        private var savedUploadState: Int by SharePreferenceUtils(Utils.getApp(), "imagemodel_upload_state", 0)

        fun setUploadState(state: Int) {
            savedUploadState = state
        }

        /** The folder of one draft, under the photo-model cache. */
        fun getDraftPath(context: Context?, id: String): String =
            FileUtils.getCacheDirPath(context, "ImageModelCache") + File.separator + id
    }
}
