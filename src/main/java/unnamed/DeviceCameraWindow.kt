/*
 * Base class for a floating camera window: it inflates the control overlay, switches between
 * small, large and full-screen layouts, and lets the user pinch-zoom and pan the video view that a
 * subclass returns from getCameraView. Touch input flows from handleTouch into applyScale while
 * two fingers move. On release, finishPinch either snaps the zoomed view back inside its bounds or
 * animates it back to full size, and scrollBy pans within the same limits. offset, maxOffset and
 * currentScale are the shared zoom state, and resetScale reloads them from the view's layout
 * params after each change. While an animator runs, animating makes the overlay buttons ignore
 * taps.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController

import kotlin.math.sqrt

/**
 * 相机窗口的抽象基类，处理视图的创建、设置和管理
 */
abstract class DeviceCameraWindow(
    dn: String,
    val tag: Int,
    val context: Context,
    private val smallSize: Point,
    private val fullSize: Point,
    private val isWebrtc:Boolean=true,
) : ScrollablePanel {

    /**
     * Created in initViews with the box info found at that moment; it gets new info from
     * updateBoxId, page visibility from setSmallMode, and is destroyed in onDestroy.
     */
    private var cameraPresenter: LedStateHelper? = null
    /**
     * Null until initViews runs; setScale and resetLayout return early while it is null, and
     * setSmallMode then only calls refreshView.
     */
    var viewBinding: CameraBoxBinding? = null
        private set

    var windowHelper:FloatBoxCallback? = null
        private set

    /**
     * Starts as the constructor's dn and changes only through updateBoxId; it is the default key
     * for findBoxInfo and is passed to controller.show.
     */
    var boxId: String = dn
        private set
    private var  iconSize = DensityUtils2.dp2px(40f)
    /**
     * Read once at construction and used as the status-bar spacer height in resetLayout.
     */
    private var  statusBarHeight = StatusBarUtils.getStatusBarHeight(BaseApplication.appContext)

    override fun updateBoxId(dn:String){
        LogUtils.d("deviceCamera", "updateBoxId $dn")
        boxId = dn
        // Pushes the matching entry to the LED helper, or null when no device has that name.
        cameraPresenter?.updateBoxInfo(findBoxInfo())
    }

    /**
     * Linear scan of the device list that returns the first entry whose deviceName equals dn. A
     * null dn falls back to boxId, and the result is null when nothing matches.
     */
    fun findBoxInfo(dn:String?=null): DeviceBoxInfoBean? {
        val dn = dn ?: boxId
        for (item in BoxListDataController.getInstance().devices) {
            if (item.deviceName == dn) return item
        }
        return null
    }

    override fun setWindowHelper(windowHelper: FloatBoxCallback) {
        this.windowHelper = windowHelper
    }

    /**
     * True while a snap or scale-back animation runs; every overlay button checks it and drops the
     * tap.
     */
    private var animating  = false
    private var animator: ValueAnimator? =null

    // 图标尺寸与间距
    private var iconMargin = Point(
        DensityUtils2.dp2px(8f),
        DensityUtils2.dp2px(8f)
    )
    private var indicatorMargin = Point(
        DensityUtils2.dp2px(6f),
        DensityUtils2.dp2px(6f)
    )

    /**
     * Full and small icon sizes; setScale interpolates between them and setSmallMode picks one.
     */
    private var largeIconSize= DensityUtils2.dp2px(32f)  // 大图标尺寸
    private var smallIconSize = DensityUtils2.dp2px(17f)
    // 缩放状态
    private var pinchOrigin = PointF(0f, 0f)  // 手势原点
    private var pinchCurrent = PointF(0f, 0f)  // 当前手势点
    private val pinchDelta = PointF()          // 手势移动距离
    private val pinchFocus = PointF()          // 手势焦点
    /**
     * pinchStartDistance acts as a flag: it is above zero only between a second finger going down
     * and a pointer going up, so ACTION_MOVE scales only during a two-finger pinch.
     */
    private var pinchStartDistance = 0f       // 手势初始距离

    /**
     * Ratio of the current finger distance to the start distance, applied on top of currentScale.
     * Example: fingers going from 200 px to 300 px apart give 1.5, so with currentScale 2 the
     * requested size is 3 times fullSize.
     */
    private var scale = 0f                    // 缩放因子
    /**
     * Size multiple of fullSize that the view had when the pinch started; only resetScale changes
     * it.
     */
    private var currentScale = 1f             // 当前缩放状态
    private var minScale = 0.8f               // 最小缩放
    private var maxScale = 8.0f               // 最大缩放

    // 滚动状态
    private var offset = PointF()             // 当前滚动偏移
    /**
     * offset mirrors the view's marginStart/topMargin; maxOffset is how far the view's size
     * exceeds fullSize, and valid margins run from -maxOffset to 0. Example: width 2000 with
     * fullSize.x 1000 gives maxOffset.x 1000, so marginStart may range from -1000 to 0.
     */
    private var maxOffset = PointF()          // 最大滚动范围

    // 初始化视图
    fun initViews(context: Context) {
        viewBinding = CameraBoxBinding.inflate(LayoutInflater.from(context))
         viewBinding?.let { binding ->
             // 关闭按钮点击监听
             binding.closeIv.clickWithTrigger {
                 // Taps during an animation are dropped. Closing sets orientation 1, releases the
                 // LED helper, dismisses the floating window and detaches the controller view.
                 if(animating) return@clickWithTrigger
                 BoxUtils.setOrientation(1)
                 onDestroy()
                 windowHelper?.dismiss()
                 controller.detachView()
             }

             // 展开按钮点击监听
             binding.expandIv.clickWithTrigger {
                 // The LED text is hidden before the animating check, so it disappears even when
                 // the rest of the tap is ignored.
                 binding.ledTv.visibility = GONE
                 if(animating) return@clickWithTrigger
                 onPrepare()
                 hideControls()
                 windowHelper?.toggle()
             }

             // 全屏按钮点击监听
             binding.fullScreenIv.clickWithTrigger {
                 // For a WebRTC window the tap is ignored while the app is not in the foreground.
                 if(isWebrtc && !BaseApplication.isInForeground) return@clickWithTrigger
                 binding.ledTv.visibility = GONE
                 if(animating) return@clickWithTrigger
                 hideControls()
                 windowHelper?.onDragBegin()
                 // The controller receives the overlay's container and the current boxId; it is
                 // created here on first use.
                 controller.show(binding.cameraContainerLayout,boxId,60)
                 BoxUtils.setOrientation(0)
             }

             // 返回按钮点击监听
             binding.backIv.clickWithTrigger {
                 if(animating) return@clickWithTrigger
                 // Back sets orientation 1 again, restarts the window helper and detaches the
                 // controller view, but unlike close it neither destroys the LED helper nor
                 // dismisses the window.
                 BoxUtils.setOrientation(1)
                 windowHelper?.onStart()
                 controller.detachView()
             }
             // Built after the listeners; it may receive null when boxId is not in the device
             // list.
             cameraPresenter = LedStateHelper(binding.ledIv, binding.ledTv,
                 findBoxInfo())
             // The refresh button starts hidden and hideLoading shows it. Tapping it hides the
             // hint and turns auto mode off.
             binding.refreshIv.apply {
                 visibility = View.GONE
                 clickWithTrigger {
                     viewBinding?.hintView?.visibility = View.GONE
                     setAutoMode(false)
                 }
             }
             binding.progressIv.visibility = View.GONE
             binding.hintView.visibility = View.GONE
         }
    }

    /**
     * Created on first access, which can be the first close, full-screen or back tap.
     */
    val controller: DeviceBoxStatusView by lazy {
        DeviceBoxStatusView()
    }

    // 处理触摸事件
    override fun handleTouch(event: MotionEvent,isLand:Boolean) {

        (event.action and 0xFF).let { action ->
            when (action) {
                // The action is masked with 0xFF to drop the pointer-index bits. A second finger
                // records the start distance and the midpoint, and subtracting offset turns the
                // midpoint into a position within the view. Example: midpoint x 300 with
                // marginStart -200 gives pinchOrigin.x 500.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    pinchStartDistance = pinchDistance(event)
                    computeMidpoint(event, pinchOrigin)
                    pinchOrigin.run {
                        x -= offset.x
                        y -= offset.y
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Moves before a second finger, and any move in landscape, leave the size
                    // unchanged.
                    if (pinchStartDistance > 0f ) {
                        if(!isLand) {
                            computeMidpoint(event, pinchCurrent)
                            pinchDelta.x = pinchCurrent.x - pinchOrigin.x
                            pinchDelta.y = pinchCurrent.y - pinchOrigin.y
                            scale = pinchDistance(event) / pinchStartDistance
                            applyScale(currentScale * scale, scale)
                        }
                    }
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    // Clearing the start distance stops MOVE scaling until the next POINTER_DOWN;
                    // in portrait the pinch is then settled at its final multiple.
                    pinchStartDistance = 0f
                    if(!isLand) {
                        finishPinch(currentScale * scale)
                    }
                }
            }
        }
    }

    // 重置缩放状态
    fun resetScale(newScale: Float) {
        // Reads the current margins back as offset and recomputes maxOffset from the current size,
        // so later pans and pinches start from where the view really is.
        getCameraView()?.layoutParams?.let {
            offset.set(
                (it as FrameLayout.LayoutParams).marginStart.toFloat(),
                it.topMargin.toFloat()
            )
            maxOffset.set(
                it.width - fullSize.x.toFloat(),
                it.height - fullSize.y.toFloat()
            )
        }

        // The new multiple becomes the base for the next pinch, and the per-pinch ratio and points
        // start over.
        currentScale = newScale
        scale = 1f
        pinchDelta.set(0f, 0f)
        pinchOrigin.set(0f, 0f)
        pinchFocus.set(0f, 0f)
    }

    // 计算两指触摸中点
    fun computeMidpoint(event: MotionEvent, pt: PointF) {
        // getX(1) fails when the event has a single pointer; the exception is swallowed and pt
        // keeps whatever was assigned before it.
        try {
            pt.x = (event.getX(0) + event.getX(1)) * 0.5f
            pt.y = (event.getY(0) + event.getY(1)) * 0.5f
        }catch (e: IllegalArgumentException){
            e.printStackTrace()
        }
    }

    // 计算两指间距
    fun pinchDistance(event: MotionEvent): Float {
        var x = 0f
        var y = 0f

        // If the first getX fails, x and y stay 0 and the distance is 0, which keeps ACTION_MOVE
        // from scaling.
        try {
            x = event.getX(0) - event.getX(1)
            y = event.getY(0) - event.getY(1)
        }catch (e: IllegalArgumentException){
            e.printStackTrace()
        }
        return sqrt(x * x + y * y)
    }

    // 应用缩放
    fun applyScale(newScale: Float, scale: Float) {
        var offsetScale = scale
        // Clamps the size multiple to [minScale, maxScale]. When clamped, the position ratio
        // becomes the clamped size over currentScale, so size and margins stay consistent.
        // Example: currentScale 4 and a requested 10 give size 8 and offsetScale 2.
        val sizeScale = when {
            newScale < minScale -> {
                offsetScale = minScale / currentScale
                minScale
            }
            newScale > maxScale -> {
                offsetScale = maxScale / currentScale
                maxScale
            }
            else -> newScale
        }

        // Size is a multiple of fullSize, not of the view's current size.
        val w = (fullSize.x * sizeScale).toInt()
        val h = (fullSize.y * sizeScale).toInt()

        // Shifting the margin by pinchOrigin times (1 - ratio) keeps the point under the fingers
        // fixed. Example: pinchOrigin.x 500, offset.x -200 and ratio 2 give marginStart -700; the
        // point 500 px in is now 1000 px in, still at x 300.
        val offsetX = pinchOrigin.x * (1 - offsetScale)
        val offsetY = pinchOrigin.y * (1 - offsetScale)


        LogUtils.d("Camera","scaleVideoView s=${newScale}, $w, $h, c=$pinchFocus")
        getCameraView()?.let { view ->
            view.layoutParams.width = w
            view.layoutParams.height = h
            (view.layoutParams as FrameLayout.LayoutParams).marginStart = (offset.x + offsetX).toInt()
            (view.layoutParams as FrameLayout.LayoutParams).topMargin = (offset.y + offsetY).toInt()
            view.requestLayout()
        }
    }


    fun showLoading() {
        // 显示加载动画
        viewBinding?.let {
            // Loading swaps the refresh button for the spinner; hideLoading reverses this.
            it.refreshIv.visibility = View.GONE
            it.progressIv.visibility = View.VISIBLE
            startLoadingAnimation(it.progressIv)
        }
    }

    // 启动加载动画
    fun startLoadingAnimation(loadingView: AppCompatImageView) {
        // 清除旧的动画（如果存在）
        loadingView.animation?.cancel()

        // 创建新的旋转动画
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 2000 // 动画持续时间
            repeatCount = Animation.INFINITE // 无限重复
            repeatMode = Animation.RESTART // 从头开始
        }
        // The previous rotation is cancelled first; this one turns once every 2 s around the
        // view's centre until stopLoadingAnimation cancels it.
        loadingView.startAnimation(rotateAnimation)
    }


    // 隐藏加载动画
    fun hideLoading() {
        // The refresh button becomes visible even when loading was never shown.
        viewBinding?.refreshIv?.visibility = View.VISIBLE
        stopLoadingAnimation(viewBinding?.progressIv)
    }

    // 停止加载动画
    fun stopLoadingAnimation(loadingView: AppCompatImageView?) {
        // Cancels and clears the animation before hiding, so no rotation stays attached to the
        // spinner.
        loadingView?.animation?.cancel()
        loadingView?.animation = null
        loadingView?.visibility = View.GONE
    }

    /**
     * Called at the end of setSmallMode, even when viewBinding is null.
     */
    abstract fun refreshView()

    // 获取视频视图
    abstract fun getCameraView(): View?

    override fun setScale(s: Float) {
        // s blends from small (0) to full (1) for the container and the three buttons. Example:
        // smallSize.x 300, fullSize.x 1000 and s 0.5 give width 650; the icons land halfway
        // between smallIconSize and largeIconSize, truncated to whole pixels.
        val binding = viewBinding ?:return

        val cameraView = binding.cameraContainerLayout
        cameraView.layoutParams.width= smallSize.x + ((fullSize.x - smallSize.x) * s).toInt()
        cameraView.layoutParams.height =  smallSize.y + ((fullSize.y - smallSize.y) * s).toInt()


        val indicatorWidth =  indicatorMargin.x + (iconMargin.x - indicatorMargin.x)
        val indicatorHeight = indicatorMargin.y + (iconMargin.y - indicatorMargin.y)

        val destroy = binding.closeIv
        destroy.layoutParams.width = smallIconSize + ((largeIconSize - smallIconSize) * s).toInt()
        destroy.layoutParams.height = smallIconSize + ((largeIconSize - smallIconSize) * s).toInt()

        val expand =  binding.expandIv
        expand.layoutParams.width = smallIconSize + ((largeIconSize - smallIconSize) * s).toInt()
        expand.layoutParams.height = smallIconSize + ((largeIconSize - smallIconSize) * s).toInt()

        val back = binding.fullScreenIv
        back.layoutParams.width = smallIconSize + ((largeIconSize - smallIconSize) * s).toInt()
        back.layoutParams.height =  smallIconSize + ((largeIconSize - smallIconSize) * s).toInt()

        (binding.root).requestLayout()
    }

    override fun getSmallSize(): Point {
        return smallSize
    }

    override fun getFullSize(): Point {
        return fullSize
    }

    override fun isAnimating(): Boolean {
        return animating
    }

    override fun setSmallMode(small: Boolean) {
        val binding = viewBinding ?: run {
            refreshView()
            return
        }

        // Fixed sizes for the windowed modes; resetLayout uses MATCH_PARENT instead.
        val cameraView = binding.cameraContainerLayout
        if (small) {
            cameraView.layoutParams.width = smallSize.x
            cameraView.layoutParams.height = smallSize.y
        }else{
            cameraView.layoutParams.width = fullSize.x
            cameraView.layoutParams.height = fullSize.y
        }


        // Windowed modes drop the back button and collapse the start and status-bar spacers that
        // resetLayout opens.
        binding.backIv.visibility = GONE
        binding.startSpace.layoutParams.width = 0
        binding.statusBarSpace.layoutParams.height = 0

        // 更新关闭按钮
        val destroy = binding.closeIv
        (destroy.layoutParams as ConstraintLayout.LayoutParams).marginEnd = DensityUtils2.dp2px(9f)
        if (small) {
            destroy.layoutParams.width = smallIconSize
            destroy.layoutParams.height = smallIconSize
        }else {
            destroy.layoutParams.width = largeIconSize
            destroy.layoutParams.height = largeIconSize
        }
        //更新led
        val led = binding.ledIv
        if (small) {
            // The LED helper's page counts as visible only in the large window.
            cameraPresenter?.setPageVisible(false)
            led.layoutParams.width = smallIconSize
            led.layoutParams.height = smallIconSize
        }else{
            cameraPresenter?.setPageVisible(true)
            led.layoutParams.width = largeIconSize
            led.layoutParams.height = largeIconSize
        }

        // 更新展开和全屏按钮
        val expand =  binding.expandIv
        expand.visibility = VISIBLE
        if (small) {
            expand.layoutParams.width = smallIconSize
            expand.layoutParams.height = smallIconSize
            // The expand icon's image depends on the mode.
            expand.setImageResource(R.mipmap.m_devices_ic_camera_big)
        } else {
            expand.layoutParams.width = largeIconSize
            expand.layoutParams.height = largeIconSize
            expand.setImageResource(R.mipmap.m_devices_ic_camera_small)
        }

        val back = binding.fullScreenIv
        if (small) {
            // Full screen is offered only from the large window.
            back.visibility = GONE
        } else {
            back.visibility = VISIBLE
            back.layoutParams.width = largeIconSize
            back.layoutParams.height = largeIconSize
        }

        // Shrinking discards any zoom: the video fills the container again with zero margins, and
        // the zoom state returns to 1.
        if(small){
            getCameraView()?.let {
                it.layoutParams?.let { params ->
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    (params as FrameLayout.LayoutParams).marginStart = 0
                    params.topMargin= 0
                }
            }
            getCameraView()?.requestLayout()
            resetScale(1f)
        }
        refreshView()
    }

    // 检查是否可以垂直滚动
    override fun canScrollVertically(dy: Int): Boolean {
        // dy > 0 is allowed while offset.y < 0; otherwise while offset.y > -maxOffset.y. At scale
        // 1 maxOffset is 0, so neither direction scrolls.
        return if (dy > 0) {
            offset.y < 0
        } else {
            offset.y > 0 - maxOffset.y
        }
    }

    // 检查是否可以水平滚动
    override fun canScrollHorizontally(dx: Int): Boolean {
        return if (dx > 0) {
            offset.x < 0
        } else {
            offset.x > 0 - maxOffset.x
        }
    }

    // 滚动视图
    override fun scrollBy(dx: Int, dy: Int) {
        // Each axis is clamped to [-maxOffset, 0]. Example: offset.x -900, dx -300 and maxOffset.x
        // 1000 give -1200, clamped to -1000.
        offset.x += dx

        if(offset.x > 0f){
            offset.x = 0f
        }else if(offset.x+maxOffset.x < 0f){
            offset.x = 0-maxOffset.x
        }

        offset.y += dy
        if(offset.y > 0f){
            offset.y = 0f
        }else if(offset.y+maxOffset.y < 0f){
            offset.y = 0-maxOffset.y
        }

        // Only the margins change and the size stays, so maxOffset remains valid.
        getCameraView()?.let {
            (it.layoutParams as FrameLayout.LayoutParams).marginStart=offset.x.toInt()
            (it.layoutParams as FrameLayout.LayoutParams).topMargin=offset.y.toInt()
            it.requestLayout()
        }
    }

    // 手势结束：放大时吸附到边界，缩小时恢复原始尺寸
    fun finishPinch(targetScale: Float) {
        // Reloads offset and maxOffset from what applyScale last set before deciding how to
        // settle.
        getCameraView()?.layoutParams?.let {
            offset.set(
                (it as FrameLayout.LayoutParams).marginStart.toFloat(),
                it.topMargin.toFloat()
            )
            maxOffset.set(
                it.width - fullSize.x.toFloat(),
                it.height - fullSize.y.toFloat()
            )
        }
        // A pinch ending at or above 1 keeps its zoom and only fixes the position; below 1 the
        // view grows back to fullSize.
        if (targetScale >= 1f) {
            snapToBounds(targetScale)
            return
        }
        animateScaleBack(targetScale)
    }

    // 吸附到边界位置
    fun snapToBounds(targetScale: Float) {
        // targetX is subtracted from the margin. It equals offset.x when the left edge sits inside
        // (offset.x > 0), the overshoot offset.x + maxOffset.x when the right edge sits inside,
        // and 0 otherwise. Example: offset.x -1200 with maxOffset.x 1000 gives targetX -200 and
        // endX -1000.
        var targetX = offset.x
        var targetY = offset.y
        if (!(targetX > 0f)) {
            if (targetX < 0 - maxOffset.x) {
                targetX += maxOffset.x
            } else {
                targetX = 0f
            }
        }

        if (!(targetY > 0f)) {
            if (targetY < 0 - maxOffset.y) {
                targetY += maxOffset.y
            } else {
                targetY = 0f
            }
        }

        // 限制最大缩放
        val finalScale = if (targetScale > maxScale) maxScale else targetScale
        val endX = offset.x - targetX
        val endY = offset.y - targetY

        // 如果不移动，直接重置
        if (targetX == 0f && targetY == 0f) {
            resetScale(finalScale)
            return
        }

        // 创建动画
        animator?.cancel()
        // animating blocks the overlay buttons until the animation ends or is cancelled.
        animating = true
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500).apply {
            // Each frame moves the margins linearly from offset toward offset minus target; offset
            // itself stays unchanged until resetScale.
            addUpdateListener { animation ->
                getCameraView()?.let {
                    (it.layoutParams as FrameLayout.LayoutParams).marginStart=(offset.x - targetX * animation.animatedFraction).toInt()
                    (it.layoutParams as FrameLayout.LayoutParams).topMargin=(offset.y -targetY * animation.animatedFraction).toInt()
                    it.requestLayout()
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                // Lands exactly on endX/endY, and resetScale then reads those margins back and
                // stores finalScale, but only when the camera view exists.
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                    getCameraView()?.let {
                        (it.layoutParams as FrameLayout.LayoutParams).marginStart=endX.toInt()
                        (it.layoutParams as FrameLayout.LayoutParams).topMargin=endY.toInt()
                        it.requestLayout()
                        resetScale(finalScale)
                    }
                }

                // A cancel leaves the view at the same end position; ValueAnimator also calls
                // onAnimationEnd after onAnimationCancel, so the end state is applied twice.
                override fun onAnimationCancel(animation: Animator) {
                    animating = false
                    getCameraView()?.let {
                        (it.layoutParams as FrameLayout.LayoutParams).marginStart=endX.toInt()
                        (it.layoutParams as FrameLayout.LayoutParams).topMargin=endY.toInt()
                        it.requestLayout()
                        resetScale(finalScale)
                    }
                }
            })
            start()
        }
    }

    // 缩放动画恢复到原始尺寸
    fun animateScaleBack(targetScale: Float) {
        animator?.cancel()
        // Starts no lower than minScale, matching the size applyScale capped. Example: targetScale
        // 0.5 starts at 0.8.
        val startScale = if (targetScale < minScale) minScale else targetScale
        animating = true
        animator = ValueAnimator.ofFloat(startScale, 1f).setDuration(500).apply {
            // Width and height follow the animated multiple up to 1, while the margins shrink to
            // zero by the same fraction.
            addUpdateListener { animation ->
                getCameraView()?.let {
                    it.layoutParams.width = (fullSize.x * (animation.animatedValue as Float)).toInt()
                    it.layoutParams.height = (fullSize.y * (animation.animatedValue as Float)).toInt()
                    (it.layoutParams as FrameLayout.LayoutParams).marginStart=(offset.x * (1f - animation.animatedFraction)).toInt()
                    (it.layoutParams as FrameLayout.LayoutParams).topMargin=(offset.y * (1f - animation.animatedFraction)).toInt()
                    it.requestLayout()
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                // Ends at full size with zero margins and a zoom state of 1.
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                    getCameraView()?.let {
                        it.layoutParams.width = fullSize.x
                        it.layoutParams.height = fullSize.y
                        (it.layoutParams as FrameLayout.LayoutParams).marginStart=0
                        (it.layoutParams as FrameLayout.LayoutParams).topMargin=0
                        it.requestLayout()
                        resetScale(1f)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    animating = false
                    getCameraView()?.let {
                        it.layoutParams.width = fullSize.x
                        it.layoutParams.height = fullSize.y
                        (it.layoutParams as FrameLayout.LayoutParams).marginStart=0
                        (it.layoutParams as FrameLayout.LayoutParams).topMargin=0
                        it.requestLayout()
                        resetScale(1f)
                    }
                }
            })
            start()
        }
    }

    /**
     * Releases only the LED helper; close stops the animations.
     */
    override fun onDestroy() {
        cameraPresenter?.destroy()
    }

    /**
     * Layout for the full-screen case: the container fills its parent, back is shown, the spacers
     * open, close gets a 40 dp icon with a 20 dp end margin, and expand and full screen are
     * hidden.
     */
    override fun resetLayout(){
        // 重置视图属性
        val binding = viewBinding ?: return
        val cameraView = binding.cameraContainerLayout
        cameraView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        cameraView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        binding.backIv.visibility = VISIBLE


        // currentTag is used as a pixel width when it is non-negative; negative values collapse
        // the spacer.
        binding.startSpace.layoutParams.width = if(DeviceCameraController.currentTag>=0) DeviceCameraController.currentTag else 0
        binding.statusBarSpace.layoutParams.height = statusBarHeight

        // 设置关闭按钮尺寸
        val destroy = binding.closeIv
        destroy.layoutParams.width =  iconSize
        destroy.layoutParams.height =  iconSize
        (destroy.layoutParams as ConstraintLayout.LayoutParams).setMarginEnd(DensityUtils2.dp2px(20f))


        // 隐藏展开和全屏按钮
        binding.expandIv.visibility = GONE
        binding.fullScreenIv.visibility = GONE

        // The video view fills again with zero margins, while the stored zoom state is left as it
        // is.
        getCameraView()?.let {
            it.layoutParams?.let { params ->
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                (params as FrameLayout.LayoutParams).marginStart = 0
                params.topMargin= 0
            }
        }
        getCameraView()?.requestLayout()
        binding.root.requestLayout()
    }

    override fun close() {
        // The flag is cleared first, but cancelling still runs the listeners, which place the view
        // at its end position and reset the zoom state.
        animating = false
        animator?.cancel()
    }

    /**
     * Subclass hooks: onPrepare runs before expanding, and hideControls runs before expanding or
     * going full screen.
     */
    abstract override fun setAutoMode(isAuto: Boolean)
    abstract fun onPrepare()
    abstract override fun hideControls()
}
