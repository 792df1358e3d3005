/*
 * Re-enables routing, then sends link type 150 to the box-permission page and every other type to
 * the default link jump with -1 as its fourth argument.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * 打开链接协程
 */
class OpenLinkCoroutine(
    private val linkType: Int,
    private val context: FragmentActivity?,
    private val linkUrl: Map<String, String>,
    private val fromType: String
) {

    operator fun invoke() {
        RouteNavigator.setEnabled(true)

        if (linkType == 150) {
            FlutterMethodHandler.openBoxPermissionPage(context, linkType, linkUrl, fromType)
        } else {
            // 第五个参数使用默认值
            JumpRouter.instance.jumpByLinkDefault(context, linkType, linkUrl, -1, fromType = fromType)
        }
    }
}
