/*
 * Polls the cloud slice repository for the gcode ids in pendingGcodeIds and posts the results as
 * SliceStateEvent on the default EventBus. Every add starts the interval poll unless one is
 * already live. Each tick copies the set, fetches those ids, and drops ids whose state is neither
 * 3 nor 4. retain and release count users, and a release that brings the count to zero or below
 * clears everything.
 */
package unnamed

import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.model.bean.SliceStateEvent
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable

/**
 * 切片状态轮询器
 * @description 提示: 轮询3秒后执行1次, 之后按照6秒间隔重复执行
 */
class SliceStatePoller {

    val gcodeRepository = CloudSliceRepository()

    /** 切片gcode状态轮询订阅 */
    var pollSubscription: io.reactivex.disposables.Disposable? = null

    var refCount = AtomicInteger(0)

    /** 内部使用Set集合, 防止重复添加gcodeId */
    val pendingGcodeIds = HashSet<String>()

    /**
     * 使用单例
     */
    companion object {

        /** 获取单例 */
        @Suppress("unused")
        fun getInstance(): SliceStatePoller = lazyInstance.value

        /**
         * 双重检查锁定
         */
        private val lazyInstance: Lazy<SliceStatePoller> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }

        private fun createInstance(): SliceStatePoller = SliceStatePoller()
    }

    /** 添加1个切片gcodeId在状态轮询队列 */
    fun addGcodeId(gcodeId: String) {
        synchronized(pendingGcodeIds) {
            pendingGcodeIds.add(gcodeId)
        }
        startPolling()
    }

    /** 添加多个切片gcodeId在状态轮询队列 */
    fun addGcodeIds(gcodeIds: List<String>) {
        synchronized(pendingGcodeIds) {
            for (gcodeId in gcodeIds) {
                pendingGcodeIds.add(gcodeId)
            }
        }
        startPolling()
    }

    /** 重置轮询gcodeId队列信息 */
    fun reset() {
        synchronized(pendingGcodeIds) {
            pendingGcodeIds.clear()
        }
        gcodeRepository.clearDisposables()
        // Once the subscription is disposed, a later addGcodeId starts a fresh poll, because
        // startPolling only skips when the subscription is live.
        pollSubscription?.dispose()
    }

    /** 引用计数加1 */
    fun retain() {
        refCount.incrementAndGet()
    }

    /** 开启轮询 */
    fun startPolling() {
        // 已经处于订阅中, 不用再次订阅
        if (pollSubscription != null && pollSubscription?.isDisposed == false) {
            return
        }
        // The first tick comes after 3 s and then every 6 s. Ticks are filtered out while the set
        // is empty, so no fetch is made until ids arrive.
        pollSubscription = Observable.interval(3, 6, TimeUnit.SECONDS)
            .filter {
                pendingGcodeIds.isNotEmpty()
            }.map {
                val itemIds = ArrayList<String>()
                synchronized(pendingGcodeIds) {
                    for (id in pendingGcodeIds) {
                        itemIds.add(id)
                    }
                }
                // The fetch runs inside map, on the interval's scheduler thread, and the list it
                // returns goes to processGcodes.
                gcodeRepository.fetchGcodeByIdList(itemIds)
            }.retry().subscribe({
                processGcodes(it)
            }) {}
    }

    /** 分离出已经完成或失败状态的切片 */
    private fun processGcodes(items: List<GcodeSimpleBean>) {
        val lists = ArrayList<GcodeSimpleBean>()
        items.onEach { item ->
            // 状态不是3或4的切片不再轮询
            if (item.state != 3 && item.state != 4) {
                synchronized(pendingGcodeIds) {
                    pendingGcodeIds.remove(item.id)
                }
            }
            lists.add(item)
        }
        if (lists.isNotEmpty()) {
            // 发送切片状态事件
            EventBus.getDefault().post(SliceStateEvent(lists))
        }
    }

    /** 引用计数减1, 归零时停止轮询 */
    fun release() {
        val count = refCount.decrementAndGet()
        // The <= 0 test also covers extra calls: with no retain, the first release gives -1 and
        // still resets.
        if (count <= 0) {
            reset()
        }
    }
}
