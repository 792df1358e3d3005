package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.ToastMsg
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import unnamed.ResultCallback2 as ResultCallback

/**
 * 打印记录
 */
class PrintRecordViewModel : ViewModel() {

    private val records = ArrayList<PrintRecordListBean>()

    private var deviceIds: Set<String>? = null

    private var filterState: Int = 0

    private val listState = MutableLiveData2<NetListLiveData>()
    private var pageIndex: Int = 1

    private val toast = MutableLiveData2<ToastMsg>()

    private val repository = PrintCloudRepository()

    private val removedIndex = MutableLiveData2<Int>()

    private val hasFilter = MutableLiveData2<Boolean>()

    private fun fetchPage(page: Int) {
        viewModelScope.launch {
            val response =
                repository.getPrintRecordList(
                    page,
                    printState = filterState,
                    printerIds = deviceIds,
                )
            // Page 1 means refresh. pageIndex moves only on success, so a failed loadNextPage asks
            // for the same page again.
            val isRefresh = 1 == page
            val contents = response?.result

            if (response?.code == 0 && contents != null) {
                pageIndex = page
                if (isRefresh) {
                    // Cleared only after a successful response, so a failed refresh keeps the old
                    // list.
                    records.clear()
                }

                // Read before adding so Success reports the inserted range: 20 held plus 10 new
                // gives start 20, count 10. An empty page reports count 0 and false.
                val startPosition = records.size
                val itemCount = contents.list?.size ?: 0
                if (itemCount > 0) {
                    records.addAll(contents.list!!)
                }

                listState.value =
                    NetListLiveData.Success(
                        startPosition,
                        itemCount,
                        isRefresh,
                        itemCount > 0,
                    )
            } else {
                // A missing response is reported as code -1 with an empty message.
                listState.value =
                    NetListLiveData.Error(response?.code ?: -1, response?.msg ?: "", isRefresh)
            }
        }
    }

    fun setFeedbackLogId(pos: Int, feedbackId: String?): PrintRecordListBean? {
        if (pos in records.indices) {
            // A null or blank id is stored as "-1".
            records[pos].feedbackLogId = if (feedbackId.isNullOrBlank()) "-1" else feedbackId
            return records[pos]
        }
        return null
    }

    fun getRecords(): List<PrintRecordListBean> {
        // Returns the backing list itself, so later loads and removals show through it.
        return records
    }

    fun updateRecord(item: PrintRecordListBean, c: (Int) -> Unit) {
        // Matched by id. The callback runs only when a match exists.
        val index = records.indexOfFirst { item.id == it.id }
        if (index >= 0) {
            records[index].update(item)

            c(index)
        }
    }


    fun loadNextPage() {
        fetchPage(pageIndex + 1)
    }

    fun refresh() {
        fetchPage(1)
    }

    fun removeRecord(item: PrintRecordListBean) {
        val index = records.indexOfFirst { item.id == it.id }
        if (index >= 0) {
            records[index].update(item)
            records.remove(item)

            // Index was found before removal, so observers get the old position.
            removedIndex.value = index // 抛移除位置事件
        }
    }

    fun removeRecords(removeList: ArrayList<PrintRecordListBean>, c: () -> Unit) {
        // Posts no removal event. The callback always runs.
        records.removeAll(removeList.toSet())
        c()
    }


    fun setBlogIdForRecords(postId: String, recordIds: ArrayList<String>, r: () -> Unit) {
        // Ids not in the loaded list are skipped.
        recordIds.forEach { recordId ->
            val data = records.find { recordId == it.id }
            data?.blogId = postId
        }
        r()
    }

    // 项目清理时释放资源
    override fun onCleared() {
        repository.clearDisposables()

        super.onCleared()
    }

    fun deleteRecord(item: PrintRecordListBean) {
        repository.deletePrintRecord(
            item.id,
            object : ResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    if (result == true) {
                        toast.value = ToastMsg(R.string.successfully_deleted)

                        // Removed locally only when the server returns true. A failure shows the
                        // server message if non-empty, else the default text.
                        removeRecord(item)
                    } else {
                        toast.value = ToastMsg(R.string.failed_delete)
                    }
                }

                override fun onFailure(code: Int, msg: String?, error: Throwable?) {
                    toast.value = ToastMsg(msg.takeIf { (msg?.length ?: 0) > 0 } ?: R.string.failed_delete)
                }
            },
        )
    }

    // ==================== 公开的只读属性 ====================
    val listState2: LiveData<NetListLiveData> get() = listState
    val toast2: LiveData<ToastMsg> get() = toast
    val removedIndex2: LiveData<Int> get() = removedIndex
    val hasFilter2: LiveData<Boolean> get() = hasFilter

    val filterDeviceIds: Set<String>? get() = deviceIds
    val filterState2: Int get() = filterState

    fun setFilter(
        state: Int = 0,
        fDeviceId: Set<String>? = null,
        notify: Boolean = false,
    ) {
        deviceIds = fDeviceId
        filterState = state
        if (notify) {
            // Active when any device id is set or state is non-zero. Without notify the filter is
            // stored but nothing reloads.
            hasFilter.value = (fDeviceId != null && fDeviceId.isNotEmpty()) || filterState != 0

            refresh()
        }
    }
}
