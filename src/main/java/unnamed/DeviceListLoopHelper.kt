/*
 * Polls device status in the background while a lifecycle is alive and hands fresh results to a
 * listener. setDeviceList stores the list, queues unseen devices as pending and starts an IO loop
 * that every 3 seconds polls up to 20 devices, pending first, filtered by state and round. Results
 * go to the main dispatcher; while loopState is nonzero they are buffered and flushed deduplicated
 * on setLoopState(0). Lifecycle destruction stops the loop.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.sequences.sortedBy

class DeviceListLoopHelper(@JvmField val lifecycle: Lifecycle) : DefaultLifecycleObserver {
    private var dataChange: ((List<DeviceBoxInfoBean>) -> Unit)? = null

    @JvmField
    var deviceList: ArrayList<DeviceBoxInfoBean>

    /**
     * Devices added but not yet polled; they take priority over deviceList and are removed once
     * polled.
     */
    @JvmField
    var pendingList: ArrayList<DeviceBoxInfoBean>?

    @JvmField
    var running = false

    /**
     * Results buffered while loopState is nonzero; accessed under the instance lock.
     */
    @JvmField
    var cachedResults: ArrayList<DeviceBoxInfoBean>?

    @JvmField
    var loopJob: Job? = null

    @JvmField
    var visible: Boolean

    /**
     * Zero sends results straight to the listener; any other value buffers them.
     */
    @JvmField
    var loopState = 0

    init {
        lifecycle.addObserver(this)
        deviceList = ArrayList()
        pendingList = ArrayList()
        cachedResults = ArrayList()
        visible = true
    }

    /**
     * Removes both returned and polled beans, so a polled device leaves the queue even if no
     * result came back for it.
     */
    fun removeFromPending(resultList: List<DeviceBoxInfoBean>?, loopList: ArrayList<DeviceBoxInfoBean>) {
        synchronized(this) {
            if (resultList != null) {
                for (bean in resultList) {
                    pendingList?.remove(bean)
                }
            }
            for (bean in loopList) {
                pendingList?.remove(bean)
            }
        }
    }

    fun setDataChangeListener(dataChange: ((List<DeviceBoxInfoBean>) -> Unit)?) {
        this.dataChange = dataChange
    }

    fun setVisible(isVisible: Boolean) {
        visible = isVisible
    }

    suspend fun loadNextBatch(count: Int) {
        val batch = ArrayList<DeviceBoxInfoBean>()
        synchronized(this) {
            // An empty pending queue falls back to the full list, whose first 20 devices are then
            // polled each round.
            val source = if (!pendingList.isNullOrEmpty()) pendingList else deviceList
            if (source != null) {
                if (source.size > 20) {
                    batch.addAll(source.subList(0, 20))
                } else {
                    batch.addAll(source)
                }
            }
        }
        val loopList = ArrayList<DeviceBoxInfoBean>()
        val buffer = StringBuffer()
        // Offline devices are polled every fourth round, unconnected and online ones every second round
        for (bean in batch) {
            when (bean.extra.state) {
                // With the counter running 1, 2, 3, 4, offline devices are taken only on round 4
                // and the next branch on rounds 2 and 4.
                DeviceBoxState.OFFLINE -> if (count % 4 == 0) {
                    loopList.add(bean)
                    buffer.append(bean.name)
                    buffer.append(",")
                }
                DeviceBoxState.UNCONNECT, DeviceBoxState.ONLINE -> if (count % 2 == 0) {
                    loopList.add(bean)
                    buffer.append(bean.name)
                    buffer.append(",")
                }
                else -> {
                    // Devices in any other state are polled on every round.
                    loopList.add(bean)
                    buffer.append(bean.name)
                    buffer.append(",")
                }
            }
        }
        LogUtils.e("DeviceListLoopHelper hashCode:" + lifecycle.hashCode() + " size:" + batch.size + " loadListInfo:" + buffer)
        if (loopList.isEmpty()) {
            return
        }
        // Runs on the loop's IO coroutine; a null or empty result dispatches nothing.
        val resultList = BoxListDataController.getInstance().collectLoopDevices(loopList)
        if (!resultList.isNullOrEmpty()) {
            // Dispatch hops to the main dispatcher, while the pending removal below continues on
            // the loop coroutine without waiting for it.
            lifecycle.coroutineScope.launch(DispatcherProvider.main()) {
                dispatchResult(resultList)
            }
        }
        removeFromPending(resultList, loopList)
    }

    fun setDeviceList(list: ArrayList<DeviceBoxInfoBean>) {
        synchronized(this) {
            deviceList = list
            for (bean in list) {
                // Duplicates are skipped, so a device is queued once; beans missing from the new
                // list stay pending.
                if (pendingList?.contains(bean) == true) {
                    continue
                }
                pendingList?.add(bean)
            }
            startLoop()
        }
    }

    fun setLoopState(newState: Int) {
        loopState = newState
        if (newState == 0) {
            synchronized(this) {
                // Flushes everything buffered while the state was nonzero as one deduplicated
                // list, then clears the buffer.
                if (!cachedResults.isNullOrEmpty()) {
                    sortAndDistinct(cachedResults!!)
                    dataChange?.invoke(cachedResults!!)
                    cachedResults?.clear()
                }
            }
        }
    }

    fun dispatchResult(resultList: List<DeviceBoxInfoBean>) {
        DeviceUpgradeManager.getInstance().checkUpgradeStatus(resultList)
        BoxFormatTfStateHelper.instance.onPollData(resultList)
        if (loopState == 0) {
            dataChange?.invoke(resultList)
            return
        }
        // Results are held back until the loop state returns to 0
        synchronized(this) {
            if (cachedResults == null) {
                cachedResults = ArrayList()
            }
            cachedResults?.addAll(resultList)
        }
    }

    /**
     * Keeps only the first occurrence of each bean by equals, in original order, editing the list
     * in place; for example A, B, A, C becomes A, B, C.
     */
    fun sortAndDistinct(list: ArrayList<DeviceBoxInfoBean>) {
        val sorted = list.asSequence()
            .mapIndexed { i, bean -> i to bean }
            .distinctBy { it.second }
            .sortedBy { it.first }
            .map { it.second }
            .toList()
        list.clear()
        list.addAll(sorted)
    }

    fun startLoop() {
        running = true
        // Calling again while the job is active only sets running; a cancelled or finished job is
        // replaced.
        if (loopJob?.isActive == true) {
            return
        }
        // Polls every 3 seconds; the round counter wraps after 4 rounds
        loopJob = lifecycle.coroutineScope.launch(DispatcherProvider.io()) {
            var count = 0
            while (running) {
                count++
                if (visible) {
                    loadNextBatch(count)
                }
                delay(3000L)
                if (count == 4) {
                    count = 0
                }
            }
        }
    }

    private fun cancelLoop() {
        running = false
        loopJob?.cancel()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cancelLoop()
    }
}
