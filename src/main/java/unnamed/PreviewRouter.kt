package unnamed

import android.app.Activity

/**
 * What the picture picker asks of the app through DRouter: the preview of the picked pictures and the
 * report of a tab switch.
 */
interface PreviewRouter {
    fun openPreview(index: Int, activity: Activity, pictures: List<Any>)

    fun reportTab(toolsId: String?, tab: String)
}
