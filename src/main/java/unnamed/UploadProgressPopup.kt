/*
 * Floating upload-progress popup anchored with TOP|RIGHT gravity, showing a thumbnail, a
 * percentage text and a donut progress. With animation it first appears as a 250dp bar, then after
 * one second shrinks to a 63dp edge-docked tab in which the progress view replaces firstLayout.
 * Dragging turns it into a fully rounded 60dp bubble. Releasing slides it back to the right edge
 * and re-docks it, while a tap without dragging reports isOpen = true to the callback. offsetX and
 * offsetY are shared by showPopup, the touch handler and the release animation, and
 * dismissIfShowing cancels pending animations before dismissing.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.weight.DonutProgress
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.R
import com.rentetia.ui.R.color
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import java.text.DecimalFormat

class UploadProgressPopup(
    private val context: Context, private val callback: OpenStateListener
) : PopupWindow(context) {

    /**
     * One drawable is shared by every state: each state rewrites its corner radii and sets it
     * again as the bgLayout background.
     */
    private var backgroundDrawable: QMUIRoundButtonDrawable? = null
    private val cornerRadius = DensityUtils2.dp2px(30f).toFloat()

    lateinit var firstLayout: LinearLayout
    lateinit var signalProgressView: DonutProgress
    lateinit var iError: ImageView

    /**
     * Under RIGHT gravity, offsetX is measured leftward from the screen's right edge. The popup
     * starts docked at that edge, 240dp from the top.
     */
    private var offsetX = 0f
    private var offsetY = DensityUtils2.dp2px(240f).toFloat()

    /**
     * These are held so that cancelAnimations can stop a pending collapse and either running
     * animator.
     */
    private var hideRunnable: Runnable? = null
    private var collapseAnimator: ValueAnimator? = null
    private var flingAnimator: ValueAnimator? = null

    /**
     * initContent must run first, because initTouch installs its listener on the contentView that
     * initContent inflates.
     */
    init {
        initContent()
        initTouch()
    }

    fun showPopup(anchor: View, withAnim: Boolean = false) {
        iError.visibility = View.GONE
        LogUtils.d("PostPublish", "popup show")
        // iError is hidden even when the popup is already showing; a showing popup is neither
        // moved nor re-animated.
        if (isShowing) return
        showAtLocation(anchor, Gravity.TOP or Gravity.RIGHT, offsetX.toInt(), offsetY.toInt())
        if (withAnim) {
            backgroundDrawable?.let {
                it.setCornerRadii(
                    floatArrayOf(
                        cornerRadius,
                        cornerRadius,  // top-left
                        0f,
                        0f,  // top-right
                        0f,
                        0f,  // bottom-right
                        cornerRadius,
                        cornerRadius   // bottom-left
                    )
                )
                contentView.findViewById<ConstraintLayout>(R.id.bgLayout).setBackground(it)
            }
            // The params are copied and reassigned rather than mutated, so the new width takes
            // effect. firstLayout's parent must be a ConstraintLayout, or the cast throws.
            firstLayout.layoutParams =
                ConstraintLayout.LayoutParams(firstLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = DensityUtils2.dp2px(250f)
                }
            firstLayout.visibility = View.VISIBLE
            signalProgressView.visibility = View.GONE
            // One second later animateCollapse shrinks the bar from 250dp to 63dp.
            hideRunnable = Runnable { animateCollapse() }
            contentView.postDelayed(hideRunnable, 1000)
        }
    }

    fun showErrorIcon() {
        iError.visibility = View.VISIBLE
    }

    private fun animateRelease(rawX: Float, rawY: Float, downX: Float) {
        ScreenUtils.getScreenWidth()
        flingAnimator?.cancel()
        // Here rawX minus downX is the view's screen left edge, so the slide ends roughly at the
        // right edge. For example, with a 1080px screen, the left edge at 500 and 63dp equal to
        // 189px, the value is -391, moving the popup 391px to the right.
        val extraSwipe = DensityUtils2.dp2px(63f) - downX + rawX - ScreenUtils.getScreenWidth()
        val animator = ValueAnimator.ofFloat(0f, extraSwipe)
        animator.duration = 500
        animator.addUpdateListener {
            val moveX = it.animatedValue as Float
            update((offsetX + moveX).toInt(), offsetY.toInt(), -1, -1)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Snaps the popup to the edge (offset 0) while keeping its vertical position, then
            // restores the docked shape.
            override fun onAnimationEnd(animation: Animator) {
                offsetX = 0f
                update(offsetX.toInt(), offsetY.toInt(), -1, -1)
                collapseCompact()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        flingAnimator = animator
        animator.start()
    }

    /**
     * 展开小气泡
     */
    fun expandPopup() {
        // Used while dragging: all four corners are rounded and the width is 60dp.
        backgroundDrawable?.let {
            it.setCornerRadii(
                floatArrayOf(
                    cornerRadius,
                    cornerRadius,  // top-left
                    cornerRadius,
                    cornerRadius,  // top-right
                    cornerRadius,
                    cornerRadius,  // bottom-right
                    cornerRadius,
                    cornerRadius   // bottom-left
                )
            )
            contentView.findViewById<ConstraintLayout>(R.id.bgLayout).setBackground(it)
        }
        firstLayout.layoutParams =
            ConstraintLayout.LayoutParams(firstLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = DensityUtils2.dp2px(60f)
            }
        firstLayout.visibility = View.INVISIBLE
        signalProgressView.visibility = View.VISIBLE

    }

    fun showUploadProgress(thumbUrl: String, progress: Float) {

        contentView.findViewById<AppCompatImageView>(R.id.coverIv).apply {
            ImageLoader.display(thumbUrl, this, placeHolder = R.mipmap.m_group_ic_upload_task)
        }

        // Keeps one decimal using the default locale's symbols; for example 42.37f becomes "42.4"
        // before "%" is appended.
        val strProgress = DecimalFormat("0.0").format(progress)
        contentView.findViewById<TextView>(R.id.progressTv).apply {
            text = context.getString(
                R.string.m_group_text_upload_progress, "${strProgress}%"
            )
        }
        signalProgressView.progress = progress
    }

    fun cancelAnimations() {
        // If the collapse is cancelled mid-way, its cancel listener still leaves the popup in the
        // compact 63dp state.
        hideRunnable?.let { contentView.removeCallbacks(it) }
        collapseAnimator?.cancel()
        flingAnimator?.cancel()
    }

    /**
     * Docked shape: the left corners are rounded and the right corners are square against the
     * screen edge, with a width of 63dp.
     */
    fun collapseCompact() {
        backgroundDrawable?.let {
            it.setCornerRadii(
                floatArrayOf(
                    cornerRadius,
                    cornerRadius,  // top-left
                    0f,
                    0f,  // top-right
                    0f,
                    0f,  // bottom-right
                    cornerRadius,
                    cornerRadius   // bottom-left
                )
            )
            contentView.findViewById<ConstraintLayout>(R.id.bgLayout).setBackground(it)
        }
        firstLayout.layoutParams =
            ConstraintLayout.LayoutParams(firstLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = DensityUtils2.dp2px(63f)
            }
        firstLayout.visibility = View.INVISIBLE
        signalProgressView.visibility = View.VISIBLE
    }

    private fun animateCollapse() {
        val startWidth = DensityUtils2.dp2px(250f)
        val endWidth = DensityUtils2.dp2px(63f)
        // A running collapse is cancelled before a new one starts, so two animators never write
        // the width together.
        collapseAnimator?.cancel()
        val animator = ValueAnimator.ofInt(startWidth, endWidth)
        animator.duration = 800
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            firstLayout.layoutParams =
                ConstraintLayout.LayoutParams(firstLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = it.animatedValue as Int
                }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Both end and cancel force the final width and view visibility, so an interrupted
            // collapse never leaves a half-width bar.
            override fun onAnimationEnd(animation: Animator) {
                firstLayout.layoutParams =
                    ConstraintLayout.LayoutParams(firstLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                        width = endWidth
                    }
                firstLayout.visibility = View.INVISIBLE
                signalProgressView.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                firstLayout.layoutParams =
                    ConstraintLayout.LayoutParams(firstLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                        width = endWidth
                    }
                firstLayout.visibility = View.INVISIBLE
                signalProgressView.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        collapseAnimator = animator
    }

    /**
     * 判断浮窗是否显示中，是则隐藏
     */
    fun dismissIfShowing() {
        if (isShowing) {
            cancelAnimations()
            dismiss()
        }
    }

    private fun initContent() {
        // The layout is inflated without a root, so its width and height come from initTouch's
        // WRAP_CONTENT settings.
        contentView = LayoutInflater.from(context).inflate(R.layout.m_group_popup_layout, null)
        firstLayout = contentView.findViewById(R.id.firstLayout)
        signalProgressView = contentView.findViewById(R.id.signalProgressView)
        iError = contentView.findViewById(R.id.m_group_iv_error)

        val borderWidth = DensityUtils2.dp2px(0.5f)
        backgroundDrawable = QMUIRoundButtonDrawable().apply {
            // The 0.5dp grey border is drawn with the left-only rounding that matches the initial
            // docked position.
            setStroke(borderWidth, Color.parseColor("#c7c7c7"))
            setBgData(ContextCompat.getColorStateList(context, com.rentetia.ui.R.color.dn_F1F3F8_1C1E22))
            setCornerRadii(
                floatArrayOf(
                    cornerRadius,
                    cornerRadius,  // top-left
                    0f,
                    0f,  // top-right
                    0f,
                    0f,  // bottom-right
                    cornerRadius,
                    cornerRadius   // bottom-left
                )
            )
            // Keeps the explicit corner radii instead of deriving them from the view's bounds.
            setIsRadiusAdjustBounds(false)
        }
        contentView.findViewById<ConstraintLayout>(R.id.bgLayout).setBackground(backgroundDrawable)
    }

    private fun initTouch() {
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // With no window background, only the bgLayout drawable is visible.
        setBackgroundDrawable(null)

        // This gesture state lives in the listener's closure and is reset on each ACTION_DOWN.
        var touchX = 0f
        var touchY = 0f

        var startX = 0f
        var startY = 0f
        var moved = false

        // A drag starts only beyond twice the system touch slop.
        val touchSlop = ViewConfiguration.getTouchSlop() * 2

        contentView.setOnTouchListener { v, event ->

            if ((collapseAnimator?.isRunning == true) || (flingAnimator?.isRunning == true)) return@setOnTouchListener true

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = event.rawX
                    touchY = event.rawY
                    startX = offsetX
                    startY = offsetY
                    moved = false
                    true

                }

                MotionEvent.ACTION_MOVE -> {
                    // The sign of dx is inverted because offsetX grows leftward from the right
                    // edge.
                    val dx = touchX - event.rawX
                    val dy = event.rawY - touchY
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        // The first move past the slop only repositions the popup; later moves
                        // also switch it to the expanded bubble.
                        if (moved) {
                            expandPopup()
                        }
                        update((startX + dx).toInt(), (startY + dy).toInt(), -1, -1)
                        moved = true
                    }
                    // Moves that have not yet passed the slop are not consumed.
                    moved
                }

                MotionEvent.ACTION_UP -> {
                    if (moved) {
                        // Stores the dropped position so that animateRelease and later showPopup
                        // calls start from it.
                        offsetX = touchX - event.rawX + startX
                        offsetY = event.rawY - touchY + startY
                        moved = false
                        // event.x is the touch position inside the view, which animateRelease uses
                        // to find the view's left edge.
                        animateRelease(event.rawX, event.rawY, event.x)
                    } else {
                        // A release without dragging counts as a tap and opens the target through
                        // the callback.
                        callback.onOpenStateChanged(isOpen = true)
                    }
                    true

                }

                else -> {
                    // Other actions, such as cancel, are consumed without changing position or
                    // state.
                    true
                }
            }
        }
    }

}
