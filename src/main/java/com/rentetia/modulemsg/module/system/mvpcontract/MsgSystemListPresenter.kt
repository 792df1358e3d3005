/*
 * Pages system messages from PageLoader into a list shared with the view and reports each change
 * as a start index and a count. Page 1 clears the list and, when the page is not empty, first
 * passes its head item to showFirst. Later pages are appended. A null reply or an error goes to
 * onLoadFailed, with the refresh flag set only for page 1.
 */
package com.rentetia.modulemsg.module.system.mvpcontract

import com.rentetia.modulemsg.model.bean.MsgSystemBean
import unnamed.MsgSystemListContract
import unnamed.PageLoader
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

class MsgSystemListPresenter(rootView : MsgSystemListContract.View) : MsgSystemListContract.Presenter {

    val rootView: MsgSystemListContract.View = rootView
    private val dataList: ArrayList<MsgSystemBean> = ArrayList()
    private val repository: PageLoader = PageLoader()
    private var page = 1

    override fun start() {

    }

    override fun getDataList(): MutableList<MsgSystemBean> {
        return dataList
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(page + 1)
    }
    private fun loadPage(page: Int) {
        repository.loadSystemList(page, callback = object: ResultCallback<List<MsgSystemBean>> {
            override fun onSuccess(bean: List<MsgSystemBean>?) {
                this@MsgSystemListPresenter.page = page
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
                    // With 20 items held and 10 returned, startIndex is 20 and count is 10. An
                    // empty page gives count 0 and a hasMore of false.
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

    /**
     * Releases the loader when the owning lifecycle is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        repository.release()
    }
}
