/*
 * Lists the cache categories a user can clear, and measures or deletes the directories behind each
 * one. getCachePath maps every key to one directory. The visible categories "other", "network" and
 * "image" also cover keys that are never shown: the log, request, Ok and extra image caches. So
 * clearCache and getCacheSize handle those categories as groups of directories. The ids from
 * buildCacheItems are the keys passed back to clearCache and getCacheSize, and getTotalCacheSize
 * adds up getCacheSize over those ids.
 */
package unnamed

import android.content.Context
import android.webkit.CookieManager
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.libutils.Utils
import com.rentetia.moduleaide.R

object CacheManager {
    /**
     * Keys 4, 5, 9 and 10 never appear in buildCacheItems; they are reached only through the
     * grouped network, other and image categories.
     */
    private const val KEY_MODEL_CACHE = 1
    private const val KEY_IMAGE_CACHE = 2
    private const val KEY_NETWORK_CACHE = 3
    private const val KEY_REQUEST_CACHE = 4
    private const val KEY_OK_CACHE = 5
    private const val KEY_OTHER_CACHE = 6
    private const val KEY_GCODE_CACHE = 7
    private const val KEY_TOOLS_CACHE = 8
    private const val KEY_LOG = 9
    private const val KEY_IMAGE_EXTRA_CACHE = 10

    /**
     * 获取所有缓存项
     */
    fun buildCacheItems(context: Context): ArrayList<CommonItemBean> {
        // List order is the display order and does not follow the key numbers: model (1), gcode
        // (7), image (2), tools (8), network (3), other (6).
        val list = arrayListOf<CommonItemBean>()
        list.add(CommonItemBean(KEY_MODEL_CACHE, name = context.getString(R.string.m_aide_text_model_cache), type = context.getString(R.string.m_aide_text_model_cache_tip)))
        list.add(CommonItemBean(KEY_GCODE_CACHE, name = context.getString(R.string.m_aide_text_slice_cache), type = context.getString(R.string.m_aide_text_slice_cache_tip)))
        list.add(CommonItemBean(KEY_IMAGE_CACHE, name = context.getString(R.string.m_aide_text_image_cache), type = context.getString(R.string.m_aide_text_image_cache_tip)))
        list.add(CommonItemBean(KEY_TOOLS_CACHE, name = context.getString(R.string.m_aide_text_tools_cache), type = context.getString(R.string.m_aide_text_tools_cache_tip)))
        list.add(CommonItemBean(KEY_NETWORK_CACHE, name = context.getString(R.string.m_aide_text_network_cache), type = context.getString(R.string.m_aide_text_network_cache_tip)))
        list.add(CommonItemBean(KEY_OTHER_CACHE, name = context.getString(R.string.m_aide_text_other_cache), type = context.getString(R.string.m_aide_text_other_cache_tip)))
        return list
    }

    /**
     * Takes an item id from buildCacheItems; keys with no special branch delete just the single
     * directory from getCachePath.
     */
    fun clearCache(key: Int) {
        when (key) {
            KEY_OTHER_CACHE -> {
                // Both removal calls pass no callback, and CookieManager removes cookies
                // asynchronously, so they may still be running when the directories below are
                // deleted.
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().removeSessionCookies(null)
                FileUtils.deleteDir(getCachePath(key))
                // The log directory is deleted along with the app cache, matching getCacheSize,
                // which counts it under the same key.
                FileUtils.deleteDir(getCachePath(KEY_LOG))
            }

            KEY_NETWORK_CACHE -> {
                // The network category is cleared as its two parts; getCachePath maps
                // KEY_NETWORK_CACHE to the same directory as KEY_REQUEST_CACHE.
                FileUtils.deleteDir(getCachePath(KEY_REQUEST_CACHE))
                FileUtils.deleteDir(getCachePath(KEY_OK_CACHE))
            }

            KEY_IMAGE_CACHE -> {
                FileUtils.deleteDir(getCachePath(key))
                FileUtils.deleteDir(getCachePath(KEY_IMAGE_EXTRA_CACHE))

            }

            else -> FileUtils.deleteDir(getCachePath(key))
        }
    }

    /**
     * Sums each item's grouped size, for example 300 + 0 + 1200 = 1500 bytes.
     */
    fun getTotalCacheSize(list: ArrayList<CommonItemBean>): Long {
        return list.sumOf { getCacheSize(it.id) }
    }

    /**
     * Each grouped category adds the sizes of its directories. Each part is clamped at zero before
     * adding, so a negative result from getDirSize does not lower the total.
     */
    fun getCacheSize(key: Int): Long {
        val cacheSize: Long
        when (key) {
            KEY_OTHER_CACHE -> {
                val cacheSize1 = FileUtils.getDirSize(getCachePath(key)).coerceAtLeast(0)
                val cacheSize2 = FileUtils.getDirSize(getCachePath(KEY_LOG)).coerceAtLeast(0)

                cacheSize = cacheSize1 + cacheSize2
            }

            KEY_NETWORK_CACHE -> {
                // This branch clamps only the sum, so parts of -1 and 500 give 499.
                cacheSize = (FileUtils.getDirSize(getCachePath(KEY_REQUEST_CACHE)) +
                    FileUtils.getDirSize(getCachePath(KEY_OK_CACHE))).coerceAtLeast(0)
            }

            KEY_IMAGE_CACHE -> {
                val cacheSize1 = FileUtils.getDirSize(getCachePath(key)).coerceAtLeast(0)
                val cacheSize2 =
                    FileUtils.getDirSize(getCachePath(KEY_IMAGE_EXTRA_CACHE)).coerceAtLeast(0)
                cacheSize = cacheSize1 + cacheSize2
            }

            else -> {
                cacheSize = FileUtils.getDirSize(getCachePath(key)).coerceAtLeast(0)
            }
        }

        return cacheSize
    }

    /**
     * Keys with no branch return an empty path. The branches that use !! throw
     * NullPointerException if FileUtils returns null.
     */
    fun getCachePath(key: Int): String {
        var path = ""
        when (key) {
            KEY_MODEL_CACHE -> {
                path = ModelFileCache.instance.getModelDir().absolutePath
            }

            KEY_IMAGE_CACHE -> {
                path = FileUtils.getCacheDirPath(BaseApplication.appContext, "ImageCache")!!
            }

            KEY_LOG -> {
                path = FileUtils.getDir(BaseApplication.appContext, "MarsXlog").absolutePath
            }

            KEY_GCODE_CACHE -> {
                path = FileUtils.getDirPath(BaseApplication.appContext, "gcode")!!
            }

            KEY_OTHER_CACHE -> {
                // The "other" category is the app's whole cache directory, or an empty path when
                // there is no application context.
                path = BaseApplication.appContext?.cacheDir?.absolutePath ?: ""
            }

            KEY_TOOLS_CACHE -> {
                path = FileUtils.getDirPath(BaseApplication.appContext, "moon")!!
            }

            KEY_IMAGE_EXTRA_CACHE -> {
                path = ImageCacheHelper.getCacheDir(BaseApplication.appContext).absolutePath
            }

            KEY_NETWORK_CACHE, KEY_REQUEST_CACHE -> {
                // Request and Ok caches are resolved through Utils.getApp() instead of
                // BaseApplication.appContext.
                path = FileUtils.getCacheDirPath(Utils.getApp().applicationContext, "requestCache")!!
            }

            KEY_OK_CACHE -> {
                path = FileUtils.getCacheDirPath(Utils.getApp().applicationContext, "OkCache")!!
            }

            else -> {}
        }

        return path
    }

}
