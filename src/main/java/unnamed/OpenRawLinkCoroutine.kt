/*
 * Re-enables routing, then starts a model zip download from the untyped link map as given.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * 打开原始链接协程
 */
class OpenRawLinkCoroutine(
    private val context: FragmentActivity?,
    private val linkUrlRaw: Map<String, Any>
) {

    operator fun invoke() {
        RouteNavigator.setEnabled(true)

        FlutterMethodHandler.startModelZipDownload(context, linkUrlRaw)
    }
}
