/*
 * Works out which RecyclerView positions are at least partly on screen, samples them as timed
 * ranges while the list scrolls, and later reports the positions that stayed visible long enough
 * to the subclass through onExposed. Scroll callbacks and the page-visible job feed
 * addExposurePosition. It keeps overlapping ranges in pendingExposures and moves ranges older than
 * exposureDuration into reportQueue. Timed coroutines then flush both lists into reportExposures.
 * Separately, exposedIds removes duplicate item ids for filterNewItems. resetExposure only raises
 * needReset, which the next job or page-visible check uses to clear that set.
 */
package com.rentetia.baselibrary.helper

import android.graphics.Rect
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rentetia.libutils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

abstract class ListExposureHelper<T : Any>(val source: String, private val lifecycle: Lifecycle) :
    DefaultLifecycleObserver {

    init {
        // Registering here is what makes onDestroy run and cancel the jobs when the owner is
        // destroyed.
        lifecycle.addObserver(this)
    }

    private val exposedIds = hashSetOf<String>()

    /**
     * An inclusive range of adapter positions plus the time it was first seen. Merging in
     * addExposurePosition changes min and max in place.
     */
    data class MutableTriple(var min: Int, var max: Int, var time: Long) : Serializable

    private val pendingExposures = arrayListOf<MutableTriple>()
    private val reportQueue = arrayListOf<MutableTriple>()
    private var exposureJob: Job? = null
    private var firstExposureJob: Job? = null
    /**
     * Set by resetExposure. The next startExposureJob reads it and clears it, or
     * pageVisibleExposure with check does.
     */
    private var needReset = AtomicBoolean(false)
    private val stringBuilderHolder = lazy { StringBuilder() }
    protected val stringBuilder get() = stringBuilderHolder.value
    private val locationHolder = lazy { IntArray(2) }
    private val locationBuffer get() = locationHolder.value
    /**
     * Every updateFastFling call rewrites this flag. While it is true, onScrolled ignores all
     * events.
     */
    private var isFastFling = false
    private var lastScrollTime = 0L

    private var visibleRatio = 0.5f
    private val visibleRect = Rect()

    /**
     * The jobs wait 500 ms and then exposureDuration - 500 ms. With the default of 1000, flushes
     * happen at 500 ms and 1000 ms.
     */
    private var exposureDuration = 1000L

    protected abstract fun onNewItems(items: List<T>)

    /**
     * Receives the union of positions from every range in one flush, on the IO dispatcher.
     */
    protected abstract fun onExposed(positions: HashSet<Int>)

    /**
     * Cancels only the initial page-visible job. A scroll-driven exposureJob keeps running.
     */
    fun onPageGone() {
        LogUtils.d("pageGone source=${source}")
        if (firstExposureJob?.isActive == true) {
            LogUtils.d("source=${source},  pageGone cancel firstExposureJob")
            firstExposureJob?.cancel()
        }
    }

    /**
     * Throttled sampling. The first non-idle event only stores its time, and later samples need at
     * least 200 ms between them. Events at t, t+150 and t+260 give one sample at t+260.
     */
    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (isFastFling) return
        LogUtils.d("Exposure --- $source, RecyclerView.onScrolled scrollTime=$lastScrollTime, dx=$dx, dy=$dy, state=${recyclerView.scrollState}")
        // The idle state is sampled by onScrollStateChanged instead.
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) return
        val currTime = System.currentTimeMillis()
        if (lastScrollTime == 0L) {
            lastScrollTime = currTime
            return
        }
        if (currTime - lastScrollTime < 200) return
        LogUtils.d("Exposure --- $source, RecyclerView.onScrolled ")
        lastScrollTime = currTime
        addExposurePosition(recyclerView, currTime)
    }

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        LogUtils.d("Exposure --- $source, RecyclerView.SCROLL_STATE_IDLE = $newState ")
        // Every settle samples once and restarts the timer, so only the timer from the last settle
        // survives.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            addExposurePosition(recyclerView, System.currentTimeMillis())
            startExposureJob()
        }
    }

    fun updateFastFling(recyclerView: RecyclerView, velocityX: Int, velocityY: Int) {
        // Only vertical velocity counts. If maxFlingVelocity is 8000, any |velocityY| above 2640
        // marks a fast fling.
        isFastFling = abs(velocityY) > recyclerView.maxFlingVelocity * 0.33
    }

    /**
     * 将屏幕中可见的item的position加入到曝光集合中
     */
    private fun addExposurePosition(recyclerView: RecyclerView, time: Long, cacheFirst: Boolean = true) {
        // A scroll sample replaces the pending initial job. That job passes false so it does not
        // cancel itself.
        if (cacheFirst && firstExposureJob?.isActive == true) {
            firstExposureJob?.cancel()
        }

        val layoutManager = recyclerView.layoutManager

        // For an unsupported layout manager the range is 0..0, so only position 0 is checked.
        val (min, max) = when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                // Each span reports its own first and last visible position. The smallest first
                // and the largest last cover every span.
                val spanBuffer = IntArray(layoutManager.spanCount)
                layoutManager.findFirstVisibleItemPositions(spanBuffer)
                // Read before the buffer is overwritten by the next call.
                val min = spanBuffer.min()
                layoutManager.findLastVisibleItemPositions(spanBuffer)
                val max = spanBuffer.max()
                min to max
            }

            is GridLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition() to layoutManager.findLastVisibleItemPosition()
            }

            is LinearLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition() to layoutManager.findLastVisibleItemPosition()
            }

            else -> 0 to 0
        }
        LogUtils.d("addExposurePosition source=$source, (min.max)=$min,$max")

        visibleRect.set(0, 0, 0, 0)
        recyclerView.getGlobalVisibleRect(visibleRect)

        // Walks up from min to the first position that passes isPositionExposed. For example, with
        // 3..9 where position 3 shows 30% and position 4 shows 80%, the result is 4. If none
        // passes, nothing is recorded.
        val minAvailable = run {
            if (min <= max) {
                var minTry = min
                while (true) {
                    if (isPositionExposed(recyclerView, minTry, visibleRect)) return@run minTry
                    if (minTry == max) break
                    minTry++
                }
                -1
            } else -1
        }
        if (minAvailable == -1) return

        // Walks down from max but never below minAvailable, which has already passed the test.
        val maxAvailable = run {
            if (minAvailable <= max) {
                var maxTry = max
                while (true) {
                    if (isPositionExposed(recyclerView, maxTry, visibleRect)) return@run maxTry
                    if (maxTry == minAvailable) break
                    maxTry--
                }
                -1
            } else -1
        }
        if (maxAvailable == -1) return
        LogUtils.d("addExposurePosition source=$source, (min.max)2=$minAvailable,$maxAvailable")

        // Example with duration 1000: existing 2..8 seen at t=0 and new 4..10 at t=700. The
        // existing range narrows to 4..8, keeps t=0, and 4..10 is added. A sample at t=1100 then
        // moves 4..8 to reportQueue.
        val newTriple = MutableTriple(minAvailable, maxAvailable, time)
        val iterator = pendingExposures.iterator()
        while (iterator.hasNext()) {
            val existing = iterator.next()
            // A range that has been tracked for the full duration is ready to report, whatever the
            // new sample shows.
            if (newTriple.time - existing.time >= exposureDuration) {
                reportQueue.add(existing)
                iterator.remove()
            } else if (newTriple.min <= existing.max && newTriple.max >= existing.min) {
                if (existing.min <= newTriple.min && newTriple.min <= existing.max) {
                    existing.min = newTriple.min
                }
                if (existing.min <= newTriple.max && newTriple.max <= existing.max) {
                    existing.max = newTriple.max
                }
            } else {
                // A range with no overlap scrolled away before its duration passed, so it is
                // dropped without a report.
                iterator.remove()
            }
        }
        pendingExposures.add(newTriple)
    }

    private fun startExposureJob() {
        if (exposureJob?.isActive == true) {
            LogUtils.d("source=$source, onScrollStateChanged source=$source")
            exposureJob?.cancel()
        }
        exposureJob = lifecycle.coroutineScope.launch {
            LogUtils.d("Exposure --- $source, exposureJob start")
            // Reading and clearing at start ties the reset to this job's reports only.
            val clearExposureCache = needReset.get()
            needReset.set(false)
            delay(500)
            // The first flush reports only ranges already aged into reportQueue. The second, with
            // isClean, also drains every pending range, whether or not it reached
            // exposureDuration.
            flushExposures(isClean = false, clearExposureCache = clearExposureCache)
            delay(exposureDuration - 500)
            flushExposures(isClean = true, clearExposureCache = clearExposureCache)
            LogUtils.d("Exposure --- $source, exposureJob end")
        }
    }

    private fun flushExposures(isClean: Boolean, clearExposureCache: Boolean) {
        if (isClean) {
            reportQueue.addAll(pendingExposures)
            pendingExposures.clear()
        }
        if (reportQueue.isEmpty()) {
            LogUtils.d("toReport no wait exposure items")
            return
        }
        // Reports a snapshot, so the queue can be cleared and refilled while the IO coroutine
        // reads its copy.
        val toReport = ArrayList(reportQueue)
        reportQueue.clear()
        reportExposures(toReport, clearExposureCache)
    }

    /**
     * 只有五成以上能被看到才算曝光了。比方说，商品卡片高100，在屏幕上能看到50px时才计入曝光
     */
    private fun isPositionExposed(recyclerView: RecyclerView, pos: Int, recyclerVisibleRect: Rect): Boolean {
        // A position without a laid-out view holder counts as not visible.
        val holder = recyclerView.findViewHolderForAdapterPosition(pos) ?: return false
        val view = holder.itemView ?: return false

        // Only the vertical extent is compared. Horizontal overlap is ignored.
        view.getLocationOnScreen(locationBuffer)
        val top = locationBuffer[1]
        val bottom = top + view.height

        val visibleTop = max(top, recyclerVisibleRect.top)
        val visibleBottom = min(bottom, recyclerVisibleRect.bottom)
        val visibleHeight = visibleBottom - visibleTop
        val exposureAreaHeight = view.height
        if (visibleHeight <= 0) return false
        if (exposureAreaHeight == 0) return false
        // The threshold is truncated. A 101 px view needs 50 px visible at ratio 0.5.
        if (visibleHeight >= (exposureAreaHeight * visibleRatio).toInt()) return true
        return false
    }

    /**
     * Keeps items in order whose id is new, and drops repeats within the same list too. The result
     * may be empty and is still passed on.
     */
    fun filterNewItems(list: ArrayList<T>, idMap: T.() -> String) {
        val newDataList = arrayListOf<T>().apply {
            list.forEach {
                if (tryAddExposedId(it.idMap())) add(it)
            }
        }
        onNewItems(newDataList.toList())
    }

    /**
     * Check and insert happen under one lock. Only the first caller for an id gets true.
     */
    fun tryAddExposedId(id: String): Boolean {
        return synchronized(exposedIds) { if (exposedIds.contains(id)) {
            false
        } else {
            exposedIds.add(id)
            true
        } }
    }

    /**
     * With check, this runs only while no ids have been seen yet, after applying any pending
     * reset. It then samples at 500 ms and reports at exposureDuration. Without check, it waits 1
     * s, samples once, reports immediately and clears exposedIds.
     */
    fun pageVisibleExposure(recyclerView: RecyclerView, check: Boolean = true) {
        LogUtils.d("pageVisibleExposure source=${source}, check=$check")
        if (check && needReset.get()) {
            needReset.set(false)
            exposedIds.clear()
        }
        // Ids already recorded mean the page was handled before.
        if (check && exposedIds.isNotEmpty()) return
        if (firstExposureJob?.isActive == true) {
            LogUtils.d("source=${source}, pageVisibleExposure cancel firstExposureJob")
            firstExposureJob?.cancel()
        }
        firstExposureJob = lifecycle.coroutineScope.launch {
            LogUtils.d("pageVisibleExposure source=${source}, check=${check}, firstExposureJob")
            if (check) {
                delay(500)
                // The time is backdated by the 500 ms already waited, so the range's age matches
                // how long the page has been visible.
                addExposurePosition(recyclerView, System.currentTimeMillis() - 500, false)
                delay(exposureDuration - 500)
                flushExposures(isClean = true, clearExposureCache = false)
            } else {
                delay(1000)
                needReset.set(false)
                // Backdating by the full duration makes the sample count as already aged when it
                // is reported at once.
                addExposurePosition(recyclerView, System.currentTimeMillis() - exposureDuration, false)
                flushExposures(isClean = true, clearExposureCache = true)
            }
        }
    }

    private fun reportExposures(toReport: ArrayList<MutableTriple>, clearExposureCache: Boolean) {
        val context = SupervisorJob()
        // Passing a fresh SupervisorJob makes it this coroutine's parent instead of the lifecycle
        // scope's job, so cancelling that scope does not cancel the report.
        lifecycle.coroutineScope.launch(Dispatchers.IO + context) {
            val set = hashSetOf<Int>()
            toReport.forEach {
                // Ranges may overlap, and the set removes repeats. For example, 2..4 and 3..6 give
                // {2,3,4,5,6}.
                for (pos in it.min..it.max) {
                    set.add(pos)
                }
            }
            if (clearExposureCache) {
                LogUtils.d("reportEvent clearExposureCache=$clearExposureCache")
                // The cache is cleared after the positions are collected and before the subclass
                // is notified.
                synchronized(exposedIds) { exposedIds.clear() }
            }
            onExposed(set)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LogUtils.d("source=$source, onDestroy cancel firstExposureJob")
        // Clears the id cache and stops both timers. Report coroutines that have already started
        // are unaffected.
        exposedIds.clear()
        exposureJob?.cancel()
        firstExposureJob?.cancel()
        super.onDestroy(owner)
    }

    /**
     * Scroll sampling starts fresh right away. Clearing exposedIds waits until needReset is
     * consumed.
     */
    fun resetExposure() {
        LogUtils.d("resetExposure source=${source}")
        needReset.set(true)
        isFastFling = false
        lastScrollTime = 0L
    }
}
