/*
 * Loads paged notice messages through PageLoader into an in-memory list that the view reads
 * through getDataList, then tells the view which range changed. refresh asks for page 1, and
 * loadMore asks for the page after the last one answered; results and failures arrive on a
 * callback. A refresh first hands the head item to showFirst, then replaces the list, while any
 * later page is appended.
 */
package com.rentetia.modulemsg.module.notice.mvpcontract

import com.rentetia.modulemsg.model.bean.MsgNoticeBean
import unnamed.MsgNoticeListContract
import unnamed.PageLoader
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

class MsgNoticeListPresenter(rootView : MsgNoticeListContract.View) : MsgNoticeListContract.Presenter {

    val rootView: MsgNoticeListContract.View = rootView
    private val dataList: ArrayList<MsgNoticeBean> = ArrayList()
    private val repository: PageLoader = PageLoader()
    private var page = 1

    override fun start() {

    }

    override fun getDataList(): MutableList<MsgNoticeBean> {
        return dataList
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(page + 1)
    }

    private fun loadPage(page: Int) {
        repository.loadNoticeList(page, callback = object: ResultCallback<List<MsgNoticeBean>> {
            override fun onSuccess(bean: List<MsgNoticeBean>?) {
                // The page is recorded before the null check, so a null reply to page 4 still
                // makes the next loadMore ask for page 5.
                this@MsgNoticeListPresenter.page = page
                val isRefresh = page == 1
                if (bean != null) {
                    if (isRefresh) {
                        if (bean.isNotEmpty()) {
                            rootView.showFirst(bean[0])
                        }
                        dataList.clear()
                    }
                    val startIndex = dataList.size
                    val count = bean.size
                    dataList.addAll(bean)
                    rootView.onDataChanged(startIndex, count, isRefresh, count >= 1)
                } else {
                    rootView.onLoadFailed(0, "", isRefresh)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                rootView.onLoadFailed(code, msg ?: "", page == 1)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.release()
    }
}
