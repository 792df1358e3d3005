/*
 * Shows a post's pictures either as a row of up to three square thumbnails or as one larger
 * picture sized by its aspect ratio, with GIF badges and a "+N" counter for pictures beyond the
 * third. Each constructor inflates the same layout and caches its child views, and setList then
 * picks a case by list size, sets sizes and a size tag, and hands the URLs to ImageLoader. A click
 * reports through picClickReportListener, then either passes the index to picPreViewListener or
 * opens the built-in preview over all URLs. setTempList converts edit-draft media and feeds it
 * into the same path.
 */
package com.rentetia.m.group.helper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.rentetia.baselibrary.R.mipmap
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.m.group.R
import com.rentetia.m.group.model.EditPostMediaInfoBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zhihu.matisse.R.dimen
import unnamed.DensityUtils2
import unnamed.PicturePreviewLauncher
import unnamed.ScreenUtils2

class GridView : FrameLayout {
    /**
     * The screen width is read once at construction, so later width changes do not affect these
     * sizes.
     */
    private val screenWidth = ScreenUtils2.getScreenWidth()
    /**
     * This is the full content span minus 24dp of margins. For example, on a 1080px screen where
     * 24dp is 72px it is 1008px; the single landscape and square cases use it.
     */
    private val contentWidth = screenWidth- DensityUtils2.dp2px(24f)

    //360x360
    private var threeImageSize = (ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(36f)) / 3

    //540x540
    private var twoImageSize = (ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(30f)) / 2
    private var imageView1: QMUIRadiusImageView2? = null
    private var imageView2: QMUIRadiusImageView2? = null
    private var imageView3: QMUIRadiusImageView2? = null
    /**
     * Each GIF badge is paired by index with one of the three image views, and all are hidden at
     * the start of each setList call.
     */
    private var gifTag1:View? = null
    private var gifTag2:View? = null
    private var gifTag3:View? = null
    /**
     * Shows how many pictures exceed the three thumbnails.
     */
    private var moreCountView: TextView? = null
    /**
     * Resolved from resources only on the first read of radius.
     */
    private val radiusLazy = lazy {
        context.resources.getDimensionPixelOffset(dimen.radius_size)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated with attachToRoot false and added explicitly afterwards, so the inflated layout
        // becomes this frame's child.
        val view = LayoutInflater.from(context).inflate(R.layout.m_group_view_grid, this, false)
        imageView1 = view.findViewById(R.id.m_group_iv1)
        imageView2 = view.findViewById(R.id.m_group_iv2)
        imageView3 = view.findViewById(R.id.m_group_iv3)
        gifTag1 = view.findViewById(R.id.gifTv1)
        gifTag2 = view.findViewById(R.id.gifTv2)
        gifTag3 = view.findViewById(R.id.gifTv3)
        imageView1?.borderWidth
        moreCountView = view.findViewById(R.id.m_group_more_count)
        addView(view)
    }

    val radius by radiusLazy

    /**
     * Stores the same size string on all three image views under the image library's
     * load_image_size key; callers set it before each ImageLoader.display call.
     */
    private fun setViewTag(sizeTag: String) {
        imageView1?.setTag(com.rentetia.imagego.core.R.id.load_image_size, sizeTag)
        imageView2?.setTag(com.rentetia.imagego.core.R.id.load_image_size, sizeTag)
        imageView3?.setTag(com.rentetia.imagego.core.R.id.load_image_size, sizeTag)
    }

    fun hideGifTags(){
        gifTag1?.visibility = View.GONE
        gifTag2?.visibility = View.GONE
        gifTag3?.visibility = View.GONE
    }

    /**
     * Fired on every thumbnail click, before preview handling.
     */
    var picClickReportListener: (() -> Unit)? = null
    /**
     * When set, receives the clicked index and replaces the built-in preview.
     */
    var picPreViewListener: ((position: Int) -> Unit)? = null

    fun setList(pics: List<VideoInfoBean>?) {
        // Clears badges left from a previous list, so only this list's GIFs show them.
        hideGifTags()
        if (pics == null) {
            imageView1?.visibility = View.GONE
            imageView2?.visibility = View.GONE
            imageView3?.visibility = View.GONE
            moreCountView?.visibility = View.GONE
            return
        }
        moreCountView?.visibility = View.GONE
        // Only the first image view's params are resized. If they are not ConstraintLayout params,
        // arl stays null and the size assignments below do nothing.
        var lp = imageView1?.layoutParams
        var arl: ConstraintLayout.LayoutParams? = null
        if (lp is ConstraintLayout.LayoutParams) {
            arl = lp
        }
        arl?.dimensionRatio = "1:1"
        // Listeners are rebound on every call and capture this pics list. invoke yields null when
        // no preview listener is set, so the elvis falls back to opening the preview of all URLs
        // at this index.
        imageView1?.setOnClickListener { view ->
            picClickReportListener?.invoke()
            picPreViewListener?.invoke(0)?:PicturePreviewLauncher.openPreview(0, pics.map {
                it.url
            }, context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        imageView2?.setOnClickListener { view ->
            picClickReportListener?.invoke()
            picPreViewListener?.invoke(1)?:PicturePreviewLauncher.openPreview(1, pics.map {
                it.url
            }, context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        imageView3?.setOnClickListener {view ->
            picClickReportListener?.invoke()
            picPreViewListener?.invoke(2)?:PicturePreviewLauncher.openPreview(2, pics.map {
                it.url
            }, context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        when {
            // With five pictures the counter reads "+2"; with exactly three it stays hidden.
            pics.size >= 3 -> {
                if (pics.size > 3) {
                    moreCountView?.text = "+${pics.size - 3}"
                    moreCountView?.visibility = View.VISIBLE
                }
                imageView1?.visibility = View.VISIBLE
                imageView2?.visibility = View.VISIBLE
                imageView3?.visibility = View.VISIBLE
                gifTag1?.isVisible = pics[0].isGif()
                gifTag2?.isVisible = pics[1].isGif()
                gifTag3?.isVisible = pics[2].isGif()
                arl?.height = threeImageSize
                arl?.width = threeImageSize
                imageView1?.layoutParams = arl
                setViewTag("w_360,h_360")
                ImageLoader.display(pics[0].url, imageView1, mipmap.m_model_ic_placeholder_184x184)
                ImageLoader.display(pics[1].url, imageView2, mipmap.m_model_ic_placeholder_184x184)
                ImageLoader.display(pics[2].url, imageView3, mipmap.m_model_ic_placeholder_184x184)
            }

            pics.size == 2 -> {
                imageView1?.visibility = View.VISIBLE
                imageView2?.visibility = View.VISIBLE
                imageView3?.visibility = View.GONE
                gifTag1?.isVisible = pics[0].isGif()
                gifTag2?.isVisible = pics[1].isGif()
                arl?.height = twoImageSize
                arl?.width = twoImageSize
                imageView1?.layoutParams = arl
                setViewTag("w_540,h_540")
                ImageLoader.display(pics[0].url, imageView1, mipmap.m_model_ic_placeholder_184x184)
                ImageLoader.display(pics[1].url, imageView2, mipmap.m_model_ic_placeholder_184x184)
            }

            // The placeholder is shown at once, and the ratio case is chosen from the picture's
            // own width and height.
            pics.size == 1 -> {
                imageView1?.visibility = View.VISIBLE
                imageView2?.visibility = View.GONE
                imageView3?.visibility = View.GONE
                gifTag1?.isVisible = pics[0].isGif()
                imageView1?.setImageResource(mipmap.m_model_ic_placeholder_184x184)
                var pic = pics.firstOrNull()
                if (pic != null) {
                    if (pic.width>pic.height){
                        //横图
                        //4:3
                        arl?.dimensionRatio = "4:3"
                        // For example, a content width of 1008 gives a height of 1008*3/4 = 756.
                        val width = contentWidth
                        val height = width*3/4
                        arl?.width = width
                        arl?.height = height
                        imageView1?.layoutParams = arl
                        setViewTag("w_1080,h_810")
                    }else if (pic.width< pic.height){
                        //竖图
                        //3:4
                        arl?.dimensionRatio = "3:4"
                        // The portrait width is 233/375 of the screen. On 1080px, 1080*233/375 =
                        // 671 with integer division, and the height is 671*4/3 = 894.
                        val width = screenWidth*233/375
                        val height = width*4/3
                        arl?.width = width
                        arl?.height = height
                        imageView1?.layoutParams = arl
                        setViewTag("w_1080,h_1440")
                    }else if (pic.width==pic.height){
                        arl?.dimensionRatio = "1:1"
                        val width = contentWidth
                        arl?.width = width
                        arl?.height = width
                        imageView1?.layoutParams = arl
                        setViewTag("w_1080,h_1080")
                    }

                    ImageLoader.display(pic.url, imageView1, mipmap.m_model_ic_placeholder_184x184)
                }
            }

            else -> {
                imageView1?.visibility = View.GONE
                imageView2?.visibility = View.GONE
                imageView3?.visibility = View.GONE
            }
        }
    }

    fun setTempList(pics: List<EditPostMediaInfoBean>?) {
        // A null input yields an empty list, so setList takes its empty-list branch rather than
        // its null branch.
        val videoInfoBeans = mutableListOf<VideoInfoBean>()
        pics?.forEach{
            videoInfoBeans.add(VideoInfoBean(it.url, it.type, width = it.width, height = it.height))
        }
        setList(videoInfoBeans)
    }
}
