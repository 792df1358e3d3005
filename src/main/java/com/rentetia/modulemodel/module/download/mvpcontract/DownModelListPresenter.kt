/*
 * Manages the list of local downloads taken from DownloadManager and runs them one at a time,
 * using currentIndex as the position of the active item. startDownload starts the task at
 * currentIndex with one shared listener. The listener's callbacks write taskId, status and
 * progress into the item at currentIndex and refresh that row. Completion or error moves
 * currentIndex forward, and refresh sets it back to 0. The presenter also pauses a row's task,
 * deletes entries and opens a model for playback, showing the Wi-Fi tip at most once.
 */
package com.rentetia.modulemodel.module.download.mvpcontract

import com.rentetia.baselibrary.model.bean.ModelDownStatus
import com.rentetia.baselibrary.model.bean.SimpleModelInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.modulemodel.R
import unnamed.AppConfig
import unnamed.DownModelListContract
import unnamed.DownloadListener
import unnamed.DownloadManager
import unnamed.FileUtils
import unnamed.Logger
import unnamed.ModelDownloadHelper
import unnamed.NetworkUtils
import androidx.lifecycle.LifecycleOwner

/**
 *@description
 */
class DownModelListPresenter(val rootView: DownModelListContract.View) : DownModelListContract.Presenter {
    /**
     * list data, 上次缓存的数据
     */
    private val downloadList = ArrayList<DownModelInfoBean>()

    /**
     * 当前下载的位置
     */
    private var currentIndex = 1

    /**
     * Returns the live list, so the view's adapter and this presenter share the same items.
     */
    override fun getDataList(): MutableList<DownModelInfoBean> {
        return downloadList
    }

    override fun start() {
        refresh()
    }

    override fun refresh() {
        loadDownloadList()
    }

    /**
     * Paging is not used, because refresh loads the whole list at once.
     */
    override fun loadMore() {

    }

    private fun loadDownloadList() {
        rootView.notifyDataSetChanged()
        downloadList.clear()
        // Replaces the contents with the manager's current list, then reports all items as one
        // range starting at 0.
        downloadList.addAll(DownloadManager.getInstance().getDownloadList())
        // refreshAll,hasMore 在这都没太大用处
        rootView.onLoadSuccess(0, downloadList.size, true, false)

        // 从头开始下载
        currentIndex = 0
    }

    /**
     * Positions at or beyond the list size are ignored.
     */
    override fun pauseDownload(position: Int) {
        if (downloadList.size > position) {
            // 在下载列表界面点击暂停下载, 传人的ID是任务ID,不是模型ID
            DownloadManager.getInstance()
                .pause(downloadList[position].taskId)
        }
    }

    /**
     * The file name is the text between the last '/' and the last '.', so ".../files/abc.zip"
     * gives "abc". If there is no slash, or the dot comes before the slash, the name is empty and
     * nothing opens.
     */
    override fun playModel(model: DownModelInfoBean) {
        val url = model.downloadUrl
        var fileName = ""
        val startIndex = url.lastIndexOf('/')
        var endIndex = url.lastIndexOf('.')
        if (startIndex < endIndex && startIndex != -1) {
            fileName = url.substring(startIndex + 1, endIndex)
        }
        if (fileName.isEmpty()) {
            return
        }
        // The tip needs all three conditions: no local file matches the name and size, Wi-Fi is
        // not connected, and the tip flag is still set. Clearing the flag stops later tips.
        // Playback goes ahead either way.
        if (FileUtils.findLocalFile(
                fileName,
                model.fileSize
            ) == null && !NetworkUtils.isWifiConnected() && AppConfig.isShowWifiTip()) {
            AppConfig.setShowWifiTip(false)
            rootView.showMessage(R.string.tip_wifi_play)
        }
        // Needs a view context, because the non-null assertion throws if it is absent.
        ModelDownloadHelper
            .openModel(
                rootView.getViewContext()!!,
                SimpleModelInfo(
                    model.modelId,
                    model.name,
                    model.coverUrl,
                    null,
                    model.fileSize,
                    model.downloadUrl
                )
            )
    }

    /**
     * The manager deletes the entry even when it is not in the local list, but a row is removed
     * only if one is found.
     */
    override fun deleteModel(model: DownModelInfoBean) {
        DownloadManager.getInstance().delete(model)
        val index = downloadList.indexOf(model)
        if (index == -1) {
            return
        }
        downloadList.removeAt(index)
        rootView.notifyItemRemoved(index)
    }

    override fun onDestroy(owner: LifecycleOwner) {

    }

    /**
     * Pauses the task first and then starts it with the shared listener. Nothing happens once
     * currentIndex is past the end, for example after the last item completes.
     */
    override fun startDownload() {
        if (currentIndex < downloadList.size) {
            DownloadManager.getInstance().pause(downloadList[currentIndex].taskId)
            DownloadManager.getInstance()
                .start(downloadList[currentIndex].taskId, downloadListener)
        }
    }

    /**
     * Each callback picks its item by currentIndex, not by the id it receives, and the size checks
     * keep every write within the list.
     */
    private val downloadListener = object : DownloadListener {
        override fun onStart(id: Int) {
            if (downloadList.size > currentIndex) {
                downloadList[currentIndex].taskId = id
                downloadList[currentIndex].status = ModelDownStatus.STATUS_START.index
            }
        }

        override fun onProgress(id: Int, progress: Float, offset: Long) {
            Logger.d("SUN", "down__" + progress)
            if (downloadList.size > currentIndex) {
                // Progress is cut to an integer, so 42.9 becomes 42.
                downloadList[currentIndex].progress = progress.toInt()
                rootView.notifyItemChanged(currentIndex)
            }
        }

        override fun onCompleted(id: Int, path: String) {
            Logger.d("SUN", "down__completed__" + id + "__" + path)
            if (downloadList.size > currentIndex) {
                // Clears taskId and sets progress to 100, then advances currentIndex so the next
                // startDownload takes the following item.
                downloadList[currentIndex].taskId = 0
                downloadList[currentIndex].status =
                    ModelDownStatus.STATUS_COMPLETE.index
                downloadList[currentIndex].progress = 100
                rootView.notifyItemChanged(currentIndex)
                currentIndex++
            }
        }

        override fun onCanceled(id: Int) {
            Logger.d("SUN", "down__canceled__$id")

            if (downloadList.size > currentIndex) {
                // Cancel marks the item as stopped but does not advance, so a later startDownload
                // picks up the same item.
                downloadList[currentIndex].status =
                    ModelDownStatus.STATUS_STOP.index
                rootView.notifyItemChanged(currentIndex)
            }

        }

        override fun onError(id: Int, e: Exception) {
            Logger.d("SUN", "down__error__$id")

            if (downloadList.size > currentIndex) {
                // An error clears taskId and moves on the same way completion does.
                downloadList[currentIndex].taskId = 0
                downloadList[currentIndex].status =
                    ModelDownStatus.STATUS_ERROR.index
                rootView.notifyItemChanged(currentIndex)
                currentIndex++
            }

        }

        override fun onPending(id: Int) {
        }
    }
}
