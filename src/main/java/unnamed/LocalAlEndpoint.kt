/*
 * Builds an HTTP URL from a locally stored endpoint host, or from the current admin user's OSS
 * endpoint.
 */
package unnamed

import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.SharePreferenceUtils

object LocalAlEndpoint {
    var localUserALOssEndpoint by SharePreferenceUtils(
        BaseApplication.appContext!!,
        "local_al_endpoint", ""
    )

    fun getEndpoint(): String {
        var sd = localUserALOssEndpoint
        if (sd.isEmpty()) {
            // Used only when the stored value is empty.
            sd = LoginSession.instance.getCurrentAdminUser()?.dataSynthUserInfo?.aliyunOssEndpoint
                ?: ""
        }
        return "http://$sd"
    }
}
