/*
 * Shows a network-loading dialog with three parts: a three-dot indicator that cycles every 300 ms,
 * two tip rows whose icons switch between spinning and done, and a title with a countdown. The
 * first updateTitle call starts a probe loop in the activity's lifecycleScope. After 10 s, the
 * loop keeps timing a GET request. Three failures in a row, each slow (over 2000 ms) or thrown,
 * show a "network not good" dialog and call the listener's pause. A fast probe resets the count
 * and dismisses that dialog after 2 s. attachTo adds the content view to a host once, and
 * onDestroy stops the ticker and closes the secondary dialog.
 */
package com.rentetia.moduledevices.module.net

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.weight.NetLoadingIndicator
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsParams
import unnamed.AppConfig
import unnamed.BaseCustomDialog
import unnamed.CustomDialog
import unnamed.Debouncer
import unnamed.DensityUtils
import unnamed.Tracker
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BR
import com.rentetia.ui.R as CR

class NetLoadingViewNewHelper(
    context: FragmentActivity
) : BaseCustomDialog(context) {

    /**
     * Inflated with a null parent, so the view has no parent until attachTo adds it to a host
     * ViewGroup.
     */
    private var rootView: View = LayoutInflater.from(context).inflate(R.layout.m_devices_net_loading, null)
    private var indicator: NetLoadingIndicator? = null
    private var titleText: AppCompatTextView? = null
    private var tip1Text: AppCompatTextView? = null
    private var tip2Text: AppCompatTextView? = null
    private var tip1Icon: AppCompatImageView? = null
    private var tip2Icon: AppCompatImageView? = null
    private var listener: NetLoadingCallback? = null
    private var notGoodDialog: CustomDialog? = null

    /**
     * Drives the indicator through startTicker and is cancelled in onDestroy.
     */
    private var ticker = Debouncer()
    // 是否开启网络脉冲检测
    private var checking = false
    // 网络检测未通过的间隔次数
    private var failCount = 0

    init {
        initDialog()
        initObserver()
        bindViews()

        getTitleBar()?.setTitle("")
    }

    private fun startTicker() {
        ticker.cancel()
        ticker.start(300L, object : Debouncer.DebounceCallback {
            override fun onTick(number: Long) {
                // The count modulo 3 picks indices 0, 1, 2 in turn; for example, tick 4 selects
                // index 1.
                tickCount++
                indicator?.setSelectIndex(tickCount % 3)
            }
        })
    }

    /**
     * Defaults to 0, so the order of declaration relative to the init block does not matter here.
     */
    private var tickCount: Int = 0

    private fun bindViews() {
        indicator = rootView.findViewById(R.id.netIndicator)
        titleText = rootView.findViewById(R.id.textTitle)

        tip1Text = rootView.findViewById(R.id.tvTip1)
        tip2Text = rootView.findViewById(R.id.tvTip2)

        tip1Icon = rootView.findViewById(R.id.tip1Iv)
        tip2Icon = rootView.findViewById(R.id.tip2Iv)

        val imageLeftIv = rootView.findViewById<View>(R.id.imageLeft)

        // The non-null cast throws if imageLeft is absent or its params are not ConstraintLayout
        // params.
        val leftLp = imageLeftIv?.layoutParams as ConstraintLayout.LayoutParams
        leftLp.topMargin = DensityUtils.dp2px(123f)
    }

    /**
     * Cancels any running animation first so rotations don't stack, then spins the view about its
     * centre once per 1000 ms, repeating forever.
     */
    fun startRotation(view: AppCompatImageView) {
        val animation = view.animation
        animation?.cancel()
        // 执行icon动画
        val rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.duration = 1000
        view.startAnimation(rotateAnimation)
    }

    /**
     * TIP1 marks the first row done and spins the second; TIP2 stops that spinner and marks both
     * rows done.
     */
    fun setNetStatus(type: NetStatusIndex) {
        when (type) {
            NetStatusIndex.STATUS_TIP1 -> {
                tip1Icon?.setImageResource(CR.mipmap.m_devices_icon)
                tip2Icon?.let {
                    it.setImageResource(BR.mipmap.m_devices_ic_blue_loading2)
                    startRotation(it)
                }
            }
            NetStatusIndex.STATUS_TIP2 -> {
                tip1Icon?.setImageResource(CR.mipmap.m_devices_icon)
                tip2Icon?.let {
                    val animation = it.animation
                    animation?.cancel()
                }
                tip2Icon?.setImageResource(CR.mipmap.m_devices_icon)
            }
        }

    }

    fun updateTitle(time: Long) {
        // checking is never set back to false, so only the first call starts the probe loop, which
        // then runs until its scope is cancelled.
        if (!checking) {
            startNetCheck()
        }
        // For example, time 12 gives "(12s)".
        val timeText = "($time${"s"})"
        val titleStr = activity.resources.getString(BR.string.m_devices_net_tip_title) + timeText

        val spannableString = SpannableString(titleStr)
        val absoluteSizeSpan = AbsoluteSizeSpan(15, true)

        // The span starts one past the title (skipping "(") and ends two before the end (before
        // "s)"), so only the digits are drawn at 15dp; with title length L and "(12s)", it covers
        // L+1 to L+3.
        spannableString.setSpan(
            absoluteSizeSpan,
            activity.resources.getString(BR.string.m_devices_net_tip_title).length + 1,
            spannableString.length - 2,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        titleText?.text = spannableString
    }

    /**
     * Initialized after the init block runs, so nothing called from init may read activity.
     */
    private val activity = context

    /**
     * 开启网络连接脉冲检测
     */
    fun startNetCheck() {
        checking = true
        // lifecycleScope is cancelled when the activity is destroyed, which ends the isActive
        // loop; IO suits the blocking network calls.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // 首次开始检测需要延迟10s钟
            delay(10000)
            while (isActive) {
                val url = if (AppConfig.isChina) {
                    URL("https://cn.print-service.example")
                } else {
                    URL("https://www.print-service.example")
                }
                // openConnection does not connect; reading responseCode below sends the request
                // and blocks.
                var conn = url.openConnection() as? HttpURLConnection

                try {
                    conn?.let {
                        it.requestMethod = "GET"
                        //设置连接超时时间为2000
                        it.connectTimeout = 2000
                        //设置读取超时时间为2000
                        it.readTimeout = 2000

                        // The timing wraps the responseCode read, so it covers connect plus
                        // response, each capped at 2000 ms. A 1500 ms connect and a 1000 ms read
                        // total 2500 ms, which counts as slow.
                        val startTime = System.nanoTime()
                        LogUtils.e("HttpURLConnection", "code=====" + it.responseCode)
                        val endTime = System.nanoTime()
                        val totalTime =
                            TimeUnit.NANOSECONDS.toMillis(endTime - startTime)
                        LogUtils.e("HttpURLConnection", "time=====" + totalTime)
                        it.disconnect()

                        // The slow branch has no delay, so the next probe starts at once. After
                        // three slow probes, each further one calls showNotGoodDialog, which
                        // returns early while it is showing.
                        if (totalTime > 2000) {
                            failCount++
                            // 网络连接不佳，弹窗提示
                            if (failCount >= 3) {
                                withContext(Dispatchers.Main) {
                                    showNotGoodDialog()
                                }
                            }
                        } else {
                            // Dismissing a showing not-good dialog fires its dismiss listener,
                            // which resets failCount and calls onDismiss.
                            failCount = 0
                            // 隔两秒钟继续进行脉冲检测
                            delay(2000)
                            withContext(Dispatchers.Main) {
                                dismissDialog()
                            }
                        }
                    }
                } catch (throwable: Throwable) {
                    // The connection is also disconnected when the probe throws.
                    conn?.disconnect()
                    LogUtils.e("HttpURLConnection", "报错了=====" + throwable)
                    // Timeouts arrive here as exceptions and count as failures, the same as slow
                    // responses.
                    failCount++

                    if (failCount >= 3) {
                        withContext(Dispatchers.Main) {
                            showNotGoodDialog()
                        }
                    }
                    // 隔两秒钟继续进行脉冲检测
                    delay(2000)
                }
            }
        }
    }

    fun dismissDialog() {
        notGoodDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    fun setListener(listener: NetLoadingCallback) {
        this.listener = listener
    }

    fun showNotGoodDialog() {
        // The early return keeps pause from being sent again while the dialog is already visible.
        if (notGoodDialog != null && notGoodDialog?.isShowing == true) {
            return
        }

        listener?.pause()

        // A reused dialog keeps the retry and dismiss listeners set when it was created.
        notGoodDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        } ?: run {
            val notGoodView =
                activity.layoutInflater.inflate(R.layout.m_devices_dialog_net_not_good, null)
            val tvTip = notGoodView.findViewById<AppCompatTextView>(R.id.m_devices_tv_ture)
            notGoodDialog = CustomDialog(activity, customView = notGoodView)
            notGoodDialog?.apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                show()
            }

            // Tapping retry only notifies the listener; the dialog is not dismissed here.
            tvTip.clickWithTrigger {
                listener?.onRetry()
            }

            notGoodDialog?.setOnDismissListener {
                // Resetting on dismiss means three fresh failures are needed before the dialog
                // shows again.
                failCount = 0
                listener?.onDismiss()
            }
        }
    }

    override fun getContentView(): View {
        return rootView
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        ticker.cancel()
        // Dismissing here also fires the dismiss listener, so onDismiss reaches the listener
        // during teardown.
        notGoodDialog?.dismiss()
    }

    fun attachTo(rootView: ViewGroup, isWifi: Boolean) {
        // The first tip row is hidden on every call when not on Wi-Fi, even if the view is already
        // attached.
        if (!isWifi) {
            tip1Text?.visibility = View.GONE
            tip1Icon?.visibility = View.GONE
        }
        // The parent check makes repeat calls add nothing. Indicator setup, the ticker and
        // tracking run only when the view is not yet attached. Wi-Fi sends event 62 and other
        // networks event 64, both with "1".
        if (this.rootView.parent == null) {
            rootView.addView(this.rootView)
            indicator?.setIndicator(3)
            this.startTicker()
            if (isWifi) {
                Tracker.instance.trackFunPrintingClick62(
                    AnalyticsParams.build(DistributionMsgActivity.getTrackInfo()), "1"
                )
            } else {
                Tracker.instance.trackFunPrintingClick64(
                    AnalyticsParams.build(DistributionMsgActivity.getTrackInfo()), "1"
                )
            }
        }
    }


    enum class NetStatusIndex(val index: Long) {
        STATUS_TIP1(-1),

        STATUS_TIP2(-2)
    }

    interface NetLoadingCallback {
        fun onRetry()

        fun onDismiss()

        fun pause()
    }

}
