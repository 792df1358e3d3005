/*
 * Shows a scrollable agreement dialog whose title, message, button label and extra controls are
 * chosen by bindType, which should run before the dialog is shown; until then type stays BUY. The
 * init block inflates the shared content view, wires the confirm button and sizes the window. The
 * confirm handler reads the type and the checkbox state that bindType configured, saves a "show
 * again" flag for the two tip types, runs the callback and dismisses. An optional coroutine
 * countdown keeps confirm disabled for a few seconds, and dismissing the dialog cancels it.
 */
package com.rentetia.modulemodel.module.addgroup.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.modulemodel.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig
import unnamed.BaseDialog
import unnamed.DensityUtils2
import unnamed.ScreenUtils
import unnamed.clickNoRepeatFlow

/**
 * Each setup step works on the single lazily inflated contentView, so listeners set in initViews
 * and in bindType act on the same widgets.
 */
class ModelUseProtocolDialog(private val mContext: Context) :
    BaseDialog(mContext, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    /**
     * Run by the confirm handler before dismiss; the close icon dismisses without calling it.
     */
    private var finish: (() -> Unit)? = null
    /**
     * Read when confirm is clicked, not when it is bound, so a later bindType changes which
     * preference gets saved.
     */
    private var type: Type = Type.BUY

    /**
     * Kept so that a new countdown or a dismiss can cancel the running coroutine.
     */
    private var job: Job? = null
    /**
     * Decremented in place and never reset here, so a second countdown on the same instance starts
     * from whatever is left; from 8 the button shows 8 down to 1, then unlocks after about 8
     * seconds.
     */
    var countdown = 8

    private val contentView: View by lazy { inflateContentView() }

    /**
     * May be called again on the same dialog; each call re-registers the click listeners and
     * rewrites the text and visibility for the new type.
     */
    fun bindType(type: Type, finish: (() -> Unit)?) {
        this.finish = finish
        this.type = type
        val doNotTipCb = contentView.findViewById<AppCompatImageView>(R.id.doNotTipCb)
        val purchaseCloseIv = contentView.findViewById<AppCompatImageView>(R.id.purchaseCloseIv)
        purchaseCloseIv.clickNoRepeatFlow {
            dismiss()
        }
        val dLBatchDownloadTv = contentView.findViewById<AppCompatTextView>(R.id.dLBatchDownloadTv)
        val doNotTipTv = contentView.findViewById<AppCompatTextView>(R.id.doNotTipTv)
        // The image acts as the checkbox through its selected state; tapping the label toggles it,
        // and the confirm handler reads it.
        doNotTipTv.clickNoRepeatFlow {
            doNotTipCb.isSelected = !doNotTipCb.isSelected
        }
        val purchaseDescTitle = contentView.findViewById<AppCompatTextView>(R.id.purchaseDescTitle)
        val purchaseDescTipTv = contentView.findViewById<AppCompatTextView>(R.id.purchaseDescTipTv)

        // The two tip types block outside taps and show the close icon and checkbox, and may lock
        // the button; every other type allows outside taps, hides those controls and enables the
        // button at once.
        when (type) {
            Type.BUY_TIP -> {
                setCanceledOnTouchOutside(false)
                doNotTipCb.visibility = View.VISIBLE
                doNotTipTv.visibility = View.VISIBLE
                purchaseCloseIv.visibility = View.VISIBLE
                purchaseDescTitle.setText(R.string.m_model_agree_des_2)
                purchaseDescTipTv.text =
                    context.getString(com.rentetia.baselibrary.R.string.m_model_purchase_desc_1)
                // Without the countdown the button keeps its layout text, because this branch
                // never sets it.
                if (AppConfig.needBuyTipCountdown()) {
                    startCountdown(dLBatchDownloadTv)
                } else {
                    dLBatchDownloadTv.isEnabled = true
                }
            }
            Type.DOWN_TIP -> {
                setCanceledOnTouchOutside(false)
                doNotTipCb.visibility = View.VISIBLE
                doNotTipTv.visibility = View.VISIBLE
                purchaseCloseIv.visibility = View.VISIBLE
                purchaseDescTitle.setText(R.string.m_model_down_illustrate)
                purchaseDescTipTv.text =
                    context.getString(com.rentetia.baselibrary.R.string.m_model_purchase_desc_1)
                if (AppConfig.needDownTipCountdown()) {
                    startCountdown(dLBatchDownloadTv)
                } else {
                    dLBatchDownloadTv.isEnabled = true
                }
            }
            // BUY sets no title, so the title keeps the layout text or whatever an earlier
            // bindType set.
            Type.BUY -> {
                setCanceledOnTouchOutside(true)
                doNotTipCb.visibility = View.GONE
                doNotTipTv.visibility = View.GONE
                purchaseCloseIv.visibility = View.GONE
                dLBatchDownloadTv.isEnabled = true
                dLBatchDownloadTv.text = context.getString(com.rentetia.baselibrary.R.string.text_next_ok_en)
                purchaseDescTipTv.text =
                    context.getString(com.rentetia.baselibrary.R.string.m_model_purchase_desc_1)
            }
            Type.MODEL_ORIGINAL -> {
                setCanceledOnTouchOutside(true)
                doNotTipCb.visibility = View.GONE
                doNotTipTv.visibility = View.GONE
                purchaseCloseIv.visibility = View.GONE
                dLBatchDownloadTv.isEnabled = true
                purchaseDescTitle.setText(R.string.m_model_original_title)
                dLBatchDownloadTv.text = context.getString(com.rentetia.baselibrary.R.string.text_next_ok_en)
                purchaseDescTipTv.text =
                    context.getString(R.string.m_model_original_msg)
            }
            Type.MODEL_ORIGINAL_TIP -> {
                setCanceledOnTouchOutside(true)
                doNotTipCb.visibility = View.GONE
                doNotTipTv.visibility = View.GONE
                purchaseCloseIv.visibility = View.GONE
                dLBatchDownloadTv.isEnabled = true
                purchaseDescTitle.setText(R.string.m_model_original_title)
                dLBatchDownloadTv.text = context.getString(R.string.m_model_model_agree)
                purchaseDescTipTv.text =
                    context.getString(R.string.m_model_original_msg)
            }
            Type.MODEL_SECONDARY_CREATION_TIP -> {
                setCanceledOnTouchOutside(true)
                doNotTipCb.visibility = View.GONE
                doNotTipTv.visibility = View.GONE
                purchaseCloseIv.visibility = View.GONE
                dLBatchDownloadTv.isEnabled = true
                purchaseDescTitle.setText(R.string.m_model_original_title)
                dLBatchDownloadTv.text = context.getString(R.string.m_model_model_agree)
                purchaseDescTipTv.text =
                    context.getString(R.string.m_model_original_msg_2)
            }
            Type.MODEL_SECONDARY_CREATION -> {
                setCanceledOnTouchOutside(true)
                doNotTipCb.visibility = View.GONE
                doNotTipTv.visibility = View.GONE
                purchaseCloseIv.visibility = View.GONE
                dLBatchDownloadTv.isEnabled = true
                purchaseDescTitle.setText(R.string.m_model_original_title)
                dLBatchDownloadTv.text = context.getString(com.rentetia.baselibrary.R.string.text_next_ok_en)
                purchaseDescTipTv.text =
                    context.getString(R.string.m_model_original_msg_2)
            }
        }
    }

    /**
     * A null parent means the root's layout params are not resolved against a container;
     * setContentView places the view instead.
     */
    private fun inflateContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.m_model_dialog_purchase_des, null)
    }

    enum class Type {
        BUY,
        BUY_TIP,
        DOWN_TIP,
        MODEL_ORIGINAL,
        MODEL_SECONDARY_CREATION,
        MODEL_ORIGINAL_TIP,
        MODEL_SECONDARY_CREATION_TIP
    }

    /**
     * This runs after the property initializers declared above it, so the lazy contentView
     * delegate and the defaults already exist.
     */
    init {
        initViews()
        initWindow()
    }

    /**
     * On a 1080 px wide screen the window is 1080 minus the pixel value of 50dp wide, and its
     * height wraps the content.
     */
    private fun initWindow() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.run {
            attributes.width = ScreenUtils.getScreenWidth() - DensityUtils2.dp2px(50f)
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun initViews() {
        val doNotTipCb = contentView.findViewById<AppCompatImageView>(R.id.doNotTipCb)
        // The saved flag is the inverse of the checkbox, so ticking "do not tip" stores false for
        // that tip.
        contentView.findViewById<AppCompatTextView>(R.id.dLBatchDownloadTv).clickNoRepeatFlow {
            when (type) {
                Type.BUY_TIP -> {
                    AppConfig.setShowBuyTip(!doNotTipCb.isSelected)
                }
                Type.DOWN_TIP -> {
                    AppConfig.setShowDownTip(!doNotTipCb.isSelected)
                }
                else -> {}
            }
            // The callback runs before dismiss, so it still sees the dialog as showing.
            finish?.invoke()
            dismiss()
        }
        val scrollView = contentView.findViewById<ScrollView>(R.id.purchaseDescSl)
        // Posted so the height is read after layout; taller content is capped at 68% of the screen
        // width, e.g. 1080 × 0.68 = 734.4, truncated to 734 px.
        scrollView.post {
            val sVHeight =(ScreenUtils.getScreenWidth() * 0.68).toInt()
            if (scrollView.height > sVHeight) {
                val layoutParams = scrollView.layoutParams
                layoutParams.height = sVHeight
                scrollView.layoutParams = layoutParams
            }
        }
        setContentView(contentView)
        // Stops the countdown coroutine so it does not keep updating views after the dialog
        // closes.
        setOnDismissListener {
            job?.cancel()
        }
    }

    // Keeps the confirm button disabled while the remaining seconds are shown on it.
    fun startCountdown(tv: AppCompatTextView) {
        // Disabled before the coroutine starts, so the button cannot be tapped before the first
        // tick.
        tv.isEnabled = false
        // Cancels any earlier countdown, so two loops never decrement the same counter.
        job?.cancel()
        // The loop runs on IO and switches to Main for every view update; it lives in GlobalScope,
        // so only the job's cancel stops it early.
        job = GlobalScope.launch(Dispatchers.IO) {
            while (countdown > 0) {
                withContext(Dispatchers.Main) {
                    // Renders the label followed by the seconds in parentheses, e.g. "label(5s)".
                    tv.text = String.format("%s(%ds)", context.getString(R.string.m_model_agree_des_1), countdown)
                }
                delay(1000)
                countdown--
            }

            // Runs once the counter reaches zero, re-enabling the button and dropping the seconds
            // suffix.
            withContext(Dispatchers.Main) {
                tv.isEnabled = true
                tv.text = context.getString(R.string.m_model_agree_des_1)
            }
        }
    }
}
