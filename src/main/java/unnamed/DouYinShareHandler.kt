package unnamed

import android.app.Activity
import android.content.Intent
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory

/**
 * Reads the Douyin app's answer to a share out of the intent that the share callback page is
 * started with.
 */
class DouYinShareHandler(private val activity: Activity) {

    /**
     * The share response the intent carries; null when it holds no share answer (a login answer, a
     * request, or an intent the SDK cannot read).
     */
    fun parseResponse(intent: Intent?): Share.Response? {
        intent ?: return null
        DouYinOpenApiFactory.init(AppKeyHolder.getAppKey())
        var response: Share.Response? = null
        DouYinOpenApiFactory.create(activity).handleIntent(intent, object : IApiEventHandler {
            override fun onReq(req: BaseReq) {
            }

            override fun onResp(resp: BaseResp) {
                if (resp is Share.Response) {
                    response = resp
                }
            }

            override fun onErrorIntent(intent: Intent?) {
            }
        })
        return response
    }
}
