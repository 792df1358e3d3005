/*
 * Adapts a callback that expects a cursor-paged list wrapper so that it can receive a
 * ModelUploadBean, passing errors through unchanged and copying the cursor and list across on
 * success.
 */
package com.rentetia.modulemodel.module.modelpick

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelUploadBean
import unnamed.ResultCallback2 as ResultCallback

class PickResultCallbackWrapper(private val callback:  ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>)
    : ResultCallback<ModelUploadBean> {
    override fun onError(code: Int, msg: String?, obj: Throwable?) {
        callback.onError(code, msg, obj)
    }

    override fun onSuccess(data: ModelUploadBean?) {
        // A null result is forwarded as null rather than as an empty wrapper.
        if (data == null) {
            callback.onSuccess(null)
            return
        }

        // 将 ModelUploadBean 转换为 CommonListBean
        val result: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>> = CommonListBean()
        result.setNextCursor(data.nextCursor)
        // The safe cast gives null when the list is not an ArrayList, so the wrapper then carries
        // a null list.
        result.setList(data.list as? ArrayList<GroupModelSimpleBean<SimpleUserInfo>>)

        // 调用原始回调
        callback.onSuccess(result)
    }
}
