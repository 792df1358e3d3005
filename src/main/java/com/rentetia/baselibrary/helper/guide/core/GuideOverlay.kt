package com.rentetia.baselibrary.helper.guide.core

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.rentetia.baselibrary.helper.guide.model.HighLight
import com.rentetia.baselibrary.helper.guide.model.HighLightBuilder
import unnamed.GuideListener

/**
 * A mask over the activity's window with the page's highlights cut out and its tip layout on top.
 * A tap on one of the page's next ids (or on the mask when it has none) goes to the next page; after
 * the last page the overlay is removed.
 */
class GuideOverlay(
    private val activity: Activity,
    val label: String,
    private val pages: List<HighLightBuilder>,
    private val listener: GuideListener?
) {
    private var index = -1
    private var maskView: MaskView? = null

    fun show() {
        if (maskView != null || pages.isEmpty()) return
        val decor = activity.window.decorView as ViewGroup
        maskView = MaskView().also { decor.addView(it, ViewGroup.LayoutParams(-1, -1)) }
        listener?.onGuideShow(this)
        showPage(0)
    }

    /** The root of the shown page's tip layout, or null when nothing is shown. */
    fun rootView(): View? = maskView?.getChildAt(0)

    fun dismiss() {
        val mask = maskView ?: return
        (mask.parent as? ViewGroup)?.removeView(mask)
        maskView = null
        listener?.onGuideDismiss(this)
    }

    private fun showPage(i: Int) {
        val mask = maskView ?: return
        if (i >= pages.size) { dismiss(); return }
        index = i
        val page = pages[i]
        mask.removeAllViews()
        mask.setOnClickListener(null)
        if (page.layoutRes != 0) {
            val tip = LayoutInflater.from(activity).inflate(page.layoutRes, mask, false)
            mask.addView(tip)
            page.nextIds.forEach { id -> tip.findViewById<View>(id)?.setOnClickListener { showPage(index + 1) } }
            page.onLayoutInflated?.invoke(tip, this)
        }
        if (page.nextIds.isEmpty()) mask.setOnClickListener { showPage(index + 1) }
        mask.invalidate()
    }

    @SuppressLint("ViewConstructor")
    private inner class MaskView : FrameLayout(activity) {
        private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        init {
            setWillNotDraw(false)
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            isClickable = true
        }

        override fun onDraw(canvas: Canvas) {
            val page = pages.getOrNull(index) ?: return
            canvas.drawColor(page.backgroundColor)
            page.highLights.forEach { h ->
                val rect = h.rectIn(this)
                when (h.shape) {
                    HighLight.Shape.CIRCLE ->
                        canvas.drawCircle(rect.centerX(), rect.centerY(), maxOf(rect.width(), rect.height()) / 2, clearPaint)
                    HighLight.Shape.ROUND_RECTANGLE ->
                        canvas.drawRoundRect(rect, h.round.toFloat(), h.round.toFloat(), clearPaint)
                }
                h.config?.onHighlightDrawn?.invoke(canvas, rect)
            }
        }
    }
}
