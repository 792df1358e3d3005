/*
 * Loads a device box's playback recordings into a grouped list, then fills in each recording's
 * print title and thumbnail. A box change or a refresh calls loadPlaybacks, which fetches the
 * record list on the IO dispatcher and parses it under listMutex into dataList as date header rows
 * followed by recording rows. It then posts success or error and, on the main thread, clears
 * loading and starts fetchPrintDetails. That second job reads a snapshot of dataList under the
 * same mutex and updates the items one by one, posting after each.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.Loading
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.print.videoback.VideoBackInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.TimeZone

class VideoBackViewModel2: VideoBackViewModel() {
    private val deviceRepository = IotDevicesRepository2()
    private val recordRepository = DeviceBoxRepository()
    /**
     * Holds the detail-fetch job so that the next parse can cancel it before dataList is rebuilt.
     */
    private var loadJob: Job? = null
    /**
     * Guards dataList between parsePlaybacks and the snapshot taken in fetchPrintDetails.
     */
    private val listMutex = Mutex()

    override fun onBoxInfoChanged(boxInfo: DeviceBoxInfoBean) {
        saveBoxInfo(boxInfo)
        //获取回放数据
        loadPlaybacks(boxInfo)
    }

    private fun loadPlaybacks(boxInfo: DeviceBoxInfoBean) {
        // This uses value rather than postValue, so the method must be called on the main thread;
        // the coroutine switches back to Main before it clears the flag.
        loadingLiveData.value = Loading(true)
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception, including a JSON parse or cast failure, turns the result into false,
            // so a malformed response is reported as an error instead of escaping the coroutine.
            val success = kotlin.runCatching {
                val response = deviceRepository.getRecordList(boxInfo)
                if (response != null && response.code == 0 && response.result != null) {
                    val responseStr = response.result.toString()
                    // The text is parsed only if it contains this word, ignoring case; otherwise
                    // the load counts as failed.
                    if (responseStr.contains("playbacks", true)) {
                        listMutex.withLock { parsePlaybacks(responseStr) }
                        return@runCatching true
                    }
                }
                return@runCatching false
            }.getOrDefault(false)
            if (success) {
                listLiveData.postValue(NetListLiveData.Success(0, 1, true, false))
            } else {
                listLiveData.postValue(NetListLiveData.Error(1, "", true))
            }
            withContext(Dispatchers.Main) {
                loadingLiveData.value = Loading(false)
                //加载每条任务的轮播图和名称
                fetchPrintDetails()
            }
        }
    }

    @Throws(JSONException::class)
    private fun parsePlaybacks(playbacksStr: String) {
        //停止上一个数据加载任务
        loadJob?.cancel()
        dataList.clear()

        val playbacksObj = JSONObject(playbacksStr)
        val playbacks = playbacksObj.getJSONArray("playbacks")
        // Groups and records are both read from last to first, so the list shows them in reverse
        // order; for example, days A, B and C in the response appear as C, B, A.
        for (i in playbacks.length() - 1 downTo 0) {
            val bean = playbacks[i] as JSONObject
            var date = ""
            // Each key adds a header row, but date keeps only the last key, and only that key's
            // records are read below, so each group is expected to hold a single day key.
            for (key in bean.keys()) {
                date = key
                val dayDate: Date = TimeUtils.parseDate(date, "yyyy-MM-dd")
                // Today's group is shown with the today label instead of the date
                val title = if (TimeUtils.isSameDay(System.currentTimeMillis(), dayDate.time, TimeZone.getDefault())) {
                    todayText
                } else {
                    date
                }
                dataList.add(VideoBackInfoBean(itemViewType = 0, date = title))
            }

            val records = bean.getJSONArray(date)
            for (j in records.length() - 1 downTo 0) {
                val record = records[j] as JSONObject
                // These casts throw if a field is missing or is not a string, which aborts the
                // parse and makes the load report an error.
                val printId = record["printId"] as String
                val start = record["start"] as String
                val end = record["end"] as String
                val info = VideoBackInfoBean()
                val startTs: Date =
                    TimeUtils.parseDate(start, "yyyy-MM-dd__HH-mm-ss")
                val endTs: Date = TimeUtils.parseDate(end, "yyyy-MM-dd__HH-mm-ss")
                info.date = date
                info.printId = printId
                // Start and end are stored as epoch milliseconds in string form, parsed from the
                // double-underscore timestamp format.
                info.start = startTs.time.toString()
                info.end = endTs.time.toString()
                info.itemViewType = 1
                dataList.add(info)
            }
        }
    }

    private fun fetchPrintDetails() {
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            // The list is copied under the lock and the copy is iterated, so a concurrent parse
            // can clear dataList without disturbing this loop; the items themselves are shared and
            // updated in place.
            for (item in listMutex.withLock { dataList.toList() }) {
                if (item.itemViewType == 1) {
                    kotlin.runCatching {
                        recordRepository.getPrintRecord(item.printId)
                    }.getOrNull()?.let { response ->
                        response.result?.let {
                            val model = it.modelInfo
                            item.title = model?.modelName ?: ""
                            item.imageUrl = it.modelInfo?.modelThumbnail ?: ""
                            // Posting after each item lets the list refresh progressively; header
                            // rows are skipped, and a failed request leaves its item unchanged.
                            listLiveData.postValue(NetListLiveData.Success(0, 1, true, false))
                        }
                    }
                    // Waits 100 ms after each recording row, so 20 recordings take at least about
                    // 2 seconds; delay is also where cancellation from parsePlaybacks takes
                    // effect.
                    delay(100)
                }
            }
        }
    }

    override fun onPause() {}
    override fun onResume() {}

    override fun onRefresh() {
        // Does nothing when no box info has been saved.
        getBoxInfo()?.let { loadPlaybacks(it) }
    }
}
