/*
 * Drives the downloaded-model list. start and refresh copy DownloadManager's model list into
 * downloadList, and startDownload restarts the task at currentIndex with one shared listener. That
 * listener updates the entry at currentIndex, not one found by the reported taskId, and steps the
 * index forward after a completion or an error, so reports move down the list one entry at a time.
 * delete and reloadList keep currentIndex on the same entry where it is still listed. openModel
 * derives an id from the download URL, may show a one-time Wi-Fi notice, and then hands the model
 * to ModelPreviewHelper.
 */
package com.rentetia.sdprinter.module.user.download.mvpcontract

import com.rentetia.baselibrary.model.bean.ModelDownStatus
import com.rentetia.baselibrary.model.bean.SimpleModelInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.sdprinter.R
import unnamed.AppConfig
import unnamed.DownModelListContract
import unnamed.DownloadListener
import unnamed.DownloadManager
import unnamed.LogUtil
import unnamed.ModelCacheUtil
import unnamed.ModelPreviewHelper
import unnamed.NetworkUtil
import unnamed.Owner

/**
 *@功能说明：下载模型列表业务
 */
class DownModelListPresenter(val rootView: DownModelListContract.View) : DownModelListContract.Presenter {
    /**
     * The same instance getDataList returns, so the view reads every change made here and in the
     * callbacks.
     */
    private val downloadList = ArrayList<DownModelInfoBean>()
    /**
     * Starts at 1, but the first reloadList finds the list empty and sets it to 0.
     */
    private var currentIndex = 1

    override fun getDataList(): List<DownModelInfoBean> {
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
        // An index past the end, such as after the last entry finished, makes this do nothing.
        if (currentIndex < downloadList.size) {
            DownloadManager.getInstance().stop(downloadList[currentIndex]!!.taskId)
            DownloadManager.getInstance().start(downloadList[currentIndex]!!.taskId, downloadCallback)
        }
    }

    private fun reloadList() {
        rootView.onModelRefreshStart()
        // Captured before clear; the entry is found again with indexOf, so equality of
        // DownModelInfoBean decides whether it still matches.
        val current = downloadList.getOrNull(currentIndex)
        downloadList.clear()
        downloadList.addAll(ArrayList(DownloadManager.getInstance().getModelList()))
        rootView.onDataLoaded(0, downloadList.size, true, false)
        // After the reload, keep targeting the same item if it is still listed, else the first item.
        currentIndex = if (current == null) 0 else downloadList.indexOf(current).takeIf { it >= 0 } ?: 0
    }

    override fun pauseDownload(position: Int) {
        // Positions at or past the list size are ignored; status changes are left to the
        // callbacks.
        if (downloadList.size > position) {
            DownloadManager.getInstance().stop(downloadList[position]!!.taskId)
        }
    }

    override fun openModel(model: DownModelInfoBean) {
        if (model.downloadUrl.length > 0) {
            // The id is the text between the last '/' and the last '.', e.g. a/b/abc123.stl gives
            // abc123; with no '/', or the last '.' before the last '/', the id is empty and the
            // method returns.
            var subStart = model.downloadUrl.lastIndexOf('/')
            val subEnd = model.downloadUrl.lastIndexOf('.')
            val modelId =
                if (subStart < subEnd && subStart != -1) model.downloadUrl.substring(
                    subStart + 1,
                    subEnd
                )
                else ""
            if (modelId.isEmpty()) {
                return
            }
            // Warn once when the file is not cached and the device is off Wi-Fi
            if (ModelCacheUtil.getCachedFile(modelId, model.fileSize) == null && !NetworkUtil.isWifiConnected() && AppConfig.isShowWifiTip()) {
                // Clearing the flag makes later calls skip the tip while AppConfig reports it off.
                AppConfig.setShowWifiTip(false)
                rootView.showMessage(R.string.tip_wifi_play)
            }
            // The preview opens whether or not the tip was shown; the derived id serves only the
            // cache check, while model.modelId is passed on, and a null view context throws at the
            // !!.
            ModelPreviewHelper.open(
                rootView.getViewContext()!!, SimpleModelInfo(
                    model.modelId, model.name, model.coverUrl,
                    null, model.fileSize, model.downloadUrl
                )
            )

        }
    }

    override fun delete(model: DownModelInfoBean) {
        // The manager removes the model even when this list lacks it, and then the method returns
        // without notifying the view.
        DownloadManager.getInstance().removeModel(model)
        val idx = downloadList.indexOf(model)
        if (idx == -1) {
            return
        }
        downloadList.removeAt(idx)
        // An entry removed before the active one shifts it down, e.g. deleting index 1 while
        // currentIndex is 3 leaves 2.
        if (idx < currentIndex) {
            currentIndex--
        }
        rootView.notifyItemRemoved(idx)
    }

    override fun onOwnerEvent(owner: Owner) {
    }

    // Callbacks always refer to the item at currentIndex, which advances once a download ends
    private val downloadCallback: DownloadListener = object : DownloadListener {
        override fun onStart(taskId: Int) {
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex]?.taskId = taskId
                downloadList[currentIndex]?.status = ModelDownStatus.STATUS_START.index
            }
        }

        override fun onProgress(taskId: Int, progress: Float, fileSize: Long) {
            LogUtil.log("DOWNLOAD", "down__" + progress)
            if (downloadList.size > currentIndex) {
                // Only progress is stored, truncated by toInt so 57.8 becomes 57; the reported
                // fileSize is not kept.
                downloadList[currentIndex]?.progress = progress.toInt()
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
                // Moving on hands later callbacks to the next entry; its task is not started from
                // here.
                currentIndex++
            }
        }


        // A cancel does not advance currentIndex, so a restart reports to the same item.
        override fun onCanceled(taskId: Int) {
            LogUtil.log("DOWNLOAD", "down__canceled__" + taskId)
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex]?.status = ModelDownStatus.STATUS_STOP.index
                rootView.notifyItemUpdated(currentIndex)
            }
        }


        override fun onError(taskId: Int, e: Exception) {
            LogUtil.log("DOWNLOAD", "down__error__" + taskId)
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex]?.taskId = 0
                downloadList[currentIndex]?.status = ModelDownStatus.STATUS_ERROR.index
                rootView.notifyItemUpdated(currentIndex)
                // As with a completion, the index moves on, so a failed entry does not keep later
                // reports at its position.
                currentIndex++
            }
        }

    }
}
