/*
 * Adds a floating reward badge to the activity's decor view and runs a one-second stay countdown
 * that fills a progress bar. When the count reaches timeOfStay it shows the reward tip, invokes
 * timeOfStayComplete and removes the badge five seconds later. As a lifecycle observer it stops an
 * unfinished countdown in onPause by clearing active and cancelling the job, and restarts it in
 * onResume from the saved elapsedSeconds. show attaches the view and starts counting; three
 * seconds later a 300 ms animation collapses spaceView, fades the texts and switches to the
 * progress style.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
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
 * 停留奖励控制器
 *
 * 使用方式：
 * 1. 创建实例：val controller = StayRewardController(activity, timeOfStay = 10, rewardV = 5)
 * 2. （可选）设置倒计时完成回调：controller.timeOfStayComplete = { /* 处理逻辑 */ }
 * 3. 显示奖励UI：controller.show()
 * 4. 视图显示3秒后收缩并展示进度，倒计时完成后5秒自动从布局中移除
 */
class StayRewardController(
    private val activity: FragmentActivity,
    private val bottomView: View? = null,
    private val timeOfStay: Int,
    private val rewardV: Int,
    private val customRewardText: String? = null,
    private val customIconRes: Int? = null
) : DefaultLifecycleObserver {

    // ViewBinding 实例，懒加载方式初始化
    private val binding by lazy { inflateBinding() }

    /**
     * Replaced on every startCountdown, which cancels the previous job first, so only one loop
     * advances elapsedSeconds.
     */
    private var countdownJob: Job? = null // 停留时间倒计时任务
    /**
     * Kept across pause and resume, so progress continues instead of restarting.
     */
    private var elapsedSeconds = 1 // 已停留的秒数，从1开始计数

    // 停留时间达到后的回调
    var timeOfStayComplete:(() -> Unit)? = null

    /**
     * Only onPause clears this flag, and the countdown loop checks it before each tick.
     */
    private var active = true // 倒计时是否处于激活状态

    private val location = IntArray(2)

    init {
        // Reading binding here is the first access, so the layout is inflated during construction.
        activity.lifecycle.addObserver(this)
        // 初始化文本内容
        binding.timeTipText.text = activity.getString(R.string.text_task_kw_time_tip_1, timeOfStay)
        // A custom reward text replaces both the "+rewardV" label and the tip text below.
        binding.rewardText.text = customRewardText ?: "+$rewardV"
        binding.rewardTipText.text = customRewardText ?: activity.getString(R.string.text_task_kw_time_tip_2, rewardV)
        // 设置自定义图标（如果提供了）
        customIconRes?.let {
            // A custom icon also clears any compound drawables on rewardText.
            binding.iconView.setImageResource(it)
            // 确保没有左侧图标
            binding.rewardText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * 加载并初始化View Binding
     * @return 初始化后的ViewBinding实例
     */
    private fun inflateBinding(): StayRewardBinding {
        val inflate = LayoutInflater.from(activity)
        val binding = StayRewardBinding.inflate(inflate)
        return binding
    }

    /**
     * 开始奖励动画序列
     * 收缩spaceView的宽度，动画结束后展示进度样式
     */
    fun startRewardAnimation() {
        // The progress style is applied only when the collapse animation ends.
        animateWidthCollapse(binding.spaceView) { showRewardDone() }
    }

    /**
     * 展示领取完成或者已累计的样式
     */
    fun showRewardDone() {
        binding.progressBar.visibility = View.VISIBLE
        // INVISIBLE hides the placeholder but keeps its layout space, unlike GONE.
        binding.placeholderView.visibility = View.INVISIBLE
        binding.iconView.setBackgroundResource(R.drawable.m_group_read_trans_bg)
    }

    /**
     * 恢复倒计时
     */
    fun resumeCountdown() {
        // Restarts only when active is false, which onPause sets while the countdown runs.
        if (!active) {
            active = true
            startCountdown(activity)
        }
    }

    /**
     * 当前View从父布局中移除
     */
    fun removeFromParent() {
        // This guard makes removal a no-op before show or after the view has already been removed.
        if (binding.root.parent != null) {
            (binding.root.parent as ViewGroup).removeView(binding.root)
        }
    }

    /**
     * 执行宽度收缩动画
     */
    private fun animateWidthCollapse(view: View, u: () -> Unit) {
        // The animation always starts from 56dp, whatever spaceView's current width is.
        val collapsedWidthPx = DensityUtils2.dp2px(56f)
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        
        val widthAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                // 计算当前宽度值，从collapsedWidthPx逐渐收缩到0
                val collapseFraction = 1 - fraction
                // For example, at fraction 0.25 the collapseFraction is 0.75, so the width becomes
                // 0.75 × 56dp in pixels and the texts are scaled to 75% and faded to 75%.
                val currentWidth = (collapsedWidthPx * collapseFraction).toInt()
                
                // 更新布局参数
                params.width = currentWidth
                view.layoutParams = params
                
                // 同时应用缩放和透明度变化，使内容淡出
                binding.timeTipText.scaleX = collapseFraction
                binding.timeTipText.scaleY = collapseFraction
                binding.timeTipText.alpha = collapseFraction
                
                binding.rewardText.scaleX = collapseFraction
                binding.rewardText.scaleY = collapseFraction
                binding.rewardText.alpha = collapseFraction
            }
            // 添加结束回调
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Android also calls onAnimationEnd after a cancel, so the callback still runs
                    // if the animator is cancelled.
                    u.invoke()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            duration = 300
        }
        widthAnimator.start()
    }

    /**
     * 展示待领取奖励
     * 创建浮层视图的布局参数，固定视图
     */
    fun show() {
        // 创建布局参数
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // 设置固定距离右上角的边距
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(activity) + DensityUtils2.dp2px(152f)
        // Together with Gravity.END, this places the badge 12dp from the right edge, and status
        // bar height plus 152dp from the top.
        layoutParams.marginEnd = DensityUtils2.dp2px(12f)
        layoutParams.gravity = Gravity.END  // 固定在右侧

        // 添加到DecorView
        val contentView = activity.window.decorView as ViewGroup
        // Adding the view to the decor view makes it float above the activity content.
        contentView.addView(binding.root, layoutParams)
        
        // 设置3秒后自动开始动画
        binding.root.postDelayed({startRewardAnimation()}, 3000)
        // The listener consumes every touch so that taps on the badge do not reach the views
        // below.
        binding.root.setOnTouchListener(ConsumeTouchListener())
        // The countdown starts at once, running alongside the delayed collapse animation.
        startCountdown(activity)
    }

    /**
     * 开始阅读全文倒计时
     */
    fun startCountdown(activity: FragmentActivity) {
        countdownJob?.cancel()
        // Runs on the IO dispatcher but switches to Main for UI updates; lifecycleScope cancels
        // the job when the activity is destroyed.
        countdownJob = activity.lifecycleScope.launch (Dispatchers.IO)
        {
            // 时间未到并且倒计时是激活状态
            while (elapsedSeconds <= timeOfStay && active)
            {
                withContext(Dispatchers.Main) {
                    updateProgress(activity)
                }
                delay(1000L)
                // The count increases after the delay, so with timeOfStay 10 the ticks show 1 to
                // 10 and the loop ends at 11. A cancel during the delay skips the increment, so on
                // resume that second is shown again and waited for in full.
                elapsedSeconds ++
            }
        }
    }

    /**
     * 更新进度
     */
    private fun updateProgress(activity: FragmentActivity) {
        // This is an integer percentage: elapsed 3 with timeOfStay 10 gives 30. With timeOfStay 0
        // the loop never runs, so this division is never reached.
        binding.progressBar.progress = elapsedSeconds * 100 / timeOfStay
        // An exact match means completion runs once, on the tick where elapsedSeconds equals
        // timeOfStay.
        if (elapsedSeconds == timeOfStay)
        {
            binding.rewardTipText.visibility = View.VISIBLE
            // 延迟5秒自动消失
            activity.lifecycleScope.launch(Dispatchers.IO) {
                delay(5000)
                withContext(Dispatchers.Main) {
                    removeFromParent()
                }
            }

            // The callback is invoked on the main thread, in the same tick that shows the tip.
            timeOfStayComplete?.invoke()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // This acts only if onPause cleared active.
        resumeCountdown()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Only an unfinished countdown is paused; once elapsedSeconds reaches timeOfStay, the job
        // keeps running and completion is not repeated.
        if (countdownJob != null && elapsedSeconds < timeOfStay) {
            active = false
            countdownJob?.cancel()
        }
    }
    /**
     * 消费触摸事件的触摸监听器
     * 当用户触摸弹出框时，通过返回 true 消费事件，防止触摸穿透到下层 View
     */
    private class ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean = true
    }

}
