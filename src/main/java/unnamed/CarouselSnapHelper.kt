/*
 * Snaps a horizontally scrolling RecyclerView so the chosen item starts startOffset pixels past
 * the padding start, and scales the items around the current page. A scroll listener adds each
 * horizontal dx to scrollOffset. updateCurrentPosition divides scrollOffset by onePageWidth to get
 * a page index. updateItemScales then sizes the previous, current, next and next-but-one items by
 * how far scrollOffset lies from that page. The same listener keeps the idle flag, which makes
 * calculateDistanceToFinalSnap ask for no movement. scrollOffset starts at 0 and changes only
 * through scroll deltas and setCurrentPosition.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import com.rentetia.libutils.LogUtils
import com.google.android.flexbox.FlexboxLayoutManager
import kotlin.math.abs
import kotlin.math.max

class CarouselSnapHelper(
    /**
     * 一页的宽度
     */
    private val onePageWidth: Float,
    listener: SnapListener?,
    /**
     * 偏移量 移到头部或者尾部时，移动的距离
     */
    private val startOffset: Int
) : LinearSnapHelper() {

    /**
     * Running sum of horizontal dx since creation or the last setCurrentPosition; it is a Long so
     * a long scroll does not overflow it.
     */
    private var scrollOffset: Long = 0L

    /**
     * Page index worked out from scrollOffset. It changes only once the offset is a full page or
     * more away from this page.
     */
    private var currentPosition: Int = 0

    /**
     * Created from the first layout manager passed in and reused for every later call.
     */
    private var horizontalHelper: OrientationHelper? = null
    private var idle: Boolean = false
    private var sideScale: Float = 0.9F//子项缩放比例

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // An existing fling listener means a snap helper is already attached. Returning here skips
        // the scroll listener, the first scaling and the super call.
        if (recyclerView?.onFlingListener != null) {
            return
        }
        if (recyclerView != null) {
            addScrollListener(recyclerView)
            // Gives the items their scales for the current position before any scroll happens.
            updateItemScales(recyclerView)
        }
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        // While the RecyclerView reports SCROLL_STATE_IDLE, a snap asks for no movement and the
        // list stays where it is.
        if (idle) {
            return intArrayOf(0, 0)
        }

        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            // Only x is set; y keeps the 0 the new array starts with.
            out[0] = distanceToSnap(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }
        return out
    }


    private fun updateCurrentPosition() {
        if (onePageWidth <= 0) {
            return
        }

        // Within one page nothing changes. With onePageWidth 300, currentPosition 2 and
        // scrollOffset 850, |850-600| = 250 keeps page 2. At 950 the gap is 350, so the index
        // becomes 950/300 = 3.17, which truncates to 3.
        if (abs(scrollOffset - currentPosition * onePageWidth) < onePageWidth) {
            return
        }

        //计算当前显示的position
        val tempPos = scrollOffset / onePageWidth

        currentPosition = if (tempPos > Int.MAX_VALUE) {
            Int.MAX_VALUE
        } else {
            tempPos.toInt()
        }
    }

    private fun distanceToSnap(targetView: View, helper: OrientationHelper?): Int {
        if (helper != null) {
            // The result is positive when the target starts to the right of padding start plus
            // startOffset, so the snap scrolls forward until the two line up.
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding() - startOffset
        }
        return 0
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        return findCenterView(layoutManager, getHorizontalHelper(layoutManager))
    }

    private fun findCenterView(
        layoutManager: RecyclerView.LayoutManager?, helper: OrientationHelper?
    ): View? {
        // Layout managers that are not linear fall back to LinearSnapHelper's own search for the
        // center view.
        return if (layoutManager is LinearLayoutManager) {
            val originFirstVisible = layoutManager.findFirstVisibleItemPosition()
            if (originFirstVisible == RecyclerView.NO_POSITION) {
                return null
            }
            //当前正中间位置的view
            val originFirstVisibleView = layoutManager.findViewByPosition(originFirstVisible)
            // The first visible item is kept while at least half of it is on screen. For an item
            // 300 wide, an end at 120 is below 150, so the next position is chosen instead; that
            // view may be null if it is not laid out.
            if (helper != null && helper.getDecoratedEnd(originFirstVisibleView) >= helper.getDecoratedMeasurement(
                    originFirstVisibleView
                ) / 2
                && helper.getDecoratedEnd(originFirstVisibleView) > 0
            ) {
                //在正中间，返回当前正中间的View
                originFirstVisibleView
            } else {
                //当前正中间的后一个View
                layoutManager.findViewByPosition(originFirstVisible + 1)
            }
        } else {
            super.findSnapView(layoutManager)
        }
    }

    private fun getHorizontalHelper(
        layoutManager: RecyclerView.LayoutManager?
    ): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    private var listener: SnapListener? = listener

    fun getListener() = listener

    private fun addScrollListener(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    setIdle(newState == RecyclerView.SCROLL_STATE_IDLE)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = recyclerView.layoutManager
                        if (layoutManager is FlexboxLayoutManager) {
                            getListener()
                        }
                    }
                }


                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Events with no horizontal movement leave the offset and the scales as they
                    // are.
                    if (dx == 0) {
                        return
                    }
                    scrollOffset += dx
                    updateSnapState(recyclerView)
                }
            })
        }
    }

    /**
     * 更新选中和子项缩放大小
     * */
    fun updateSnapState(recyclerView: RecyclerView) {
        // The position is updated first because the scales are computed around currentPosition.
        updateCurrentPosition()
        updateItemScales(recyclerView)
    }

    /**
     * 获取要变形的第一个view和最后一个View
     * */
    private fun updateItemScales(recyclerView: RecyclerView) {
        // This is how far scrollOffset lies from the current page, as a fraction of a page, with a
        // floor of 0.0001. At position 2 with an offset of 690 and a page of 300, it is 90/300 =
        // 0.3.
        val scaledDistance =
            max(abs(scrollOffset - currentPosition * onePageWidth) * 1.0 / onePageWidth, 0.0001)
                .toFloat()

        // 之前选中的pos
        val leftView = if (currentPosition > 0) {
            // Only views that are laid out are found. A position off screen gives null and is
            // skipped below.
            recyclerView.findViewHolderForAdapterPosition(currentPosition - 1)?.itemView
        } else null

        //被选中的View
        val currentView = recyclerView.findViewHolderForAdapterPosition(currentPosition)?.itemView

        // 下一个选中的pos

        val rightView = if (currentPosition < (recyclerView.adapter?.itemCount ?: 0) - 1)
            recyclerView.findViewHolderForAdapterPosition(currentPosition + 1)?.itemView
        else null

        // Null when there is no adapter. The view two positions ahead is
        // always set to plain sideScale.
        val right2View = if (currentPosition < (recyclerView.adapter?.itemCount ?: 0) - 2)
            recyclerView.findViewHolderForAdapterPosition(currentPosition + 2)?.itemView
        else null

        // With sideScale 0.9 and a fraction of 0.3, both neighbors grow to 0.93 and the current
        // view shrinks to 0.97. The distance is absolute, so the direction of the scroll does not
        // matter.
        if (leftView != null) {
            applyScale(leftView, sideScale + (1 - sideScale) * scaledDistance)
        }
        if (currentView != null) {
            applyScale(currentView, 1 + (sideScale - 1) * scaledDistance)
        }
        if (rightView != null) {
            applyScale(rightView, sideScale + (1 - sideScale) * scaledDistance)
        }
        if (right2View != null) {
            // An item that was the right neighbor goes back to sideScale once the page moves back
            // and it becomes two ahead.
            applyScale(right2View, sideScale)
        }
        LogUtils.d("SmWorkSnapHelper  mCurrentItemPos = $currentPosition leftView = ${leftView?.scaleY} currentView = ${currentView?.scaleY} rightView = ${rightView?.scaleY}")
    }

    private fun setIdle(idle: Boolean) {
        this.idle = idle
    }

    /**
     * Used from the next updateItemScales; the default is 0.9.
     */
    fun setSideScale(scale: Float) {
        sideScale = scale
    }

    /**
     * Both axes get the same scale.
     */
    fun applyScale(view: View, scale: Float, isLeft: Int = 0) {
        view.scaleY = scale
        view.scaleX = scale
    }

    /**
     * Puts scrollOffset at the start of the page. The width is truncated first, so index 3 with a
     * width of 300.5 gives 900. Scales are not refreshed here; updateSnapState does that.
     */
    fun setCurrentPosition(currentIndex: Int) {
        currentPosition = currentIndex
        scrollOffset = onePageWidth.toLong() * currentIndex
    }

    interface SnapListener
}
