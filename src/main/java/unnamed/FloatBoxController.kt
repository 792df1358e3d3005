/*
 * Drives a floating panel window that switches between a full-size view and a small icon, and
 * moves or scrolls it in response to touch. showWindow inflates the root view once, sends every
 * touch on it to handleMotion, and places the panel content at full size. shrink, restore and
 * toggle flip isSmall and run a one-second animation whose frames call updateSize and
 * updatePosition, then hand the final state to the subclass through notifyStateChanged and
 * applyLayoutForState. handleMotion keeps a touch state machine in touchState, and moveBy decides
 * per move whether the content scrolls or the window is dragged through onDragMove.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.moduledevices.R
import com.rentetia.ui.R.color
import kotlin.math.abs

/**
 * 悬浮框控制器，支持点击/拖动/双指缩放交互
 */
abstract class FloatBoxController(
    val context: Context,
    val screenWidth: Int,
    val screenHeight: Int,
    val borderWidth: Int,
    val boxView: ScrollablePanel,
    val isFloat: Boolean
) : FloatBoxCallback {

    /**
     * Flipped before the animation starts, so while animating it already holds the target state;
     * updateSize and updatePosition read it to pick the direction.
     */
    var isSmall: Boolean = false  //窗口是否小图标模式
    var boxRootView: View? = null
        private set
    //拖动中
    var isDragging = false  //是只否拖动中状态

    //变换动画
    var animator: ValueAnimator? = null
        private set
    var isAnimating = false

    //触屏监听
    private var lastTouchRawX = 0f
    private var lastTouchRawY = 0f
    /**
     * State 1 turns into 2 once movement passes touchSlop2 on either axis, and a lift while still
     * in state 1 counts as a tap.
     */
    private var touchState = 0  //触屏状态：0未触屏、1待定、2单指拖动、3多指缩放
    private var edgeMargin = DensityUtils2.dpToPx(15f)
    private var halfEdgeMargin = DensityUtils2.dpToPx(7.5f)

    //位置与尺寸
    var expandedPos = Point(0, 0)   //内容展开大视图的位置
        private set
    var collapsedPos = Point(0, 0)  //内容收起小视图的位置
        private set
    var savedPos = Point(0, 0)    //切换时临时记录恢复小窗时窗口的位置
        private set
    /**
     * The border is added on both sides, e.g. a 100x60 full size with borderWidth 4 gives bigSize
     * 108x68.
     */
    val smallSize = Point(
        boxView.getSmallSize().x + borderWidth * 2,
        boxView.getSmallSize().y + borderWidth * 2
    )
    val bigSize = Point(
        boxView.getFullSize().x + borderWidth * 2,
        boxView.getFullSize().y + borderWidth * 2
    )
    /**
     * Largest left and top offsets that keep the box on screen, e.g. screenWidth 1080 minus
     * bigSize.x 108 gives 972.
     */
    val smallBound = Point(
        screenWidth - smallSize.x,
        screenHeight - smallSize.y
    )
    val bigBound = Point(
        screenWidth - bigSize.x,
        screenHeight - bigSize.y
    )
    /**
     * Compared against raw pixel deltas in handleMotion; doubling the system slop makes a tap
     * tolerate more finger wobble.
     */
    private val touchSlop2 = ViewConfiguration.getTouchSlop() * 2   //移动距离阈值

    init {
        //横向靠左侧，纵向居中
        collapsedPos.x = DensityUtils2.dpToPx(7f)
        // Centering uses the big height, e.g. screenHeight 2000 and bigSize.y 400 give y 800.
        collapsedPos.y = ((screenHeight - bigSize.y)/2f).toInt()
    }

    /**
     * 显示框窗口，已存在时只通知重新显示
     * @return 本次操作是否进行了窗口新建
     */
    fun showWindow() : Boolean {
        // A second call never inflates again; the false result lets the caller know no new window
        // was built.
        if (boxRootView != null) {
            boxView.showVideoView()  //只是重新显示，进行额外处理
            return false    //已经存在，不需要新建
        }
        // 加载你自己的悬浮布局
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so layoutParams stay unset until the caller attaches the
        // view; startAnimation and updatePosition read them as MarginLayoutParams.
        val rootView = inflater.inflate(R.layout.m_devices_box_camera_window_layout, null)
        this.boxRootView = rootView
        rootView?.run {
            //全区域触屏监听
            rootView.setOnTouchListener { v, event ->
                handleMotion(event)
                // Returning true consumes ACTION_DOWN, which is needed for the view to keep
                // receiving MOVE and UP events of the same gesture.
                true //表示已经消费
            }
            //设置背景样式
            val flBoard = rootView.findViewById<View>(R.id.boardView) //最外层
            applyBackground(flBoard)
            val container = rootView.findViewById<ConstraintLayout>(R.id.contentContainerLayout)
            container.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            container.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            //内容区域，先立即按全尺寸生成，然后靠整体伸缩动画缩放
            boxView.createView()?.let { view ->
                val boxParams = ConstraintLayout.LayoutParams(
                    boxView.getFullSize().x, boxView.getFullSize().y
                ).apply {
                    topToTop = container.id
                    endToEnd = container.id
                    bottomToBottom = container.id
                    startToStart = container.id
                }
                // The content keeps its full size and is constrained on all four sides, so
                // shrinking relies on boxView.setScale rather than on resizing these params.
                container.addView(view, boxParams)
            }
        }
        return true
    }

    /**
     * 设置背景样式
     */
    fun applyBackground(boardView: View) {
        val colorBoard = ContextCompat.getColor(context, color.white)
        val colorInner = ContextCompat.getColor(context, color.transparent)
        val radius = DensityUtils2.dpToPx(4f)
        val frame = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(colorInner) // 内部
            // The stroke is a fixed 4dp, the same as the corner radius, and does not follow
            // borderWidth.
            setStroke(DensityUtils2.dpToPx(4f), colorBoard) // 外侧边框线
            cornerRadius = radius.toFloat() // 圆角
        }
        boardView.background = frame
    }

    /**
     * 信息反馈
     */
    fun showMessage(msg: Any) {
        boxView.showStatusMessage(msg)
    }

    /**
     * 最小化到指定位置
     */
    open fun shrink() {
        // Repeated calls are no-ops, so an animation already heading to the small state is not
        // restarted.
        if (isSmall) return
        isSmall = true
        startAnimation()
    }

    /**
     * 还原全尺寸
     */
    open fun restore() {
        if (!isSmall) return
        isSmall = false
        startAnimation()
    }

    /**
     * 开始切换状态的变换动画
     */
    fun startAnimation() {
        // Cancelling a running animator fires its onAnimationCancel, which already applies the
        // newly flipped isSmall before the new animation begins.
        animator?.cancel()
        isAnimating = true

        //记录当前位置，作为移动动画起点，可能移动过
        boxRootView?.let {
            it.layoutParams?.let {
                val lp = it as ViewGroup.MarginLayoutParams
                // Captured at every start, so the window animates from wherever it was dragged to.
                savedPos.set(lp.leftMargin, lp.topMargin)
            }
        }

        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            addUpdateListener { progress ->
                val value = progress.animatedValue as Float
                // Each frame scales the content first, then moves the window.
                updateSize(value)
                updatePosition(value)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    //动画结束时确保状态一致
                    notifyStateChanged(isSmall)
                    applyLayoutForState(isSmall)
                }
                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                    //即使动画被取消，也重新应用布局
                    notifyStateChanged(isSmall)
                    applyLayoutForState(isSmall)
                }
                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    fun updatePosition(value: Float) {
        val view = boxRootView ?: return
        // 决定插值方向：变小 → progress 从 0 → 1；变大 → progress 从 1 → 0
        val progress = if (isSmall) value else (1f - value)
        val fromX = if (isSmall) savedPos.x.toFloat() else collapsedPos.x.toFloat()
        val toX = expandedPos.x.toFloat()
        val curX = (fromX + (toX - fromX) * progress).toInt()

        val fromY = if (isSmall) savedPos.y.toFloat() else collapsedPos.y.toFloat()
        val toY = expandedPos.y.toFloat()
        val curY = (fromY + (toY - fromY) * progress).toInt()

        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        // Right and bottom margins are reset to 0 on every frame.
        lp.setMargins(curX, curY, 0, 0)
        view.requestLayout()
    }

    /**
     * 变换中变换缩放尺寸
     */
    fun updateSize(value: Float) {
        // 变小：1 -> 0
        // 变大：0 -> 1
        val scale = if (isSmall) 1f - value else value  // value 从 0 -> 1
        // Shrinking at value 0.3 gives scale 0.7, restoring gives 0.3; nothing is scaled until
        // showWindow has built the root view.
        boxRootView?.let {
            boxView.setScale(scale)
            // 强制更新布局，确保位置生效
            it.requestLayout()
        }
    }

    /**
     * 根据状态更新布局，最小化到指定位置
     * @param shrinkState 是否最小化状态
     */
    abstract fun applyLayoutForState(shrinkState: Boolean)

    /**
     * 通知状态已变化
     * @param shrinkState 是否最小化状态
     */
    abstract fun notifyStateChanged(shrinkState: Boolean)

    /**
     * 拖动移动
     */
    abstract fun onDragMove(moveX: Int, moveY: Int)

    /**
     * 全局触屏监听的触屏处理
     */
    fun handleMotion(event: MotionEvent) {
        // Dropped events leave touchState untouched, except that UP/CANCEL still end the touch.
        if (isAnimating || boxView.isAnimating()) {
            val droppedAction = event.action and MotionEvent.ACTION_MASK
            if (droppedAction == MotionEvent.ACTION_UP || droppedAction == MotionEvent.ACTION_CANCEL) {
                touchState = 0
            }
            return
        }
        //内部触屏监听
        boxView.onMotionStart()
        val action = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                //仅在未触屏且单指按下时才转入1待定
                if (touchState == 0 && event.pointerCount == 1) {
                    // Raw screen coordinates keep deltas correct while the window itself moves
                    // under the finger.
                    lastTouchRawX = event.rawX
                    lastTouchRawY = event.rawY
                    touchState = 1
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                //多指触屏并且是缩放手势
                if (!isSmall && event.pointerCount >= 2 && touchState != 3 && boxView.isScrollEnabled()) {
                   boxView.handleTouch(event, isDragging)
                    // State 3 lasts until a pointer lifts; meanwhile MOVE events go to handleTouch
                    // instead of moveBy.
                    touchState = 3
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // In state 1 the last point is still the down point, so the threshold measures
                // total distance: with touchSlop2 16, a 10px wobble stays a tap and a 20px move
                // starts a drag of the full 20px.
                val moveX = event.rawX - lastTouchRawX
                val moveY = event.rawY - lastTouchRawY
                when (touchState) {
                    //没有在拖动中，可能是移动、可能是点击
                    1 -> if ((abs(moveX) <= touchSlop2) && (abs(moveY) <= touchSlop2)) {
                        //仍处在点击判断中，不进一步处理
                    } else {
                        //进入拖动状态
                        touchState = 2
                        moveBy(moveX.toInt(), moveY.toInt())
                        lastTouchRawX = event.rawX
                        lastTouchRawY = event.rawY
                    }

                    2 -> {// 已在拖动中
                        moveBy(moveX.toInt(), moveY.toInt())
                        lastTouchRawX = event.rawX
                        lastTouchRawY = event.rawY
                    }
                    3 -> { //缩放中的滚动拖动
                        boxView.handleTouch(event, isDragging)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                //触屏结束，无论是否拖动，都设置为完全没有触屏状态
                if (touchState == 1) {
                    // A tap restores only when isFloat is false, and restore does nothing unless
                    // the box is small.
                    if (!isFloat) {
                        restore()
                    }
                }
                // Drags and pinches end here too, so the next DOWN starts fresh.
                touchState = 0
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Lifting one finger of a pinch goes straight to state 0, so later MOVE events
                // match no branch until a new DOWN.
                if (touchState == 3) {
                    boxView.handleTouch(event, isDragging)
                    touchState = 0
                }
            }
        }
    }

    /**
     * 拖动框按指定距离移动
     * @param moveX 移动的X距离（像素）
     * @param moveY 移动的Y距离（像素）
     */
    fun moveBy(moveX: Int, moveY: Int)  {
        // In the small state every move drags the window.
        if (isSmall) {
            //精灵模式，一律移动位置
            onDragMove(moveX, moveY)
        } else {
            //如果可水平移动表示内容区域未显示全，框内优先水平滚动，其次拖动位置
            if (abs(moveX) > abs(moveY)) {
                if (boxView.canScrollHorizontally(moveX)) {
                    boxView.scrollBy(moveX, moveY)
                } else {
                    onDragMove(moveX, moveY)
                }
            } else {
                //其次垂直滚动
                if (boxView.canScrollVertically(moveY)) {
                    boxView.scrollBy(moveX, moveY)
                } else {
                    onDragMove(moveX, moveY)
                }
            }
        }
    }

    override fun isSmallState(): Boolean {
        return isSmall
    }

    override fun toggle() {
        // Going through restore and shrink keeps their guards and animation.
        if (isSmall) {
            restore()
        } else {
            shrink()
        }
    }

    override fun onMessage(msg: Any) {
        showMessage(msg)
    }

    override fun onDragBegin() {
        // isDragging is only forwarded to boxView.handleTouch during multi-finger gestures;
        // onStart clears it.
        isDragging = true
    }

    override fun onStart() {
        isDragging = false
    }

    override fun onStop() {
    }

}
