package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import com.rentetia.libutils.Utils
import java.io.File
import java.security.MessageDigest

/** Glide's disk cache of images: where it lies, and whether an image is in it. */
object ImageCacheHelper {

    /** Glide's photo cache directory (cache/image_manager_disk_cache). */
    @JvmStatic
    fun getCacheDir(context: Context?): File {
        val ctx = context ?: Utils.getApp()
        return Glide.getPhotoCacheDir(ctx) ?: File(ctx.cacheDir, "image_manager_disk_cache")
    }

    /** True when the source data of [url] is in Glide's disk cache: its entry is named by the SHA-256 of the url, plus ".0". */
    @JvmStatic
    fun isCacheImg(url: String?, context: Context?): Boolean {
        if (url.isNullOrEmpty()) return false
        val hex = MessageDigest.getInstance("SHA-256").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        return File(getCacheDir(context), "$hex.0").exists()
    }
}
