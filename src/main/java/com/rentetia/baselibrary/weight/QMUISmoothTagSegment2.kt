package com.rentetia.baselibrary.weight

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment

/**
 * The tab strip of the model storage page: [QMUISmoothTagSegment] kept in step with a ViewPager2,
 * with the tab, listener and typeface names that page uses.
 */
class QMUISmoothTagSegment2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QMUISmoothTagSegment(context, attrs, defStyleAttr) {

    class Tab(val text: CharSequence) {
        /** QMUI 1's form of a tab; the icons are not drawn. */
        constructor(normalIcon: Drawable?, selectedIcon: Drawable?, text: CharSequence, dynamicChangeIconColor: Boolean) : this(text)

        private var tabGravity = Gravity.CENTER
        private val customViews = ArrayList<View>()

        fun setGravity(gravity: Int) {
            tabGravity = gravity
        }

        fun getGravity(): Int = tabGravity

        /** The tab's own view (its title and count); the strip shows the text of its first TextView. */
        fun setCustomView(view: View) {
            customViews.clear()
            customViews.add(view)
        }

        fun getCustomViews(): List<View> = customViews

        internal fun shownText(): CharSequence = customViews.firstOrNull()?.let { firstText(it) } ?: text

        private fun firstText(view: View): CharSequence? = when (view) {
            is TextView -> view.text
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstText(view.getChildAt(it)) }
            else -> null
        }
    }

    // Read through a getter: QMUI may reset the strip from its constructor, before fields are set.
    private var tabList: ArrayList<Tab>? = null
    private val tabItems: ArrayList<Tab> get() = tabList ?: ArrayList<Tab>().also { tabList = it }

    interface TabSelectedListener : QMUIBasicTabSegment.OnTabSelectedListener

    interface TypefaceProvider : QMUISmoothTagSegment.TypefaceProvider

    fun addTab(tab: Tab): QMUISmoothTagSegment2 {
        tabItems.add(tab)
        addTab(QMUISmoothTagSegment.Tab(tab.shownText()))
        getTab(tabCount - 1).gravity = tab.getGravity()
        return this
    }

    /** The tab added at [index], with its custom view. */
    fun getTabItem(index: Int): Tab = tabItems[index]

    override fun reset() {
        tabItems.clear()
        super.reset()
    }

    /** The custom views' texts may have changed: the strip shows them again. */
    override fun notifyDataChanged() {
        tabItems.forEachIndexed { i, tab -> if (i < tabCount) getTab(i).text = tab.shownText() }
        super.notifyDataChanged()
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
