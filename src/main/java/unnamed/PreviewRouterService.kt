package unnamed

import android.app.Activity
import com.didi.drouter.annotation.Service

@Service(function = [PreviewRouter::class])
class PreviewRouterService : PreviewRouter {

    /**
     * Pictures are gallery Uris or picture urls, in pick order.
     */
    override fun openPreview(index: Int, activity: Activity, pictures: List<Any>) {
        PicturePreviewLauncher.openPreview(index, pictures, activity)
    }

    /**
     * The analytics event of a tab switch is given nowhere, so nothing is reported.
     */
    override fun reportTab(toolsId: String?, tab: String) {
    }
}
