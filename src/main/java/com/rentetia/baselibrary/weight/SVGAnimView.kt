/*
 * Shows an SVGA image view whose private helper sets its layout params. The params either fill the
 * parent or form a 300dp band whose bottom sits at a given vertical position. All constructors
 * chain to the three-argument one.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGAImageView
import java.net.MalformedURLException
import java.security.NoSuchAlgorithmException
import unnamed.DensityUtils2

/**
 * svg动画播放
 *
 */
class SVGAnimView : SVGAImageView {

    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    constructor(context: Context) : this(context, null)
    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Index 1 of likeLocation is read as the y position, so a non-null array needs at least two
     * elements. Without layout params nothing changes.
     */
    private fun setLocation(likeLocation: IntArray?) {
        if (likeLocation == null) {
            layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            return
        }
        layoutParams?.apply {
            val size = DensityUtils2.dp2px(300f)
            height = size
            width = ViewGroup.LayoutParams.MATCH_PARENT
            if (this is FrameLayout.LayoutParams) {
                // The top margin is y minus the band height, so the band ends at y. A y smaller
                // than the band height gives a negative margin.
                topMargin = likeLocation[1] - size
            }
        }
        requestLayout()
    }
}
