/*
 * Lists G-code downloads, either all of them or only those for one device, and runs downloads one
 * item at a time. loadData fills downloadList from DownloadModel and resets currentIndex to 0.
 * downloadCurrent then restarts the task at currentIndex with one shared listener. The listener
 * ignores the taskId it receives and writes progress and status into the item at currentIndex,
 * advancing the index on completion or error, so the next downloadCurrent call moves to the
 * following item. start or refresh has to run first so that the list and the index are set.
 */
package com.rentetia.modulecloudslice.module.download.mvpcontract

import com.rentetia.baselibrary.model.bean.ModelDownStatus
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.libdb.bean.DownGcodeInfoBean
import com.rentetia.modulecloudslice.R
import io.reactivex.functions.Consumer
import unnamed.DownGCodeListContract
import unnamed.DownloadListener
import unnamed.DownloadModel
import com.rentetia.libutils.LogUtils

/**
 * 功能：下载G-code文件列表
 */
class DownGCodeListPresenter(
    private val rootView: DownGCodeListContract.View,
    private val device: DeviceTypeInfoBean?
) : DownGCodeListContract.Presenter {
    /**
     * Shared by the view, through getDataList and getDownloadList, and by the listener; its
     * indexes are the row positions given to the view's notify calls.
     */
    private val downloadList = arrayListOf<DownGcodeInfoBean>()
    fun getRootView(): DownGCodeListContract.View {
        return rootView
    }

    override fun getDataList(): List<DownGcodeInfoBean> {
        return getDownloadList()
    }

    fun getDownloadList(): ArrayList<DownGcodeInfoBean> {
        return downloadList
    }

    override fun refresh() {

        loadData()
    }

    override fun loadMore() {
    }

    override fun start() {
        refresh()
    }

    private fun loadData() {
        rootView.showLoading()
        // Emptied up front, so on the device path the list stays empty until the observable
        // delivers.
        downloadList.clear()


        // A missing device, or one with id 0, means no filter: every stored download is listed
        // synchronously.
        if (device == null || device.getId() == 0L) {
            downloadList.addAll(DownloadModel.getInstance().all)
            rootView.onDataLoaded(0, downloadList.size, true, false)
            currentIndex = 0
        } else {
            val observable = DownloadModel.getInstance().getDownGcodes(device.getId())
            // When the observable is null, nothing further reaches the view.
            observable?.subscribe(object : Consumer<ArrayList<DownGcodeInfoBean>> {
                override fun accept(list: ArrayList<DownGcodeInfoBean>) {
                    downloadList.addAll(list)
                    rootView.onDataLoaded(0, downloadList.size, true, false)
                    currentIndex = 0
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    rootView.showError(
                        0,
                        rootView.getViewContext()?.getString(R.string.error_text_unknown) ?: "",
                        true
                    )
                }
            })
        }
    }

    override fun cancel(i: Int) {
        // A position at or past the end of the list is ignored.
        if (downloadList.size > i) {
            DownloadModel.getInstance().cancel(downloadList[i].getTaskId())
        }
    }

    override fun delete(bean: DownGcodeInfoBean) {
        removeTask(bean)
    }

    /**
     * Index of the item the listener updates; each load sets it to 0, and onComplete and onError
     * add one.
     */
    private var currentIndex = 1
    fun removeTask(bean: DownGcodeInfoBean) {
        // The model delete runs even when the bean is not in this list; the row is removed only
        // when equals finds it.
        DownloadModel.getInstance().delete(bean)
        val index = downloadList.indexOf(bean)
        if (index == -1) return;
        downloadList.removeAt(index)
        rootView.notifyItemRangeRemoved(index, 1)
    }

    override fun downloadCurrent() {
        if (currentIndex < downloadList.size) {
            // Any running task for this item is cancelled before the item is downloaded again with
            // the shared listener.
            DownloadModel.getInstance().cancel(downloadList[currentIndex].taskId)
            DownloadModel.getInstance().download(downloadList[currentIndex].taskId, listener)
        }
    }

    override fun update(bean: DownGcodeInfoBean) {
        val index = downloadList.indexOf(bean)
        if (index != -1) {
            val cache = downloadList[index]
            // The stored item is merged from bean; only when update returns true is bean saved to
            // the model and the row redrawn.
            if (cache.update(bean)) {
                //更新了
                DownloadModel.getInstance().update(bean)
                rootView.notifyItemChanged(index)
            }
        }
    }

    private val listener = object : DownloadListener {
        override fun onStart(taskId: Int) {
            // Each callback checks the bound because currentIndex can reach the list size once the
            // last item finishes.
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex].setTaskId(taskId)
                downloadList[currentIndex].status =
                    ModelDownStatus.STATUS_START.getIndex()
            }
        }

        override fun onWait(taskId: Int) {
        }

        override fun onProgress(taskId: Int, progress: Float, size: Long) {
            LogUtils.log("SUN", "down__" + progress)
            if (downloadList.size > currentIndex) {
                // Fractional progress is truncated, so 42.9 becomes 42.
                downloadList[currentIndex].setProgress(progress.toInt())
                downloadList[currentIndex].setFileSize(size)
                rootView.notifyItemChanged(currentIndex)
            }
        }


        override fun onComplete(taskId: Int, filePath: String) {
            LogUtils.log("SUN", "down__completed__${taskId}__$filePath")
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex].setTaskId(0)
                downloadList[currentIndex].status =
                    ModelDownStatus.STATUS_COMPLETE.getIndex()
                downloadList[currentIndex].setProgress(100)
                rootView.notifyItemChanged(currentIndex)
                // Advancing here is what lets the next downloadCurrent call pick the following
                // item.
                currentIndex++
            }

        }


        override fun onCancel(taskId: Int) {
            LogUtils.log("SUN", "down__canceled__$taskId")
            // A cancel marks the item stopped but neither redraws the row nor advances, so
            // downloadCurrent retries the same item.
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex].setStatus(
                    ModelDownStatus.STATUS_STOP.getIndex()
                )
            }
        }

        override fun onError(taskId: Int, e: Exception) {
            LogUtils.log("SUN", "down__error__$taskId")
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex].setTaskId(0)
                downloadList[currentIndex].setStatus(
                    ModelDownStatus.STATUS_ERROR.getIndex()
                )
                rootView.notifyItemChanged(currentIndex)
                currentIndex++
            }

        }

    }
}
