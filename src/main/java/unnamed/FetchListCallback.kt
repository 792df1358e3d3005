/*
 * Passes list results straight through to an optional wrapped callback: onError and onSuccess
 * forward their arguments unchanged, and nothing happens when the wrapped callback is null.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import unnamed.ResultCallback2 as ResultCallback

class FetchListCallback(
    private val callback: ResultCallback<CommonListBean<SimpleUserInfo>>?
) : ResultCallback<CommonListBean<SimpleUserInfo>> {
    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        callback?.onError(code, msg, throwable)
    }

    override fun onSuccess(t: CommonListBean<SimpleUserInfo>?) {
        callback?.onSuccess(t)
    }
}
