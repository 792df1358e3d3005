/*
 * Shows a like button image that swaps between a liked and an unliked icon. The icon ids are fixed
 * at construction. Outside the OEM configuration fixed icons are used, and inside it they come
 * from XML attributes with fallbacks. setLikeState records the state and shows the matching icon
 * at once, and onAttachedToWindow shows it again on attach.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import com.rentetia.baselibrary.R
import com.opensource.svgaplayer.SVGAImageView
import java.net.MalformedURLException
import java.security.NoSuchAlgorithmException
import unnamed.AppConfig2

/**
 * svg播放样式
 *
 */
class SVGLikeView : SVGAImageView {
    /**
     * Java-callable entry that turns null animation and type arguments into the setter's defaults.
     */
    companion object LikeHelper {
        @JvmStatic
        fun applyLike(view: SVGLikeView, isLike: Boolean, isAnim: Boolean?, type: LikeIndex?) {
            view.setLikeState(isLike, isAnim ?: false, type ?: LikeIndex.LIKE_LIST)
        }
    }

    /**
     * Null until setLikeState runs, and onAttachedToWindow treats null like false.
     */
    private var liked: Boolean? = null

    /**
     * These defaults stay when the view is built without attributes.
     */
    private var likedResId = R.mipmap.ic_like_done
    private var unlikedResId = R.mipmap.ic_like

    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    constructor(context: Context) : this(context, null)
    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    @Throws(MalformedURLException::class, NoSuchAlgorithmException::class)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            loadAttributes(attrs)
        }
    }

    private fun loadAttributes(attrs: AttributeSet) {
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SvgLikeView,
            0, 0
        )
        // When this is not an OEM build, the XML attributes are ignored.
        if (!AppConfig2.isOem) {
            unlikedResId = R.mipmap.icon_like_un_choose
            likedResId = R.mipmap.icon_like_choose
        } else {
            unlikedResId = array.getResourceId(R.styleable.SvgLikeView_resource_id, R.mipmap.ic_like)
            likedResId = array.getResourceId(R.styleable.SvgLikeView_select_resource_id, R.mipmap.ic_like_done)
        }
        array.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setImageResource(if (liked == true) likedResId else unlikedResId)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Only the static icon is set, and the animation flag and type do not change what is shown
     * here.
     */
    fun setLikeState(isLike: Boolean, isAnim: Boolean = false, type: LikeIndex = LikeIndex.LIKE_LIST) {
        liked = isLike
        if (!isLike) {
            setImageResource(unlikedResId)
            return
        }
        setImageResource(likedResId)
    }
}
