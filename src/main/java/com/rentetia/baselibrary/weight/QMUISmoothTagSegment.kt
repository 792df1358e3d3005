package com.rentetia.baselibrary.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabAdapter
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.qmuiteam.qmui.widget.tab.QMUITabView
import java.util.Collections
import java.util.WeakHashMap

/**
 * The app's tab strip: QMUITabSegment with the older Tab / TypefaceProvider API, separate normal
 * and selected text sizes, and an indicator that can sit above the bottom and be wider than its tab (a drawable one in
 * its own colours).
 */
open class QMUISmoothTagSegment @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QMUITabSegment(context, attrs, defStyleAttr) {

    /** A tab given a custom view shows that view's text when it is a TextView (QMUI 2 tabs draw their own text). */
    class Tab(val text: CharSequence) {
        internal var tabGravity = Gravity.CENTER
        internal var view: View? = null
        fun setGravity(gravity: Int) { tabGravity = gravity }
        fun setCustomView(view: View) { this.view = view }
        internal val customViews = ArrayList<View>()
        fun addCustomView(view: View) { customViews.add(view) }
        fun getCustomViews(): List<View> = customViews
    }

    interface OnTabSelectedListener : QMUIBasicTabSegment.OnTabSelectedListener

    interface TypefaceProvider {
        fun isNormalTabBold(): Boolean
        fun isSelectedTabBold(): Boolean
        fun getTypeface(): Typeface?
    }

    private var tabTextSize = -1
    private var tabSelectTextSize = -1
    private var hasIndicator = false
    private var indicatorDrawable: Drawable? = null
    private var indicatorWidthAdjustContent = true
    private var indicatorBottomOffset = 0
    private var indicatorExtraWidth = 0

    fun addTab(tab: Tab): QMUISmoothTagSegment {
        val built = tabBuilder().setText((tab.view as? TextView)?.text ?: tab.text).setGravity(tab.tabGravity).build(context)
        customViewsOf[built] = tab.customViews
        addTab(built)
        return this
    }

    /** The adapter that holds the tab views, kept when QMUI creates it. */
    lateinit var adapter: QMUITabAdapter
        private set

    override fun createTabAdapter(viewGroup: ViewGroup): QMUITabAdapter = object : QMUITabAdapter(this, viewGroup) {
        /** QMUI 2 measures a tab's title in the typeface it has then: a tab chosen or left is measured again, so its bold title fits it and its indicator, as QMUI 1's tab texts did. */
        override fun createView(parentView: ViewGroup): QMUITabView = object : QMUITabView(parentView.context) {
            override fun setSelectFraction(fraction: Float) {
                val was = selectFraction
                super.setSelectFraction(fraction)
                if (fraction != was && (fraction == 0f || fraction == 1f)) requestLayout()
            }
        }

        /** QMUI 2 tabs draw only their text: the custom views added to the app's Tab stand centred in its tab, as QMUI 1 showed them. */
        override fun onBindTab(item: QMUITab, view: QMUITabView, position: Int) {
            super.onBindTab(item, view, position)
            val custom = item.getCustomViews().orEmpty()
            for (i in view.childCount - 1 downTo 0) view.getChildAt(i).let { if (it in shownCustomViews && it !in custom) view.removeView(it) }
            for (v in custom) if (v.parent !== view) {
                (v.parent as? ViewGroup)?.removeView(v)
                view.addView(v, FrameLayout.LayoutParams(v.layoutParams ?: ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)).apply { gravity = Gravity.CENTER })
                shownCustomViews.add(v)
            }
        }
    }.also { adapter = it }

    fun setTabTextSize(size: Int) {
        tabTextSize = size
        mTabBuilder.setTextSize(size, if (tabSelectTextSize > 0) tabSelectTextSize else size)
        restyleTabs()
    }

    fun setTabSelectTextSize(size: Int) {
        tabSelectTextSize = size
        mTabBuilder.setTextSize(if (tabTextSize > 0) tabTextSize else size, size)
        restyleTabs()
    }

    fun setDefaultNormalColor(color: Int) {
        mTabBuilder.setNormalColor(color)
        restyleTabs()
    }

    fun setDefaultSelectedColor(color: Int) {
        mTabBuilder.setSelectColor(color)
        restyleTabs()
    }

    fun setTypefaceProvider(provider: TypefaceProvider?) {
        val base = provider?.getTypeface() ?: Typeface.DEFAULT
        fun styled(bold: Boolean) = if (bold) Typeface.create(base, Typeface.BOLD) else base
        mTabBuilder.setTypeface(styled(provider?.isNormalTabBold() == true), styled(provider?.isSelectedTabBold() == true))
        restyleTabs()
    }

    /** As QMUI 1's defaults did, one set after tabs were added reaches them too: each is built again from the builder. */
    private fun restyleTabs() {
        for (i in 0 until tabCount) {
            val old = getTab(i)
            val tab = tabBuilder().setText(old.text).setGravity(old.gravity).build(context)
            customViewsOf[old]?.let { customViewsOf[tab] = it }
            adapter.replaceItem(i, tab)
        }
        if (tabCount > 0) adapter.setup()
        adapter.views.getOrNull(selectedIndex)?.apply { isSelected = true; selectFraction = 1f }  // setup drew every tab unselected
    }

    fun setHasIndicator(has: Boolean) {
        hasIndicator = has
        updateIndicator()
    }

    fun setIndicatorDrawable(drawable: Drawable?) {
        indicatorDrawable = drawable
        updateIndicator()
    }

    fun setIndicatorWidthAdjustContent(adjust: Boolean) {
        indicatorWidthAdjustContent = adjust
        updateIndicator()
    }

    fun setIndicatorBottomOffset(offset: Int) {
        indicatorBottomOffset = offset
        invalidate()
    }

    fun setIndicatorExtraWidth(width: Int) {
        indicatorExtraWidth = width
        invalidate()
    }

    private fun updateIndicator() {
        val drawable = indicatorDrawable
        setIndicator(if (!hasIndicator) null else if (drawable != null) Indicator(drawable) else Indicator((2 * resources.displayMetrics.density).toInt()))
    }

    /** Drawn [indicatorBottomOffset] above the bottom, [indicatorExtraWidth] wider than the tab. */
    private inner class Indicator : QMUITabIndicator {
        private var ownColours = false
        constructor(drawable: Drawable) : super(drawable, false, indicatorWidthAdjustContent) { ownColours = true }
        constructor(height: Int) : super(height, false, indicatorWidthAdjustContent)
        /** As QMUI 1 drew it, a drawable keeps its own colours (QMUI 2 tints it with the chosen tab's text colour). */
        override fun updateColor(color: Int) { if (!ownColours) super.updateColor(color) }
        override fun updateInfo(left: Int, width: Int, color: Int) = super.updateInfo(left - indicatorExtraWidth / 2, width + indicatorExtraWidth, color)
        override fun updateInfo(left: Int, width: Int, color: Int, offsetPercent: Float) =
            super.updateInfo(left - indicatorExtraWidth / 2, width + indicatorExtraWidth, color, offsetPercent)
        override fun draw(hostView: View, canvas: Canvas, viewTop: Int, viewBottom: Int) = super.draw(hostView, canvas, viewTop, viewBottom - indicatorBottomOffset)
    }
}

private val customViewsOf = WeakHashMap<QMUITab, List<View>>()

/** The custom views now standing in a tab view. */
private val shownCustomViews: MutableSet<View> = Collections.newSetFromMap(WeakHashMap())

/** The custom views added to the app's Tab this QMUI tab was built from, null when it has none (as QMUI 1 gave). */
fun QMUITab.getCustomViews(): List<View>? = customViewsOf[this]?.takeIf { it.isNotEmpty() }
