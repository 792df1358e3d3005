/*
 * Turns a numeric resource id into an android.resource URI for the app's own package. It returns
 * null when the id does not resolve to a resource entry name.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources

/**
 * 作用：解析以资源id [Int] 形式传入的数据，并将其转换为 [UriComponents]。
 * 功能：1. 验证资源id是否有效；2. 将资源ID转换为 Uri。
 */
class ResourceUriFetcher : Fetcher2 {

    override fun fetch(data: Any, options: Options): Any? {
        // data must be a Number; any other type throws ClassCastException.
        return fetchResource((data as Number).toInt(), options)
    }

    fun isValidResourceId(data: Int, context: Context): Boolean {
        return try {
            context.resources.getResourceEntryName(data) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }

    fun fetchResource(
        data: Int,
        options: Options,
    ): UriComponents? {
        if (!isValidResourceId(data, options.context)) {
            return null
        }

        val uri = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$data"
        return uri.toUriComponents()
    }
}
