/*
 * Re-enables routing first, then passes the link type, URL map and source type unchanged to the
 * link page opener.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * 打开指定类型链接协程
 */
class OpenLinkWithTypeCoroutine(
    private val context: FragmentActivity?,
    private val linkType: Int,
    private val linkUrl: Map<String, String>,
    private val fromType: String
) {

    operator fun invoke() {
        RouteNavigator.setEnabled(true)

        // 打开链接页面
        FlutterMethodHandler.openLinkPage(context, linkType, linkUrl, fromType)
    }
}
