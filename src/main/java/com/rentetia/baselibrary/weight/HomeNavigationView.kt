/*
 * A horizontal bottom tab bar. MenuAdapter.setItems fills menuItems and builds one equally wide
 * tab view per item, stored in tabViews at the same position, so a position indexes both lists and
 * they must change together. Taps and the public switch methods turn an item index into a bar
 * position with indexOfTab, then go through selectPosition, which updates currentIndex and
 * previousIndex and reports item indexes to the listener. showSelected redraws every tab:
 * unselected icons show iconId, and the selected icon shows iconPressId or first plays its SVGA
 * from assets, decoded by one lazily created SVGAParser.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rentetia.ui.R
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.Serializable

class HomeNavigationView : LinearLayout {

    data class BottomMenuItem(
        //位置
        val index: Int,
        //名称
        var name: String = "",
        //图标
        var iconId: Int = 0,
        //svg动画的资源名称
        val animName: String = "",
        //图标被选中或者进入页面之后的状态
        var iconPressId: Int = 0,
        var showRedPoint: Boolean = false
    ) : Serializable

    private var svgPlayerCache: SVGAParser? = null

    /**
     * Created on first read and then reused for every tab animation.
     */
    val svgPlayer: SVGAParser
        get() {
            if (svgPlayerCache == null) {
                svgPlayerCache = SVGAParser(context)
            }
            return svgPlayerCache!!
        }

    /**
     * Every callback gets the item's index (BottomMenuItem.index), not its position in the bar.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(tabIndex: Int, saveState: Boolean, fromRestore: Boolean)

        fun onTabUnselected(tabIndex: Int)

        fun onTabReselected(tabIndex: Int)
    }

    /**
     * tabViews[i] is the view built for menuItems[i]; setItems refills both lists together.
     */
    private val menuItems = ArrayList<BottomMenuItem>()
    private val tabViews = ArrayList<View>()

    private var tabSelectedListener: OnTabSelectedListener? = null

    /**
     * A position in the bar, not an item index; -1 means no tab is selected.
     */
    var currentIndex = -1
    private var previousIndex = -1

    /**
     * Title size in sp, read only when tab views are built, so a change shows after the next
     * setItems.
     */
    var textSizeV = 12f

    /**
     * colors[i] pairs with colorStates[i]: the first color applies to the selected state, and the
     * second to every other state, because an empty state set matches anything. ColorStateList
     * takes the first match, so this order matters.
     */
    private val colors = IntArray(2)

    private val colorStates = arrayOfNulls<IntArray>(2)

    /**
     * All three constructors fill the same two pairs, so createTabView can call requireNoNulls on
     * colorStates.
     */
    constructor(context: Context) : super(context) {
        colors[0] = ContextCompat.getColor(context, R.color.c00C651)
        colors[1] = ContextCompat.getColor(context, R.color.c_768A94)
        colorStates[0] = intArrayOf(android.R.attr.state_selected)
        colorStates[1] = intArrayOf()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        colors[0] = ContextCompat.getColor(context, R.color.c00C651)
        colors[1] = ContextCompat.getColor(context, R.color.c_768A94)
        colorStates[0] = intArrayOf(android.R.attr.state_selected)
        colorStates[1] = intArrayOf()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        colors[0] = ContextCompat.getColor(context, R.color.c00C651)
        colors[1] = ContextCompat.getColor(context, R.color.c_768A94)
        colorStates[0] = intArrayOf(android.R.attr.state_selected)
        colorStates[1] = intArrayOf()
    }

    fun setTabSelectedListener(listener: OnTabSelectedListener?) {
        tabSelectedListener = listener
    }

    fun getMenuAdapter(): MenuAdapter = menuAdapter

    private val menuAdapter = MenuAdapter()

    /**
     * Holds the items and builds one tab view per item: icon, title and red dot.
     */
    inner class MenuAdapter {
        // Replaces everything and clears the selection without calling the listener, so no tab is
        // selected until a select method runs. Each click listener captures the bar position, not
        // the item index.
        fun setItems(items: List<BottomMenuItem>) {
            menuItems.clear()
            menuItems.addAll(items)
            removeAllViews()
            tabViews.clear()
            currentIndex = -1
            previousIndex = -1
            orientation = HORIZONTAL
            menuItems.forEachIndexed { position, item ->
                val tabView = createTabView(item)
                tabView.setOnClickListener { selectPosition(position, true, false) }
                // Zero width with weight 1 shares the bar width equally among the tabs.
                addView(tabView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
                tabViews.add(tabView)
            }
        }
    }

    /** A tab at one position of the bar; select() acts as a tap on it. */
    inner class Tab(val position: Int) {
        fun select() {
            selectPosition(position, true, false)
        }
    }

    /**
     * No range check here; selectPosition ignores positions outside the bar.
     */
    fun getTabAt(position: Int): Tab = Tab(position)

    /** The position in the bar of the item with this index, or -1 when the bar has none. */
    fun indexOfTab(tabIndex: Int): Int = menuItems.indexOfFirst { it.index == tabIndex }

    /** Selects the item with this index as a tap would, listener included. */
    fun switchTab(tabIndex: Int) {
        val position = indexOfTab(tabIndex)
        if (position != -1) {
            selectPosition(position, true, false)
        }
    }

    /** Selects the item with this index, telling the listener whether it is a restore. */
    fun setCurrentTab(tabIndex: Int, fromRestore: Boolean) {
        val position = indexOfTab(tabIndex)
        if (position != -1) {
            selectPosition(position, true, fromRestore)
        }
    }

    /** Shows the item with this index as selected without calling the listener. */
    fun setSelectedTab(tabIndex: Int, saveState: Boolean) {
        val position = indexOfTab(tabIndex)
        if (position == -1) return
        // Skipping the current position avoids replaying its animation.
        if (position != currentIndex) {
            showSelected(position)
        }
        if (saveState) {
            previousIndex = currentIndex
            currentIndex = position
        }
    }

    /** Shows or hides the red dot of the item with this index; null hides it. */
    fun setRedDot(tabIndex: Int, show: Boolean?) {
        val position = indexOfTab(tabIndex)
        if (position == -1) return
        // Also stored on the item, because createTabView reads showRedPoint when it builds the
        // view.
        menuItems[position].showRedPoint = show == true
        tabViews[position].findViewWithTag<View>(TAG_RED_DOT)?.visibility =
            if (show == true) View.VISIBLE else View.GONE
    }

    /**
     * Example: items with indexes 10, 20 and 30, current position 0, and a tap on position 2. The
     * tabs are redrawn, previousIndex becomes 0 and currentIndex 2, then onTabUnselected(10) and
     * onTabSelected(30, true, false) run. A second tap on position 2 only calls
     * onTabReselected(30).
     */
    private fun selectPosition(position: Int, saveState: Boolean, fromRestore: Boolean) {
        if (position < 0 || position >= menuItems.size) return
        val listener = tabSelectedListener
        if (position == currentIndex) {
            listener?.onTabReselected(menuItems[position].index)
            return
        }
        val oldIndex = currentIndex
        // State is updated before the listener is called, so callbacks already see the new
        // currentIndex.
        showSelected(position)
        previousIndex = oldIndex
        currentIndex = position
        if (oldIndex != -1) {
            listener?.onTabUnselected(menuItems[oldIndex].index)
        }
        listener?.onTabSelected(menuItems[position].index, saveState, fromRestore)
    }

    private fun showSelected(position: Int) {
        tabViews.forEachIndexed { i, tabView ->
            val selected = i == position
            tabView.isSelected = selected
            // Returning from the lambda skips to the next tab when no icon carries the tag.
            val icon = tabView.findViewWithTag<HomeSVGAImageView>(TAG_ICON) ?: return@forEachIndexed
            val item = menuItems[i]
            if (!selected) {
                // Setting NORMAL here also makes a pending decode for this tab do nothing, because
                // onComplete only proceeds while the state is LOAD.
                icon.stopAnimation(true)
                icon.state = HomeSVGAImageView.HomeSVGAState.NORMAL
                icon.setImageResource(item.iconId)
            } else if (item.animName.isEmpty()) {
                icon.setImageResource(item.iconPressId)
            } else {
                playSelectAnim(icon, item)
            }
        }
    }

    /** Plays the item's SVGA once, then leaves the selected icon; a file that fails to load shows it at once. */
    private fun playSelectAnim(icon: HomeSVGAImageView, item: BottomMenuItem) {
        // LOAD marks a decode in progress, so a tab deselected before decoding ends does not start
        // playing.
        icon.state = HomeSVGAImageView.HomeSVGAState.LOAD
        svgPlayer.decodeFromAssets(item.animName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (icon.state != HomeSVGAImageView.HomeSVGAState.LOAD) return
                icon.state = HomeSVGAImageView.HomeSVGAState.START
                // Plays once, and onFinished then swaps in the static selected icon.
                icon.loops = 1
                icon.callback = object : SVGACallback {
                    override fun onPause() {}

                    override fun onFinished() {
                        icon.state = HomeSVGAImageView.HomeSVGAState.NORMAL
                        // Reads the pressed icon id stored on the view by createTabView, not the
                        // item.
                        icon.setImageResource(icon.iconPressId)
                    }

                    override fun onStep(frame: Int, percentage: Double) {}
                }
                icon.setVideoItem(videoItem)
                icon.startAnimation()
            }

            override fun onError() {
                icon.state = HomeSVGAImageView.HomeSVGAState.NORMAL
                icon.setImageResource(icon.iconPressId)
            }
        })
    }

    private fun createTabView(item: BottomMenuItem): View {
        // Converts dp to pixels; at density 3 the 24dp icon becomes 72px square.
        val density = resources.displayMetrics.density
        val column = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
        }
        val icon = HomeSVGAImageView(context).apply {
            tag = TAG_ICON
            iconPressId = item.iconPressId
            // setItems fills menuItems before building views, so this is true for the first item
            // in the bar.
            setTop(item.index == menuItems.firstOrNull()?.index)
            setImageResource(item.iconId)
        }
        column.addView(icon, LinearLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt()))
        column.addView(TextView(context).apply {
            text = item.name
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeV)
            setTextColor(ColorStateList(colorStates.requireNoNulls(), colors))
            gravity = Gravity.CENTER
        })
        val dotSize = (8 * density).toInt()
        val dot = View(context).apply {
            tag = TAG_RED_DOT
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.RED)
            }
            visibility = if (item.showRedPoint) View.VISIBLE else View.GONE
        }
        // The column fills the tab, and the dot is layered on top at the top center.
        return FrameLayout(context).apply {
            addView(column, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(dot, FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
                // With CENTER_HORIZONTAL gravity, FrameLayout adds leftMargin to the centered
                // position, so the dot sits 16dp right of center and 4dp below the top.
                leftMargin = (16 * density).toInt()
                topMargin = (4 * density).toInt()
            })
        }
    }

    companion object {
        /**
         * Tags let showSelected and setRedDot find the icon and dot inside each tab with
         * findViewWithTag.
         */
        private const val TAG_ICON = "home_tab_icon"
        private const val TAG_RED_DOT = "home_tab_red_dot"
    }
}
