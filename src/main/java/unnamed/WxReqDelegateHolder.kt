/*
 * Holds an optional handler for SDK requests that an activity receives. getReqDelegate returns it,
 * or null when none is stored.
 */
package unnamed

import android.app.Activity
import com.tencent.mm.opensdk.modelbase.BaseReq

object WxReqDelegateHolder {

    private var customOnReqDelegate: ((BaseReq, Activity) -> Unit)? = null

    fun getReqDelegate(): ((BaseReq, Activity) -> Unit)? {
        return customOnReqDelegate
    }
}
