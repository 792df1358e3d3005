/*
 * Loads paged lists of videos stored on a box device for the tab named by tabKey and merges each
 * page into the base class's data list. setupDevice must run first, because every loader returns
 * code -1 while boxInfo is null. loadPage fetches on the IO dispatcher, turns repository responses
 * into VideoDelayInfoBean rows, then on the main thread updates the list and posts a
 * NetListLiveData state. A polling job re-reads each row's upload state every seven seconds, gated
 * by the looping flag and loopJob. Row actions change the shared list in place and post the
 * changed position through indexLive.
 */
package unnamed

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.rentetia.baselibrary.model.bean.PostMediaVideoInfoBean
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.PrintInfoBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoFileBean
import com.rentetia.moduledevices.utils.VideoEnumTab

import java.text.DecimalFormat

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData
import com.rentetia.baselibrary.base.NetListLiveData

class BoxLocalVideoListViewModel : BaseViewModel<VideoDelayInfoBean>() {

    /**
     * The repository is built on first access to localRepo; only cancelItemTask reads it.
     */
    private val localRepoLazy = lazy { UserRepository() }
    private val localRepo get() = localRepoLazy.value

    /**
     * Decides whether loadElapseList takes times from the box's start/end strings and keeps sizes
     * unscaled.
     */
    private var highDevice = false
    var boxInfo: DeviceBoxInfoBean? = null
        private set
    var playBackGroup: VideoDelayInfoBean? = null
        private set
    private var boxRepo = IotDevicesRepository2()
    private val fileRepo = DeviceBoxRepository()
    /**
     * Chooses the loader in loadPage, turns polling off for PLAY_BACK_GROUP and sets the flag
     * passed to the delete calls.
     */
    var tabKey = VideoEnumTab.DELAY_VIDEO.tag

    /**
     * Carries the position of a row changed in place; after a removal it is the removed row's
     * former position.
     */
    private var mutableIndex = MutableLiveData2<Int>()
    val indexLive: LiveData<Int> = mutableIndex
    /**
     * Advanced only after a successful load, so after a failed page loadNextPage asks for the same
     * page again.
     */
    private var currentPage = 1

    private var mutableCount = MutableLiveData2<Int>()
    val countLive: LiveData<Int> = mutableCount
    private var mutableItems = MutableLiveData2<VideoDelayInfoBean>()
    val itemsLive: LiveData<VideoDelayInfoBean> = mutableItems
    private var mutableToast = MutableLiveData2<Pair<Boolean, String>>()
    val toastLive: LiveData<Pair<Boolean, String>> = mutableToast
    private var mutableLoading = MutableLiveData2<Boolean>()
    val loadingLive: LiveData<Boolean> = mutableLoading
    private val mutableNetState = MutableLiveData2<NetListLiveData>()
    val netStateLive: LiveData<NetListLiveData> = mutableNetState


    /**
     * The stored values are read by all three loaders and by the delete, rename and upload calls.
     */
    fun setupDevice(boxInfo: DeviceBoxInfoBean?, playBackGroup: VideoDelayInfoBean?, highDevice: Boolean) {
        this.boxInfo = boxInfo
        this.playBackGroup = playBackGroup
        this.highDevice = highDevice
    }

    fun loadNextPage() {
        loadPage(currentPage + 1)
    }

    fun loadPage(pageIndex: Int) {
        // An empty handler, so a throwable that escapes the try block below goes no further than
        // this launch.
        val ex = CoroutineExceptionHandler { _, _ -> }
        viewModelScope.launch(ex + Dispatchers.IO) {//IO线程
            try {
                var response: SimpleResponseBean<ArrayList<VideoDelayInfoBean>>
                // DELAY_VIDEO reads time-lapse entries, PLAY_BACK_GROUP reads one row per print
                // record, and any other tag reads the files of playBackGroup.
                when (tabKey) {
                    VideoEnumTab.DELAY_VIDEO.tag -> response = loadElapseList(pageIndex)
                    VideoEnumTab.PLAY_BACK_GROUP.tag -> response = loadVideoList(pageIndex)
                    else -> response = loadPlayBackList(pageIndex)
                }
                withContext(Dispatchers.Main) {//UI线程
                    getLoadingDialog().value = false
                    // A nonzero code leaves the list and currentPage unchanged; the last Error
                    // argument marks whether the first page failed.
                    if (response.code != 0) {
                        LogUtils.e("BoxVideo", "code:${response.code} msg:${response.msg} can't load")
                        mutableNetState.value = NetListLiveData.Error(response.code, response.msg ?: "", pageIndex == 1)
                        return@withContext
                    }
                    currentPage = pageIndex
                    val list = response.result ?: ArrayList()
                    // Page 1 replaces the list; later pages are appended to the same list object,
                    // which is then assigned again so observers are notified.
                    if (pageIndex == 1) {
                        getDataList().value = list
                    } else {
                        val current = getDataList().value ?: ArrayList()
                        current.addAll(list)
                        getDataList().value = current
                    }
                    // The first argument is where the new rows start: for page 1 it is 0, and a
                    // later page of 10 rows that brings the list to 30 gives 20. The last argument
                    // is true only when the page brought rows.
                    mutableNetState.value = NetListLiveData.Success(if (pageIndex == 1) 0 else (getDataList().value?.size ?: 0) - list.size, list.size, pageIndex == 1, list.isNotEmpty())
                }
            } catch (ex: Throwable) {
                LogUtils.e("BoxVideo", "catch failure")
                LogUtils.e("BoxVideo", ex)
                withContext(Dispatchers.Main) {
                    getLoadingDialog().value = false
                    mutableNetState.value = NetListLiveData.Error(-1, ex.message ?: "", pageIndex == 1)
                }
            }
        }
    }

    /**
     * Launching does not set looping; if it is false, the while condition ends the job at once, so
     * resumeLooping or restartLoop must set it first.
     */
    fun startLoop2() {
        val toList = getDataList().value
        if (tabKey == VideoEnumTab.PLAY_BACK_GROUP.tag || toList.isNullOrEmpty()) return
        LogUtils.e("BoxLocalVideoListViewModel   startLoop()")
        loopJob?.cancel()
        val ex = CoroutineExceptionHandler { _, _ -> }
        loopJob = viewModelScope.launch(ex + Dispatchers.IO) {
            //轮询列表中视频的上传状态
            val videos = ArrayList(toList)
            val reqGap = 7000L
            while (isActive && looping) {
                for (video in videos) {
                    if (!isActive || !looping) break
                    // Each row fetches the whole page recorded in its pageNo and looks for the
                    // entry equal to it, so ten rows from page 1 mean ten requests per round; a
                    // row no longer found is skipped.
                    val latest = (if (tabKey == VideoEnumTab.DELAY_VIDEO.tag) loadElapseList(video.pageNo) else loadPlayBackList(video.pageNo)).result?.find { it == video } ?: continue
                    withContext(Dispatchers.Main) {
                        updateUpload(latest)
                    }
                }
                // The pause comes after a full pass over all rows, not after each row.
                delay(reqGap)
            }
        }
    }

    /**
     * Cleared by stopLoop2 and set by resumeLooping and restartLoop; the loop checks it before
     * each request.
     */
    private var looping = false
    fun stopLoop2() {
        // On the PLAY_BACK_GROUP tab this returns before clearing looping or cancelling the job.
        if (tabKey == VideoEnumTab.PLAY_BACK_GROUP.tag) return
        LogUtils.e("BoxLocalVideoListViewModel   stopLoop()")
        looping = false
        loopJob?.cancel()
    }

    fun resumeLooping() {
        looping = true
        startLoop2()
    }

    private var loopJob: Job? = null

    /**
     * Stopping first cancels any running job; startLoop2 then starts a fresh one with a new
     * snapshot of the list.
     */
    fun restartLoop() {
        stopLoop2()
        looping = true
        startLoop2()
    }

    /**
     * 全选或取消全选
     */
    fun toggleSelectAll() {
        val current = getDataList().value ?: return
        // An empty list counts as all selected, so it ends with an empty selection.
        val allSelected = current.all { it.isSelect }
        current.forEach { it.isSelect = !allSelected }
        // When every row was selected, all are cleared and the selection is emptied; otherwise all
        // are selected and the selection is the list object itself.
        setSelectList(if (allSelected) ArrayList() else current)
        getDataList().value = current
    }

    fun refresh() {
        val first = 1
        loadPage(first)
    }

    fun updateItem(info: VideoDelayInfoBean) {
        var toList = getDataList().value
        // Rows are found by indexOf, so matching depends on the bean's equality, not on object
        // identity.
        var index = toList?.indexOf(info)
        if (toList != null && index != null && index != -1) {
            toList[index].update(info)
            mutableIndex.value = index
        }
    }

    /**
     * After the storage usage refresh returns, the row is removed locally and its former position
     * is posted.
     */
    fun cancelItemTask(item: VideoDelayInfoBean) {
        getLoadingDialog().value = true
        viewModelScope.launch(Dispatchers.IO) {
            localRepo.refreshStorageUsage()
            withContext(Dispatchers.Main) {
                getLoadingDialog().value = false
                var toList = getDataList().value
                var index = toList?.indexOf(item)
                if (toList != null && index != null && index != -1) {
                    toList.remove(item)
                    mutableIndex.value = index
                }
            }
        }
    }

    fun updateUpload(info: VideoDelayInfoBean) {
        var toList = getDataList().value
        var index = toList?.indexOf(info)
        if (toList != null && index != null && index != -1) {
            LogUtils.e("BoxLocalVideoListViewModel tabKey:${tabKey} updateItem   newUpload:${info.upload}  localUpdate:${toList[index].upload}  -----${toList[index]}")
            // Only the upload state and the cloud id are copied; the other fields of the stored
            // row stay as they are.
            toList[index].upload = info.upload
            // an uploaded video carries its cloud id, by which its row opens
            toList[index].cloudElapseVideoId = info.cloudElapseVideoId
            mutableIndex.value = index
        }
    }

    fun deleteItem(item: VideoDelayInfoBean) {
        getLoadingDialog().value = true
        viewModelScope.launch(Dispatchers.IO) {
            // A null response counts as failure; success needs code 0.
            var result = boxRepo.getElapseRemote(boxInfo, item, tabKey == VideoEnumTab.PLAY_BACK_GROUP.tag)?.code == 0
            withContext(Dispatchers.Main) {
                getLoadingDialog().value = false
                if (result) {
                    //删除成功
                    var toList = getDataList().value
                    var index = toList?.indexOf(item)
                    if (toList != null && index != null && index != -1) {
                        toList.remove(item)
                        mutableIndex.value = index
                    }
                } else {
                    //删除失败
                    getToastRes().value = com.rentetia.baselibrary.R.string.failed_delete
                }
            }
        }
    }

    fun deleteVideo(infoBean: VideoDelayInfoBean) {
        getLoadingDialog().value = true
        // The bean goes to getElapseRenameRemote; on success its name is copied into the stored
        // row, and on failure the failed_delete text is shown.
        boxRepo.getElapseRenameRemote(boxInfo, infoBean, object : ResultCallback2<Boolean> {
            override fun onSuccess(data: Boolean?) {
                getLoadingDialog().value = false
                //修改列表中数据，保证显示的名称正确
                var toList = getDataList().value
                var index = toList?.indexOf(infoBean)
                if (toList != null && index != null && index != -1) {
                    toList[index].name = infoBean.name
                    mutableIndex.value = index
                }
            }

            override fun onError(code: Int, msg: String?, err: Throwable?) {
                getLoadingDialog().value = false
                getToastRes().value = com.rentetia.baselibrary.R.string.failed_delete
            }
        }
        )
    }

    /**
     * Asks the box to upload the item's file to the cloud; on success the row shows it uploading and the upload
     * state is polled again.
     */
    fun uploadToCloud(item: VideoDelayInfoBean) {
        // Without a box this returns without showing loading or any message.
        val box = boxInfo ?: return
        // A null path or token is sent as an empty string.
        val ctrl = hashMapOf<String, Any?>("cmd" to "upload", "printId" to item.printId, "file" to (item.path ?: ""), "token" to (box.keyFileToken ?: ""))
        getLoadingDialog().value = true
        boxRepo.getDeviceControl(true, box, hashMapOf("ctrlVideoFiles" to ctrl), object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                getLoadingDialog().value = false
                val index = getDataList().value?.indexOf(item) ?: -1
                if (index != -1) {
                    // Set locally at once; the restarted polling later overwrites it with the
                    // box's reported value.
                    getDataList().value!![index].upload = 2
                    mutableIndex.value = index
                }
                restartLoop()
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                getLoadingDialog().value = false
                getToastRes().value = com.rentetia.baselibrary.R.string.load_data_error_text
            }
        })
    }

    /**
     * Changes only the local list; no request is sent.
     */
    fun removeItem(info: VideoDelayInfoBean) {
        var toList = getDataList().value
        var index = toList?.indexOf(info)
        if (toList != null && index != null && index != -1) {
            toList.remove(info)
            mutableIndex.value = index
        }
    }

    /**
     * 收集选中的条目
     */
    fun removeSelected() {
        // Selected rows are only collected into the selection; the data list itself is not
        // changed.
        val toDelete = ArrayList<VideoDelayInfoBean>()
        val current = getDataList().value
        if (current != null) {
            current.forEach { if (it.isSelect) toDelete.add(it) }
            setSelectList(toDelete)
        }
    }

    /**
     * 删除传入的视频文件
     */
    fun removeFiles(context: Context, toDelete: ArrayList<VideoDelayInfoBean>) {
        if (toDelete.isEmpty()) return
        val msg = context.getString(R.string.m_devices_text_box_remove_file_loading)
        // The flag true opens the progress message; it is formatted with an empty argument only
        // for more than one file, and a single file gets empty text.
        mutableToast.value = Pair(true, if (toDelete.size > 1) msg.format("") else "")
        viewModelScope.launch(Dispatchers.IO) {
            // Deletes run one after another and their results are ignored; refresh reloads page 1,
            // so a failed delete shows only as a row that stays.
            for (item in toDelete) {
                boxRepo.getElapseRemote(boxInfo, item, tabKey == VideoEnumTab.PLAY_BACK_GROUP.tag)
            }
            withContext(Dispatchers.Main) {
                mutableToast.value = Pair(false, "")
                refresh()
            }
        }
    }

    fun findPrintInfo(list: ArrayList<PrintInfoBean>, printId: String?): PrintInfoBean? {
        // An id that is not exactly 24 characters returns null without scanning; otherwise the
        // first record with an equal id is returned.
        if (!printId.isNullOrEmpty() && 24 == printId.length) {
            for (item in list) {
                if (item.printId == printId) return item
            }
        }
        return null
    }

    fun formatDuration(time: Long): String {
        var format = DecimalFormat("00")
        var sb = StringBuilder()
        //小时
        var hour = time / (60 * 60 * 1000)
        if (hour > 0) {
            sb.append("" + format.format(hour) + ":")
        } else {
            sb.append("00:")
        }
        //分钟
        var minute = time / (60 * 1000) - 60 * hour
        if (minute > 0) {
            sb.append("" + format.format(minute) + ":")
        } else {
            sb.append("00:")
        }
        //秒
        var second = time / 1000 - 60 * 60 * hour - 60 * minute
        sb.append("${format.format(second)}")
        return sb.toString()
    }

    suspend fun loadPlayBackList(pageIndex: Int): SimpleResponseBean<ArrayList<VideoDelayInfoBean>> {
        // A missing box or group gives a null response or an empty print id.
        val response = boxInfo?.let { boxRepo.getLocalPlayBackDetail(it, playBackGroup?.printId ?: "", pageIndex) }
        val result = SimpleResponseBean<ArrayList<VideoDelayInfoBean>>().apply {
            code = response?.code ?: -1
            msg = response?.msg ?: ""
        }
        // A failure returns the code with a null result, while a success with no content returns
        // an empty list.
        if (null == response || response.code != 0) return result
        val source = ArrayList<VideoDelayInfoBean>()
        val fileArr: List<VideoFileBean>? = response.result?.content
        if (null == fileArr) {
            result.result = source
            return result
        }
        for (item in fileArr) {
            // The row id joins the file name and the group's print id; a null group id becomes the
            // text "null".
            val video = VideoDelayInfoBean("${item.file}${playBackGroup?.printId}")
            val date = item.getStartTime("rec-")
            video.createTime = date ?: 0L
            // The duration is in seconds, so it is multiplied by 1000 to match the millisecond
            // start time.
            video.endTime = video.createTime + (item.duration ?: 0L) * 1000
            //用于计算相机视频时间
            val startTime = formatDuration(video.createTime - (playBackGroup?.createTime ?: 0))
            val endTime = formatDuration(video.endTime - (playBackGroup?.createTime ?: 0))
            video.name = "%s-%s".format(startTime, endTime)
            video.media = VideoInfoBean(
                "${playBackGroup?.media?.url ?: ""}", video = PostMediaVideoInfoBean(
                    duration = item.duration?.toFloat() ?: 0f,
                    size = (item.size ?: 0L) * 1024L
                ), width = 0, height = 0
            )
            video.printId = playBackGroup?.printId ?: ""
            video.upload = item.upload ?: 0
            video.path = item.file
            video.isOldData = playBackGroup?.isOldData ?: false
            // The polling loop uses pageNo to fetch this row's page again.
            video.pageNo = pageIndex //存储查询第几页的条目
            source.add(video)
        }
        result.result = source
        return result
    }

    suspend fun loadElapseList(pageIndex: Int): SimpleResponseBean<ArrayList<VideoDelayInfoBean>> {
        val response = boxInfo?.let { boxRepo.getElapseInfo(it, pageIndex) }
        val result = SimpleResponseBean<ArrayList<VideoDelayInfoBean>>()
        //盒子返回的错误码优先
        if ((response?.result?.code ?: 0) != 0) {
            result.code = response?.result?.code ?: -1
            result.msg = response?.result?.msg ?: ""
        } else {
            result.code = response?.code ?: -1
            result.msg = response?.msg ?: ""
        }
        if (null == response || result.code != 0) return result
        val items = ArrayList<VideoDelayInfoBean>()
        result.result = items
        val content = response.result?.content ?: return result
        // Only entries with files and 24-character ids are looked up, all in one record request.
        val printIds = ArrayList<String>()
        for (item in content) {
            if (!item.elapsefiles.isNullOrEmpty() && item.printId?.length == 24) printIds.add(item.printId!!)
        }
        val printInfos = fileRepo.loadPrintRecordList(printIds)

        for (item in content) {
            if (item.elapsefiles.isNullOrEmpty()) continue
            // Only the first file of each entry becomes a row.
            val file = item.elapsefiles!![0]
            val info = findPrintInfo(printInfos, item.printId)
            val video = VideoDelayInfoBean("${file.file}${item.printId}")
            var size = 0L
            if (highDevice) {
                //高速设备使用盒子返回的开始/结束时间
                video.createTime = item.start?.takeIf { it.isNotEmpty() }
                    ?.let { TimeUtils.parseDate(it, "yyyy-MM-dd_HH-mm-ss").time } ?: 0L
                video.endTime = item.end?.takeIf { it.isNotEmpty() }
                    ?.let { TimeUtils.parseDate(it, "yyyy-MM-dd_HH-mm-ss").time } ?: 0L
            } else {
                val startTime = file.getStartTime("rec-elapse-") ?: 0L
                video.createTime = startTime
                video.endTime = startTime + (file.duration ?: 0L) * 1000
            }
            video.name = info?.name ?: item.gcodeName ?: ""
            // High-speed devices report the size unscaled; other devices report a value that is
            // multiplied by 1024.
            size = if (highDevice) file.size ?: 0L else (file.size ?: 0L) * 1024L
            video.timelapseId = info?.timelapseId ?: ""
            video.cloudElapseVideoId = file.cloudElapseVideoId
            video.media = VideoInfoBean(
                info?.gcodeThumbnail ?: "", video = PostMediaVideoInfoBean(
                    duration = file.duration?.toFloat() ?: 0f,
                    size = size
                ), width = 0, height = 0
            )
            video.mediaName = file.name ?: ""
            video.printId = item.printId ?: ""
            video.upload = file.upload ?: 0
            video.path = file.file
            video.isOldData = item.isOldData()
            video.pageNo = pageIndex
            items.add(video)
        }
        return result
    }

    /**
     * Builds one row per print record that has files, keyed by the print id, with the file count
     * in recordCount.
     */
    suspend fun loadVideoList(pageIndex: Int): SimpleResponseBean<ArrayList<VideoDelayInfoBean>> {
        val response = boxInfo?.let { boxRepo.getLocalVideoRecords(it, pageIndex) }
        val simpleResult = SimpleResponseBean<ArrayList<VideoDelayInfoBean>>()
        simpleResult.code = response?.code ?: -1
        simpleResult.msg = response?.msg ?: ""
        if (null == response || response.code != 0) return simpleResult
        val videos = ArrayList<VideoDelayInfoBean>()
        simpleResult.result = videos
        val result = response.result
        if (null == result) return simpleResult
        val content = result.content ?: return simpleResult
        val printIds = ArrayList<String>()
        for (item in content) {
            if (item.fileCount > 0 && !item.printId.isNullOrEmpty() && 24 == item.printId!!.length) printIds.add(item.printId!!)
        }
        //直接请求打印记录列表
        val printInfos = fileRepo.loadPrintRecordList(printIds)

        for (item in content) {
            if (item.fileCount <= 0) continue
            val info = findPrintInfo(printInfos, item.printId)
            val video = VideoDelayInfoBean(item.printId ?: "")
            // Unlike loadElapseList, a parse failure here is caught, so the row keeps its default
            // times.
            try {
                if (!item.start.isNullOrBlank()) {
                    video.createTime = TimeUtils.parseDate(item.start ?: "", "yyyy-MM-dd__HH-mm-ss").time
                }
                if (!item.end.isNullOrBlank()) {
                    video.endTime = TimeUtils.parseDate(item.end ?: "", "yyyy-MM-dd__HH-mm-ss").time
                }
            } catch (t: Throwable) {
                //时间解析失败时保留默认值
            }
            video.printId = item.printId ?: ""
            video.name = info?.name ?: item.gcodeName ?: ""
            video.media = VideoInfoBean(info?.gcodeThumbnail ?: "", width = 0, height = 0)
            video.recordCount = item.fileCount
            video.size = (item.size)
            video.isOldData = item.isOldData()
            videos.add(video)
        }
        return simpleResult
    }
}
