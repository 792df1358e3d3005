/*
 * Keeps the G-code download list shown by the view in step with the shared DownloadManager. start
 * and refresh copy the manager's list into downloadList and report the loaded rows to the view.
 * startDownload restarts the task at currentIndex with one shared listener, which writes status,
 * progress and size into the entry at currentIndex rather than the one matching the reported
 * taskId. onCompleted and onError move currentIndex forward, so reports move down the list one
 * entry at a time, while deletes and reloads keep it on the same entry where it is still listed.
 */
package com.rentetia.sdprinter.module.user.download.mvpcontract

import com.rentetia.baselibrary.model.bean.ModelDownStatus
import com.rentetia.libdb.bean.DownGcodeInfoBean
import unnamed.DownGCodeListContract
import unnamed.DownloadListener
import unnamed.DownloadManager
import unnamed.LogUtil

class DownGCodeListPresenter(val rootView: DownGCodeListContract.View) : DownGCodeListContract.Presenter {
    /**
     * The same list instance getDataList hands to the view; entries are nullable and are unwrapped
     * with !! where a task is started or stopped.
     */
    var downloadList = arrayListOf<DownGcodeInfoBean?>()
        private set
    /**
     * Before the first reload the list is empty, so reloadList finds no entry at 1 and resets this
     * to 0.
     */
    private var currentIndex = 1


    override fun getDataList(): List<DownGcodeInfoBean?> {
        return downloadList

    }

    override fun refresh() {
        reloadList()

    }

    override fun loadMore() {

    }

    override fun start() {
        refresh()
    }

    override fun startDownload() {
        // Once currentIndex has run past the end, for example after the last entry completed,
        // nothing happens.
        if (currentIndex < downloadList.size) {
            DownloadManager.getInstance().stop(downloadList[currentIndex]!!.taskId)
            DownloadManager.getInstance().start(downloadList[currentIndex]!!.taskId, downloadCallback)
        }
    }

    private fun reloadList() {
        rootView.onGcodeRefreshStart()
        // Read before clear, because once the list is rebuilt the old index no longer identifies
        // an entry.
        val current = downloadList.getOrNull(currentIndex)
        downloadList.clear()
        downloadList.addAll(ArrayList(DownloadManager.getInstance().getGcodeList()))
        rootView.onDataLoaded(0, downloadList.size, true, false)
        // After the reload the next callbacks target the item that was current, or else the first item.
        currentIndex = if (current != null) downloadList.indexOf(current).coerceAtLeast(0) else 0
    }

    override fun pauseDownload(position: Int) {
        // Positions at or beyond the list size are ignored.
        if (downloadList.size > position) {
            DownloadManager.getInstance().stop(downloadList[position]!!.taskId)
        }
    }

    override fun delete(bean: DownGcodeInfoBean) {
        deleteTask(bean)
    }

    fun deleteTask(bean: DownGcodeInfoBean) {
        // The manager drops the task even when this list lacks the entry, in which case the method
        // returns without notifying the view.
        DownloadManager.getInstance().removeGcode(bean)
        val idx = downloadList.indexOf(bean)
        if (idx == -1) {
            return
        }
        downloadList.removeAt(idx)
        // Removing an entry before the active one shifts it down, e.g. deleting index 0 while
        // currentIndex is 2 leaves 1, so callbacks still reach the same entry.
        if (idx < currentIndex) {
            currentIndex--
        }
        rootView.notifyItemsRemoved(idx, 1)
    }

    // Callbacks always refer to the item at currentIndex, which advances once a download ends
    private val downloadCallback = object : DownloadListener {
        override fun onStart(taskId: Int) {
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex]?.taskId = taskId
                downloadList[currentIndex]?.status = ModelDownStatus.STATUS_START.index
            }
        }

        override fun onProgress(taskId: Int, progress: Float, fileSize: Long) {
            LogUtil.log("DOWNLOAD", "down__" + progress)
            if (downloadList.size > currentIndex) {
                // toInt truncates, so 42.9 is stored as 42.
                downloadList[currentIndex]?.progress = progress.toInt()
                downloadList[currentIndex]?.fileSize = fileSize
                rootView.notifyItemUpdated(currentIndex)
            }
        }

        override fun onPending(taskId: Int) {

        }

        override fun onCompleted(taskId: Int, filePath: String) {
            LogUtil.log("DOWNLOAD", "down__completed__" + taskId + "__" + filePath)
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex]?.taskId = 0
                downloadList[currentIndex]?.status = ModelDownStatus.STATUS_COMPLETE.index
                downloadList[currentIndex]?.progress = 100
                rootView.notifyItemUpdated(currentIndex)
                // Only the index advances here; the next entry's task is not started by this
                // callback.
                currentIndex++
            }
        }


        override fun onCanceled(taskId: Int) {
            LogUtil.log("DOWNLOAD", "down__canceled__" + taskId)
            // Unlike completion and error, a cancel keeps currentIndex and sends no row update to
            // the view from here.
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex]?.status = ModelDownStatus.STATUS_STOP.index
            }
        }


        override fun onError(taskId: Int, e: Exception) {
            LogUtil.log("DOWNLOAD", "down__error__" + taskId)
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex]?.taskId = 0
                downloadList[currentIndex]?.status = ModelDownStatus.STATUS_ERROR.index
                rootView.notifyItemUpdated(currentIndex)
                currentIndex++
            }
        }

    }
}
