/*
 * Keeps a paged list of comment messages for the view, loading each page through PageLoader and
 * reporting the result back to the view. refresh asks for page 1 and loadMore asks for the page
 * after the last one recorded. The success callback clears the list on a refresh, appends the new
 * items and tells the view which range was inserted. The view reads this same list object through
 * getDataList, and onDestroy releases the loader.
 */
package com.rentetia.modulemsg.module.comment.mvpcontract

import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgCommentBean
import unnamed.MsgCommentContract
import unnamed.PageLoader
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

/**
 * 消息 评论列表 presenter.
 *
 * @param rootView View
 */
class MsgCommentPresenter(val rootView: MsgCommentContract.View) : MsgCommentContract.Presenter {
    private val dataList = mutableListOf<MsgCommentBean>()
    private val dataRepo = PageLoader()
    /**
     * Last page recorded by the success callback; a failed request leaves it unchanged, so the
     * next loadMore asks for the same page again.
     */
    private var page = 1

    override fun start() {
    }

    override fun getDataList(): MutableList<MsgCommentBean> {
        return dataList
    }

    override fun refresh() {
        loadData(1)
    }

    override fun loadMore() {
        loadData(page + 1)
    }

    /**
     * 加载消息评论列表数据
     *
     * @param targetPage target page
     */
    private fun loadData(targetPage: Int) {
        dataRepo.loadCommentList(targetPage, callback = object : ResultCallback<List<MsgCommentBean>> {
            override fun onSuccess(data: List<MsgCommentBean>?) {
                // Set before the null check, so a null result still moves page to targetPage.
                page = targetPage
                val isRefresh = targetPage == 1
                if (data != null) {
                    if (isRefresh) {
                        rootView.showRefreshing()
                        dataList.clear()
                    }
                    // Index of the first appended item. For example, 20 items held plus 10 new
                    // gives a range starting at 20 with count 10; after a refresh it starts at 0.
                    val startPosition = dataList.size
                    val itemCount = data.size
                    dataList.addAll(data)
                    // Any non-empty page counts as possibly having more, so only an empty page
                    // stops paging.
                    val hasMoreData = itemCount >= 1
                    rootView.onDataLoaded(startPosition, itemCount, isRefresh, hasMoreData)
                } else {
                    // A null result is reported as error code 0 with the load-failed text, which
                    // needs a non-null view context.
                    val message = rootView.getViewContext()!!.resources.getString(R.string.load_data_failed_text)
                    rootView.onLoadError(0, message, isRefresh)
                }
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                val errorMsg = msg ?: rootView.getViewContext()!!.resources.getString(R.string.load_data_failed_text)
                rootView.onLoadError(code, errorMsg, targetPage == 1)
            }
        })
    }

    override fun onItemClick(position: Int, item: MsgCommentBean) {
        if (item.isRead) {
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dataRepo.release()
    }
}
