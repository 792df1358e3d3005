package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.rentetia.ui.R
import com.opensource.svgaplayer.SVGAParser
import java.io.Serializable

class HomeNavigationView : LinearLayout {

    /**
     * Serializable, so every field added here must also be serializable.
     */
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
     * Built on first read and reused afterwards, so one loader serves this whole view.
     */
    val svgPlayer: SVGAParser
        get() {
            if (svgPlayerCache == null) {
                svgPlayerCache = SVGAParser(context)
            }
            return svgPlayerCache!!
        }

    interface TabSelectedListener

    private val menuItems = ArrayList<BottomMenuItem>()
    private val tabViews = ArrayList<View>()

    var tabSelectedListener: TabSelectedListener?
        get() = null
        set(value) {}

    /**
     * Both indexes start at -1, which is outside any position in menuItems.
     */
    var currentIndex = -1
    private var previousIndex = -1

    var textSizeV = 12f

    /**
     * Paired by position with colorStates: colors[0] goes with the selected state, colors[1] with
     * the empty set, which matches any state.
     */
    private val colors = IntArray(2)

    private val colorStates = arrayOfNulls<IntArray>(2)

    /**
     * All three constructors fill the same colors and states, so a change here has to be made in
     * each of them.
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
}
