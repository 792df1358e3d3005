/*
 * Starts the model download service for the given ids and opens the downloading list when the
 * request succeeded; otherwise it only shows a load-failure toast.
 */
package com.rentetia.modulemodel.module.childmodel

import android.content.Intent
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.rentetia.modulemodel.module.download.DownloadingListActivity
import com.google.gson.JsonArray

fun addToDownloadTask(
    suc: Boolean,
    fragment: ChildModelListFragment,
    array: JsonArray,
    simpleBean: GroupModelSimpleBean<SimpleUserInfo>?,
) {
    if (suc) {
        //加入下载任务
        val intent = Intent(fragment.context, DownModelManagerService::class.java)
        intent.action = "model_down_add"
        // The whole JSON array is sent as one string, for example [1,2] becomes "[1,2]".
        intent.putExtra("ids", array.toString())
        // Nothing starts when the fragment is detached, because its activity is null then.
        fragment.activity?.startService(intent)
        //直接入列表查看
        val intent1 = Intent(fragment.context, DownloadingListActivity::class.java)
        intent1.putExtra("isVipModel", simpleBean?.isVip ?: false)
        fragment.startActivity(intent1)
    } else {
        fragment.showToast(R.string.load_data_failed_text)
    }
}
