package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment
import com.qmuiteam.qmui.widget.tab.QMUITabAdapter

/**
 * The tab strip of the model storage page: [QMUISmoothTagSegment] kept in step with a ViewPager2,
 * with the tab, listener and typeface names that page uses.
 */
class QMUISmoothTagSegment2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QMUISmoothTagSegment(context, attrs, defStyleAttr) {

    class Tab(val text: CharSequence)

    interface TabSelectedListener : QMUIBasicTabSegment.OnTabSelectedListener

    interface TypefaceProvider : QMUISmoothTagSegment.TypefaceProvider

    /** The adapter that holds the tab views, kept when QMUI creates it. */
    lateinit var adapter: QMUITabAdapter
        private set

    override fun createTabAdapter(viewGroup: ViewGroup): QMUITabAdapter = super.createTabAdapter(viewGroup).also { adapter = it }

    fun addTab(tab: Tab): QMUISmoothTagSegment2 {
        addTab(QMUISmoothTagSegment.Tab(tab.text))
        return this
    }

    fun addTabSelectedListener(listener: TabSelectedListener) = addOnTabSelectedListener(listener)

    /** Removes every tab; [setupTabs] shows the ones added after. */
    fun clearTabs() = reset()

    fun setupTabs() = notifyDataChanged()

    fun changeSelectedTab(index: Int, noAnimation: Boolean, fromTabClick: Boolean) = selectTab(index, noAnimation, fromTabClick)

    /**
     * A page swipe selects its tab and a tab selection turns the pager. The tabs come from
     * addTab, not from the pager, so [useAdapterTitle] only keeps the QMUI call form.
     */
    fun attachViewPager(pager: ViewPager2, useAdapterTitle: Boolean) {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position != selectedIndex) selectTab(position)
            }
        })
        addOnTabSelectedListener(object : QMUIBasicTabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                if (pager.currentItem != index) pager.setCurrentItem(index, false)
            }

            override fun onTabUnselected(index: Int) {}

            override fun onTabReselected(index: Int) {}

            override fun onDoubleTap(index: Int) {}
        })
    }
}
