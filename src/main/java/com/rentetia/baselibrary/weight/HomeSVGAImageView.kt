/*
 * An SVGAImageView that holds the animation state and pressed icon id HomeNavigationView uses to
 * drive each tab icon.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView

/**
 * 底部导航动画封装类
 */
class HomeSVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SVGAImageView(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * NORMAL shows a static image, LOAD waits for decoding, START plays.
     */
    enum class HomeSVGAState {
        NORMAL, LOAD, START
    }

    //用来标志当前View是否是所有导航中的第一个
    private var top = false
    var state: HomeSVGAState = HomeSVGAState.NORMAL

    //图标
    var iconPressId = 0

    fun setTop(top: Boolean) {
        this.top = top
    }
}
