/*
 * Presenter for a paged list of print records. refresh and loadMore both go through loadPage,
 * which asks PrintRecordModel for one page and, in its callback, clears or appends to the shared
 * mList and tells the view which range changed. mCurrentPage moves only when a page actually
 * arrives, so a failed loadMore asks for the same next page again. A deletion goes to the model
 * first, and the row is dropped from mList only after the model reports true. updateRecord and
 * removeRecord find their row by printId.
 */
package com.rentetia.modulecloudslice.module.printlist.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.PrintRecordBean
import unnamed.PrintRecordModel
import unnamed.PrintedListContract
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

class ModelPrintedListPresenter(rootView: PrintedListContract.PrintedListView) : PrintedListContract.PrintedListPresenter2 {

    val mView = rootView

    private var mList: ArrayList<PrintRecordBean> = ArrayList()

    private var mPrintRecordModel = PrintRecordModel()

    //当前页码
    private var mCurrentPage = 1

    /**
     * Returns the backing list itself, so the view sees every later add, clear or remove without
     * asking again.
     */
    override val dataList: List<PrintRecordBean>
        get() = mList

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(mCurrentPage + 1)
    }

    override fun start() {
        refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mPrintRecordModel.clear()
    }

    /**
     * 加载指定页的打印记录
     */
    private fun loadPage(page: Int) {
        mPrintRecordModel.loadPrintRecords(page, callback = object : ResultCallback<CommonListBean<PrintRecordBean>> {
            override fun onSuccess(result: CommonListBean<PrintRecordBean>?) {
                // Page 1 means a refresh: the old rows are dropped and the view is told to replace
                // its content rather than append to it.
                val isCleanOldData = page == 1

                // A null result counts as a failure with code 0 and an empty message. On page 1
                // the counter is set back to 1; on later pages it stays put, so the next loadMore
                // asks for the same page.
                if (result == null) {
                    if (isCleanOldData) {
                        mCurrentPage = page
                    }

                    mView.onLoadFailed(0, "", isCleanOldData)
                } else {
                    mCurrentPage = page
                    if (isCleanOldData) {
                        mList.clear()
                    }

                    // lastSize is where the new rows start. For example, with 20 rows held and 10
                    // arriving, the view gets (20, 10) and inserts rows 20 to 29; after a refresh
                    // lastSize is 0.
                    val lastSize = mList.size
                    val originalList = result.list as List<PrintRecordBean>
                    val refreshSize = originalList.size
                    if (refreshSize > 0) {
                        mList.addAll(originalList)
                    }

                    // The last flag is true whenever the page held at least one row, so only an
                    // empty page signals that no more pages follow.
                    mView.onLoadSuccess(lastSize, refreshSize, isCleanOldData, refreshSize >= 1)
                }
            }

            override fun onError(error: Int, desc: String?, tr: Throwable?) {
                // Passes the same replace-or-append flag as the success path, so the view can tell
                // a failed refresh from a failed loadMore.
                mView.onLoadFailed(error, desc ?: "", page == 1)
            }
        })
    }

    override fun deleteRecord(item: PrintRecordBean) {
        // A record without printInfo is sent with an empty id.
        mPrintRecordModel.deletePrintRecord(item.printInfo?.printId ?: "", object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                if (result == true) {
                    mView.showMessage(R.string.successfully_deleted)
                    removeRecord(item)
                } else {
                    mView.showMessage(R.string.failed_delete)
                }
            }

            override fun onError(error: Int, desc: String?, tr: Throwable?) {
                // Shows the server's message when there is one, and the generic failure string
                // otherwise.
                mView.showMessage(if (desc.isNullOrEmpty()) R.string.failed_delete else desc)
            }
        })
    }

    /**
     * Finds the row whose printId matches and copies the three info fields into that element in
     * place, so its position is kept. Only that position is redrawn; with no match the view is not
     * notified.
     */
    override fun updateRecord(item: PrintRecordBean) {
        var pos = -1
        for ((index, printRecordBean) in mList.withIndex()) {
            if (item.printInfo?.printId == printRecordBean.printInfo?.printId) {
                printRecordBean.printInfo = item.printInfo
                printRecordBean.gcodeInfo = item.gcodeInfo
                printRecordBean.modelInfo = item.modelInfo
                pos = index
                break
            }
        }

        if (pos >= 0) {
            mView.onItemChanged(pos)
        }
    }

    override fun removeRecord(item: PrintRecordBean) {
        var pos = -1
        for ((index, printRecordBean) in mList.withIndex()) {
            if (item.printInfo?.printId == printRecordBean.printInfo?.printId) {
                printRecordBean.printInfo = item.printInfo
                printRecordBean.gcodeInfo = item.gcodeInfo
                printRecordBean.modelInfo = item.modelInfo
                pos = index
                break
            }
        }

        if (pos >= 0) {
            mList.remove(item)
            // The view is told the index found by the printId match.
            mView.onItemRemoved(pos)
        }
    }

}
