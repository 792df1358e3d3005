/*
 * Shows a full-screen network loading overlay that is inflated once and attached to the given
 * parent. show() attaches it, hides or shows the first tip row depending on Wi-Fi, and starts a
 * ticker that moves the selected dot of a three-dot indicator. setStatus() advances the tips,
 * spinning the second tip's icon until its step is done, and setElapsedTime() rewrites the title
 * with enlarged seconds. stop() cancels the spin and ticker and detaches the overlay, and show()
 * calls it first.
 */
package com.rentetia.moduledevices.module.net

import android.content.Context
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
import com.rentetia.baselibrary.R.string
import com.rentetia.baselibrary.weight.NetLoadingIndicator
import com.rentetia.moduledevices.R
import com.rentetia.ui.R.mipmap
import unnamed.DensityUtils
import unnamed.Debouncer

class NetLoadingViewHelper(rootView: ViewGroup, private val context: Context) {
    enum class NetStatusIndex(val index: Int) {
        STATUS_TIP1(0), STATUS_TIP2(1)
    }

    private var parentView = rootView
    private var loadingView: View? = null
    private var indicator: NetLoadingIndicator? = null
    /**
     * Drives the dot animation. It is cancelled by stop() and before every restart, so only one
     * callback runs.
     */
    private var timer: Debouncer = Debouncer()
    /**
     * This is never reset, so a later show continues the dot cycle where the last one stopped.
     */
    private var tick = 0

    private var titleText: AppCompatTextView? = null
    private var tipText1: AppCompatTextView? = null
    private var tipText2: AppCompatTextView? = null
    private var tip1Icon: AppCompatImageView? = null
    private var tip2Icon: AppCompatImageView? = null

    init {
        initViews()
    }

    /**
     * Inflating with a null parent drops the layout's root params, so addView in show() gives the
     * overlay the parent's default params.
     */
    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        loadingView = inflater.inflate(R.layout.m_devices_net_loading, null)
        indicator = loadingView?.findViewById(R.id.netIndicator)
        titleText = loadingView?.findViewById(R.id.textTitle)
        tipText1 = loadingView?.findViewById(R.id.tvTip1)
        tipText2 = loadingView?.findViewById(R.id.tvTip2)
        tip1Icon = loadingView?.findViewById(R.id.tip1Iv)
        tip2Icon = loadingView?.findViewById(R.id.tip2Iv)
        (loadingView?.findViewById<View>(R.id.imageLeft)?.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            DensityUtils.dp2px(123f)
        loadingView?.setOnTouchListener { _, _ ->
            //全屏Loading消耗所有事件
            true
        }
    }

    fun stop() {
        (tip2Icon?.animation)?.cancel()
        timer.cancel()
        if (parentView.indexOfChild(loadingView) > -1) {
            parentView.removeView(loadingView)
        }
    }

    fun show(isWifi: Boolean) {
        // A Wi-Fi show makes these views visible again once a non-Wi-Fi show has hidden
        // them.
        if (!isWifi) {
            tipText1?.visibility = View.GONE
            tip1Icon?.visibility = View.GONE
        } else {
            tipText1?.visibility = View.VISIBLE
            tip1Icon?.visibility = View.VISIBLE
        }
        // A view still attached (shown again before stop()) is taken off first, as addView rejects
        // a view that already has a parent.
        stop()
        parentView.addView(loadingView)
        // Three dots match the tick % 3 cycle in startTicker().
        indicator?.setIndicator(3)
        startTicker()
    }

    //动画更新
    private fun startTicker() {
        timer.cancel()
        timer.start(300L, object : Debouncer.DebounceCallback {
            override fun onTick(number: Long) {
                // Each tick selects the next dot, so ticks 1, 2, 3 and 4 select dots 1, 2, 0 and
                // 1.
                tick++
                indicator?.setSelectIndex(tick % 3)
            }
        })
    }

    /**
     * Spins the view around its centre once every 1000 ms until cancelled by stop() or
     * STATUS_TIP2. Any earlier animation is cancelled first.
     */
    private fun startRotation(view: AppCompatImageView) {
        (view.animation)?.cancel()
        val rotate = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            repeatCount = Animation.INFINITE
            duration = 1000
        }
        view.startAnimation(rotate)
    }

    fun setStatus(type: NetStatusIndex) {
        when (type) {
            // Marks the first step as done and starts spinning the second tip's icon.
            NetStatusIndex.STATUS_TIP1 -> {
                tip1Icon?.setImageResource(mipmap.m_devices_icon)
                tip2Icon?.let {
                    it.setImageResource(com.rentetia.baselibrary.R.mipmap.m_devices_ic_blue_loading2)
                    startRotation(it)
                }
            }

            NetStatusIndex.STATUS_TIP2 -> {
                tip1Icon?.setImageResource(mipmap.m_devices_icon)
                // The spin is stopped before the image swap so the done icon stays still.
                tip2Icon?.animation?.cancel()
                tip2Icon?.setImageResource(mipmap.m_devices_icon)
            }
        }
    }


    /**
     * For a 10-character title and time 12, the text is the title plus "(12s)", 15 characters in
     * all. The span covers indices 11 to 13, the digits "12", and sets them at 15dp.
     */
    fun setElapsedTime(time: Long) {
        val s = "($time" + "s)"
        val appendText = context.resources.getString(string.m_devices_net_tip_title) + s
        val spannableString = SpannableString(appendText)
        val appendSize = context.resources.getString(string.m_devices_net_tip_title).length
        spannableString.setSpan(
            AbsoluteSizeSpan(15, true),
            appendSize + 1, appendText.length - 2, //setSpan时是前闭后开，只包含括号内的数字
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        titleText?.text = spannableString
    }
}
