/*
 * Loads the channel list and the sort-filter list for a view through a repository, then tells the
 * view to redraw. requestData uses a loading flag, so a call made while a request is still running
 * does nothing. Its callback clears that flag and passes the result to the inner
 * ChannelListCallback. That callback refills the shared channelList and sortList, sets each
 * channel's adapterId, and calls refreshChannels or showError on the view. onDestroy cancels the
 * repository request.
 */
package com.rentetia.m.group.module.storage.mvpcontract

import com.rentetia.baselibrary.common.ChannelLocationEum
import com.rentetia.m.group.model.ChannelAndSortListBean
import com.rentetia.m.group.model.ChannelBean
import com.rentetia.m.group.model.CircleFilterTypeBean
import unnamed.CircleRepository
import androidx.lifecycle.LifecycleOwner
import unnamed.ListResultCallback
import unnamed.PostStorageContract
import unnamed.ResultCallback2 as ResultCallback

internal class PostStoragePresenter(val rootView: PostStorageContract.View) :
    PostStorageContract.Presenter {

    /**
     * Created on the first request and reused after that; onDestroy cancels through this same
     * instance.
     */
    private var repository: CircleRepository? = null
    private var channelList: ArrayList<ChannelBean> = arrayListOf()
    private var sortList: ArrayList<CircleFilterTypeBean> = arrayListOf()
    private val listCallback = ChannelListCallback()
    /**
     * True while a request is running; both callbacks reset it before passing the result on.
     */
    private var loading = false

    override fun getCategoryList(): ArrayList<ChannelBean> = channelList
    override fun setCategoryList(categoryList: ArrayList<ChannelBean>) {
        channelList = categoryList
    }

    override fun getSortList() = sortList

    override fun start() {
        requestData()
    }

    private var channelLocation = ChannelLocationEum.PLAY.location
    private fun requestData() {
        if (loading) return
        loading = true

        if (repository == null) repository = CircleRepository()
        repository?.getChannelAndSort(object : ResultCallback<ChannelAndSortListBean> {
            override fun onSuccess(data: ChannelAndSortListBean?) {
                loading = false
                listCallback.onSuccess(data)
            }

            override fun onError(code: Int, msg: String?, throws: Throwable?) {
                loading = false
                listCallback.onError(code, msg, throws)
            }

        }, channelLocation)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository?.cancel()
    }

    internal inner class ChannelListCallback : ListResultCallback<ChannelAndSortListBean> {

        override fun onSuccess(data: ChannelAndSortListBean?) {
            if (data != null) {
                // channelList is cleared and refilled only when data.list is non-null; each bean's
                // adapterId becomes its position, so the third channel gets 2.
                data.list?.apply {
                    channelList.clear()
                    forEachIndexed { index, channelBean ->
                        channelBean.adapterId = index
                        channelList.add(channelBean)
                    }
                }
                // sortList is replaced only when sortMap is non-null; otherwise the earlier
                // entries stay.
                data.sortMap?.apply {
                    sortList.clear()
                    sortList.addAll(this)
                }
                // The view redraws even when the list is empty; the check below then adds an error
                // with interceptResult true.
                rootView.refreshChannels()
                // 列表为 null 或为空时按出错处理
                if (data.list.isNullOrEmpty()) rootView.showError(data.errorCode, data.msg, true)
            } else rootView.showError(interceptResult = true)
        }


        @Suppress("MemberVisibilityCanBePrivate")
        override fun onError(code: Int, msg: String?, throws: Throwable?) {
            // A null message becomes an empty string, and no interceptResult is passed from this
            // path.
            rootView.showError(code, msg ?: "")
        }
    }

}
