/*
 * Shows a floating reward badge on the activity's window that counts whole seconds while the
 * activity is resumed, until timeOfStay is reached. Pausing cancels the timer coroutine and
 * resuming starts a new one from the saved tickCount. When the target is reached, the finish text
 * is shown, timeOfStayComplete fires and the badge removes itself five seconds later. Separately,
 * three seconds after show, the spacer width is animated down to zero and the progress bar
 * replaces the content.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  时长达成奖励
 */
class StayRewardOverlay constructor(
    val activity: FragmentActivity,
    val bottomView: View? = null,
    private val timeOfStay: Int,
    val customRewardText: String,
    val customIconRes: Int
) : DefaultLifecycleObserver {
    // 倒计时
    private var tickCount = 1
    /**
     * Holds the single counting coroutine, so pause can cancel it and a restart can replace it.
     */
    private var timerJob: Job? = null

    // 完成回调
    var timeOfStayComplete: (() -> Unit)? = null

    // 是否在计时
    private var running = true

    // DataBinding
    private val binding by lazy {
        inflateBinding()
    }

    /**
     * Registering the observer makes it catch up to the current lifecycle state, but onResume is
     * then a no-op because running starts true; counting begins only in show.
     */
    init {
        activity.lifecycle.addObserver(this)
        binding.timeTipText.text = activity.getString(R.string.text_task_kw_time_tip_1, timeOfStay)
        binding.rewardText.text = customRewardText
        binding.finishRewardText.text = customRewardText
        binding.rewardIcon.setImageResource(customIconRes)
        binding.rewardText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    // 加载DataBinding
    private fun inflateBinding(): StayRewardBinding {
        return StayRewardBinding.inflate(LayoutInflater.from(activity))
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        resumeCountdown()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // A pause after the last tick keeps running true, so a later resume never restarts the
        // loop.
        if (timerJob != null && tickCount < timeOfStay) {
            running = false
            timerJob?.cancel()
        }
    }

    val position = IntArray(2) { 0 }

    // 收起间隔视图
    private fun collapseSpace() {
        val spaceView = binding.spaceView
        collapseView(spaceView) {
            showReward()
        }
    }

    // 显示奖励
    private fun showReward() {
        binding.progressBar.visibility = View.VISIBLE
        binding.contentView.visibility = View.INVISIBLE
        binding.rewardIcon.setBackgroundResource(R.drawable.m_group_read_trans_bg)
    }

    // 退出消失
    private fun dismissOverlay() {
        removeFromParent()
    }

    // 删除视图
    private fun removeFromParent() {
        // A second call finds no parent and does nothing.
        if (binding.root.parent != null) {
            val parent = binding.root.parent as ViewGroup
            parent.removeView(binding.root)
        }
    }

    // 收起
    private fun collapseView(view: View, u: () -> Unit) {
        // Always animates from a fixed 56dp, whatever width the spacer had before.
        val widthStart = 56f.dp // 起始宽度
        val params = view.layoutParams as ConstraintLayout.LayoutParams // 子 view 的布局参数

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator?.addUpdateListener { animator ->
            applyScaleFrame(params, widthStart, view, animator)
        }
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // The callback runs only when the animation ends, so the reward view appears after the
            // spacer is fully collapsed.
            override fun onAnimationEnd(animation: Animator) {
                u()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        animator?.duration = 300L
        animator?.start()
    }

    // 缩放
    private fun applyScaleFrame(
        params: ConstraintLayout.LayoutParams,
        widthStart: Int,
        view: View,
        animator: ValueAnimator
    ) {
        val value = animator.animatedValue as Float
        // For example, at a quarter of the way through, reverseValue is 0.75, so a 168px start
        // width becomes 126px and both texts are drawn at 75% size and opacity.
        val reverseValue = 1 - value
        // 压缩宽度（从初始宽度 → 0）
        params.width = (widthStart * reverseValue).toInt()
        view.layoutParams = params

        // 随宽度缩小，淡出 + 缩小
        binding.timeTipText.scaleX = reverseValue
        binding.timeTipText.scaleY = reverseValue
        binding.timeTipText.alpha = reverseValue

        binding.rewardText.scaleX = reverseValue
        binding.rewardText.scaleY = reverseValue
        binding.rewardText.alpha = reverseValue
    }

    // 开始倒计时
    private fun startCountdown(activity: FragmentActivity) {
        // Cancelling first keeps a single loop incrementing tickCount.
        timerJob?.cancel()
        timerJob = activity.lifecycleScope.launch(Dispatchers.Default) {
            while (tickCount <= timeOfStay && running) {
                withContext(Dispatchers.Main) {
                    // Integer percent: with timeOfStay 30 and tickCount 15 this sets 50, and the
                    // last tick sets exactly 100.
                    binding.progressBar.setProgress(tickCount * 100 / timeOfStay)
                    if (tickCount == timeOfStay) {
                        binding.finishRewardText.visibility = View.VISIBLE
                        // Launched in lifecycleScope rather than inside timerJob, so a pause that
                        // cancels the timer does not cancel the dismissal.
                        activity.lifecycleScope.launch(Dispatchers.Default) {
                            delay(5000L)
                            withContext(Dispatchers.Main) {
                                dismissOverlay()
                            }
                        }
                        timeOfStayComplete?.invoke()
                    }
                }
                // If the job is cancelled during this delay, the increment is skipped, so after
                // resuming the same tick is shown again instead of being counted twice.
                delay(1000L)
                // After the final tick, tickCount becomes timeOfStay + 1 and the loop ends.
                tickCount++
            }
        }
    }

    /**
     * This only restarts the loop after a pause has cleared running, so repeated onResume calls do
     * not start extra loops.
     */
    fun resumeCountdown() {
        if (!running) {
            running = true
            startCountdown(activity)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun show() {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // The badge is placed 152dp below the status bar, 12dp in from the end edge.
            topMargin = StatusBarUtils.getStatusBarHeight(activity) + 152f.dp
            marginEnd = 12f.dp
            gravity = Gravity.END
        }
        (activity.window.decorView as ViewGroup).addView(binding.root, params)
        binding.root.postDelayed({
            collapseSpace()
        }, 3000L)

        // Returning true consumes every touch on the badge, so no touch reaches the views beneath
        // it.
        binding.root.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        })
        startCountdown(activity)
    }
}
