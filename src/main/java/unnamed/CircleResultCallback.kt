/*
 * Adapts a CircleResultListBean callback into one for CommonListBean of GroupInfoBean. Errors are
 * forwarded unchanged, and successes are copied into a new list bean.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.CircleResultListBean
import com.rentetia.m.group.model.GroupInfoBean
import unnamed.ResultCallback2 as ResultCallback

class CircleResultCallback(
    private val callback: ResultCallback<CommonListBean<GroupInfoBean>>
) : ResultCallback<CircleResultListBean> {
    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
        callback.onError(code, msg, throwable)
    }

    override fun onSuccess(t: CircleResultListBean?) {
        val bean = CommonListBean<GroupInfoBean>()
        // A null result still reaches the callback, as a new CommonListBean whose fields keep
        // their defaults.
        t?.let {
            bean.page = it.page
            bean.pageSize = it.pageSize
            bean.list = it.list
            bean.count = it.count
        }
        callback.onSuccess(bean)
    }
}
