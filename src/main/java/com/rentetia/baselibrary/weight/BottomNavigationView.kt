package com.rentetia.baselibrary.weight

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Bottom tab bar of the editors: one icon-and-title tab per [BottomMenuItem], tabs known by the
 * item's index. Tapping a tab selects it (onTabSelected), tapping the selected tab again reports
 * onTabReselected. -1 means no tab is selected.
 */
class BottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class BottomMenuItemType { NORMAL, SLICE }

    data class BottomMenuItem(
        val index: Int,
        val title: String,
        val iconRes: Int,
        val selectedIconRes: Int,
        val type: BottomMenuItemType = BottomMenuItemType.NORMAL
    )

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)

        fun onTabUnselected(position: Int)

        fun onTabReselected(position: Int)

        fun onTabClicked(position: Int)
    }

    private val menuItems = ArrayList<BottomMenuItem>()
    private var listener: OnTabSelectedListener? = null
    private var normalColorRes = 0
    private var selectedColorRes = 0
    private var typeface: Typeface? = null
    private var firstSelectedIndex = -1

    var currentIndex = -1
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setTextColors(normalColorRes: Int, selectedColorRes: Int) {
        this.normalColorRes = normalColorRes
        this.selectedColorRes = selectedColorRes
    }

    /** The typeface of the selected tab's title. */
    fun setTextTypeStyle(typeface: Typeface) {
        this.typeface = typeface
    }

    fun setTabSelectedListener(listener: OnTabSelectedListener?) {
        this.listener = listener
    }

    fun setMenuItems(items: List<BottomMenuItem>) {
        menuItems.clear()
        menuItems.addAll(items)
    }

    fun setFirstSelectedPosition(index: Int): BottomNavigationView {
        firstSelectedIndex = index
        return this
    }

    /** Builds the tabs from the menu items; the first selected index is shown without callbacks. */
    fun initialise() {
        removeAllViews()
        val density = resources.displayMetrics.density
        menuItems.forEach { item ->
            val tab = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                setPadding(0, (6 * density).toInt(), 0, (6 * density).toInt())
                setOnClickListener { onTabTapped(item.index) }
            }
            tab.addView(ImageView(context), LayoutParams((24 * density).toInt(), (24 * density).toInt()))
            tab.addView(TextView(context).apply {
                text = item.title
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        currentIndex = firstSelectedIndex
        refreshTabs()
    }

    /** Selects the tab with this index as a tap would, unless it is already the selected one. */
    fun selectTab(index: Int) {
        if (index == currentIndex) return
        val old = currentIndex
        setCurrentIndex(index)
        if (old != -1) listener?.onTabUnselected(old)
        listener?.onTabSelected(index)
    }

    /** Marks the tab as selected without callbacks. */
    fun setCurrentIndex(index: Int) {
        currentIndex = index
        refreshTabs()
    }

    /** Unselects the tab if it is the selected one, so that the next tap selects it again. */
    fun reselectTab(index: Int) {
        if (index == currentIndex) {
            setCurrentIndex(-1)
        }
    }

    private fun onTabTapped(index: Int) {
        listener?.onTabClicked(index)
        if (index == currentIndex) {
            listener?.onTabReselected(index)
        } else {
            selectTab(index)
        }
    }

    private fun refreshTabs() {
        menuItems.forEachIndexed { i, item ->
            val tab = getChildAt(i) as? LinearLayout ?: return@forEachIndexed
            val selected = item.index == currentIndex
            (tab.getChildAt(0) as ImageView).setImageResource(if (selected) item.selectedIconRes else item.iconRes)
            val title = tab.getChildAt(1) as TextView
            val colorRes = if (selected) selectedColorRes else normalColorRes
            if (colorRes != 0) title.setTextColor(ContextCompat.getColor(context, colorRes))
            title.typeface = if (selected) typeface else Typeface.DEFAULT
        }
    }
}
