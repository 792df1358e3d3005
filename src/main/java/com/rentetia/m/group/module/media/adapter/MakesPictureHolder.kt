/*
 * Binds one post into a feed row that shows either a video with a seek bar or a horizontal pager
 * of pictures, plus the author and a collapsible description. bind chooses the branch by mediaType
 * and wires either the video source and seek bar or the picture pager. It then renders the full
 * description and posts checkOverflow to run after layout, which clamps the text to three lines
 * and shows the expand toggle only when the text is longer. Expanding either redraws through
 * refreshDescription or, for intercepted posts, asks the caller for the detail, which returns
 * through updatePostInfo. currentPosition is one-based and is shared by the pager callback and the
 * image-search button.
 */
package com.rentetia.m.group.module.media.adapter

import android.content.Context
import android.view.View
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.baselibrary.weight.MediaSeekBar
import com.rentetia.baselibrary.weight.ViewPager2ScrollableHost
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.video.view.FullSceneVideoView
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import unnamed.AppConfig3
import unnamed.CommentTextFormatter
import unnamed.EmojiTable
import unnamed.PlayReporter
import unnamed.TextLayoutUtils
import unnamed.clickWithTrigger

/**
 * 动态事件 ViewHolder
 */
internal class MakesPictureHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * checkOverflow compares the measured line count against this limit, and refreshDescription
     * applies it when the description is collapsed.
     */
    private val collapsedMaxLines = 3
    /**
     * bind resets this flag before the posted overflow check collapses the text.
     */
    private var expanded = false
    /**
     * Kept so that a rebind of this recycled holder unregisters the previous pager callback before
     * adding a new one. Without it, callbacks from earlier posts would keep firing.
     */
    private var registeredPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Written by checkOverflow after layout. The seek-end handler reads it through isExpandable to
     * decide whether to restore the toggle.
     */
    private var expandable = false
    /**
     * Stored by bind and dereferenced with !! in refreshDescription, so the toggle and
     * updatePostInfo must only be used after bind.
     */
    private var context:Context? = null
    private var openUrlSearch:((VideoInfoBean)->Unit)? = null
    /**
     * One-based number of the shown picture: page 0 gives 1, so lookups use index currentPosition
     * - 1.
     */
    var currentPosition = 1
    var postInfo:PostInfoBean? = null
    /**
     * Sets maxLines for the current expanded state and re-formats the post content with its @
     * users. It updates the toggle label and turns the arrow 180 degrees when expanded, then
     * returns the formatted text.
     */
    private fun refreshDescription():CharSequence{
        val postDescTv = getView<TextView>(R.id.postDescTv)
        if (expanded){
            postDescTv.maxLines = Integer.MAX_VALUE
        } else {
            postDescTv.maxLines = collapsedMaxLines
        }
        val detectDescTv = CommentTextFormatter.formatAtContent(
            EmojiTable.getInstance(),
            context!!, postDescTv,
            postInfo?.content ?:"",
            postInfo?.atUserInfoList?: arrayListOf(),
            null
        )
        postDescTv.text = detectDescTv
        setText(R.id.expandTv, if(expanded) com.rentetia.baselibrary.R.string.text_collapsed else com.rentetia.baselibrary.R.string.text_expand)
        getView<AppCompatImageView>(R.id.expandIv).rotation = if(expanded) 180f else 0f
        return detectDescTv
    }

    /**
     * Turns milliseconds into a fraction of the duration; for example, 30000 of 120000 sets
     * progress 0.25.
     */
    private fun MediaSeekBar.updateSeekBarProgress(currentPos: Long, duration: Long) {
        setProgress(currentPos.toFloat() / duration.toFloat())
    }

    fun setEmptyAction(openUrlSearch:((VideoInfoBean)->Unit)?){
        this.openUrlSearch = openUrlSearch
    }

    /**
     * Every call fully resets the row, because holders are recycled across posts.
     */
    fun bind(context: Context,
             postInfo:PostInfoBean,
             picChange:((position:Int)->Unit)?,
             loadDetail:((position:Int,postInfo:PostInfoBean)-> Unit)?){
        this.postInfo = postInfo
        this.context = context
        // In this holder, setGone shows the view when the flag is true and hides it otherwise, so
        // the VIP badge appears only for VIP authors.
        setGone(R.id.titleVip,postInfo.authorUserInfo?.isVip()?:false)
        setText(R.id.authorNickNameTv, postInfo.authorUserInfo?.nickName?:"")
        val authorPhoto = getView<AppCompatImageView>(R.id.authorPhoto)
        if (authorPhoto != null) {
            authorPhoto.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_75,h_75")
            ImageLoader.display(
                postInfo.authorUserInfo?.avatarUrl,
                authorPhoto,
                errorHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default
            )
        }

        val makesPictureAdapterViewPager = getView<ViewPager2>(R.id.picViewPager)
        val host = getView<ViewPager2ScrollableHost>(R.id.picViewPagerHost)
        val videoView = getView<FullSceneVideoView>(R.id.videoView)
        val seekBar = getView<MediaSeekBar>(R.id.makesSceneVideoSb) // Seekbar for video progress
        val seekBarLocationSpace = getView<Space>(R.id.seekBarLocationSpace) // Space for positioning

        // mediaType 3 takes the video branch, which also hides the image-search panel. In the
        // picture branch, refreshImageSearch decides the panel's visibility.
        if(postInfo.mediaType == 3){
            // Show video elements, hide image viewpager
            seekBarLocationSpace.visibility = View.VISIBLE
            seekBar.visibility = View.VISIBLE
            videoView.visibility = View.VISIBLE
            makesPictureAdapterViewPager.visibility = View.GONE
            host.visibility = View.GONE
            setupVideoSeekBar(seekBar, videoView, postInfo)
            setupVideoView(videoView, postInfo)
            getView<View>(R.id.imageSearchModelCl).visibility = View.GONE
        }else{
            // Hide video elements, show image viewpager
            videoView.visibility = View.GONE
            seekBar.visibility = View.GONE
            seekBarLocationSpace.visibility = View.GONE
            makesPictureAdapterViewPager.visibility = View.VISIBLE
            host.visibility = View.VISIBLE
            // Setup ViewPager for images/gifs
            setupPicViewPager(makesPictureAdapterViewPager,postInfo,picChange)
        }

        getView<TextView>(R.id.cAuthorNameTv)?.let {
            it.text = postInfo.authorUserInfo?.nickName
        }
        val descCl = getView<ConstraintLayout>(R.id.descCl)
        val descTv = getView<AppCompatTextView>(R.id.postDescTv)
        // Clears the expanded state left by the previous post. The text is set unclamped here and
        // clamped later by the posted overflow check.
        expanded = false
        setText(R.id.expandTv, com.rentetia.baselibrary.R.string.text_expand)
        getView<AppCompatImageView>(R.id.expandIv).rotation = 0f
        descTv.maxLines = Integer.MAX_VALUE
        descTv.text = CommentTextFormatter.formatAtContent(
            EmojiTable.getInstance(),
            context,
            descTv,
            postInfo.content ?:"",
            postInfo.atUserInfoList?:arrayListOf(),
            null
        )
        val expandLayer = getView<Layer>(R.id.expandLayer)
        // 展开/收起功能
        expandLayer.clickWithTrigger {
            // An expanded description collapses locally in every case. Only expanding depends on
            // isIntercept.
            if(expanded) {
                expanded = false
                refreshDescription()
            }else {
                // Intercepted posts are not expanded here. The text is disabled and loadDetail
                // receives this row's position, and updatePostInfo later re-enables it and expands
                // with the loaded content.
                if(postInfo.isIntercept){
                    getView<AppCompatTextView>(R.id.postDescTv).isEnabled =false
                    loadDetail?.invoke(adapterPosition,postInfo)
                }else{
                    expanded = true
                    refreshDescription()
                }
            }
        }
        // Routes taps on authorLayer to BaseQuickAdapter's child-click listener.
        addOnClickListener(R.id.authorLayer)
        // Posted so the overflow check runs after layout, when the TextView has a real width to
        // measure against.
        descCl.post {
            checkOverflow(descTv, this,expandLayer)
        }
    }

    /**
     * 配置 VideoView 和 Seekbar
     */
    private fun setupVideoSeekBar(
        seekBar: MediaSeekBar,
        videoView: FullSceneVideoView,
        postInfo: PostInfoBean
    ){
        // Posts without a video in their first media item get no seek handling.
        val videoInfo = postInfo.media?.firstOrNull()?.video?:return
        // The video view's progress reports drive the seek bar's fill.
        videoView.bufferingUpdate = { currentPos, duration -> seekBar.updateSeekBarProgress(currentPos, duration) }
        seekBar.setOnSeekListener(object :MediaSeekBar.OnSeekListener{
            // Restores the description and hides the time readout, bringing the toggle back only
            // if the text overflowed. It then seeks to duration times position; for example, 0.5
            // of 60000 ms seeks to 30000 ms.
            override fun onSeekEnd(position: Float) {
                setGone(R.id.descCl,true)
                setGone(R.id.expandLayer,isExpandable(this@MakesPictureHolder))
                setGone(R.id.progressGroup,false)
                videoView.seekTo((videoInfo.getDurationMillisecondLong() * position).toLong())
            }

            // While dragging, the description and toggle are hidden and a readout shows the target
            // time beside the total length.
            override fun onSeekStart(position: Float) {
                setGone(R.id.descCl,false)
                setGone(R.id.expandLayer,false)
                setGone(R.id.progressGroup,true)
                setText(R.id.videoProgressTv3,CommonUtil.stringForTime(videoInfo.getDurationMillisecondLong()))
                setText(
                    R.id.videoProgressTv,
                    CommonUtil.stringForTime((videoInfo.getDurationMillisecondLong() * position).toLong())
                )

            }

            override fun onSeekChanged(position: Float) {
                setText(R.id.videoProgressTv3,CommonUtil.stringForTime(videoInfo.getDurationMillisecondLong()))
                setText(
                    R.id.videoProgressTv,
                    CommonUtil.stringForTime((videoInfo.getDurationMillisecondLong() * position).toLong())
                )
            }

        })
    }

    /**
     * The row's adapter position is passed along with the url of the first media item's video.
     */
    private fun setupVideoView(videoView: FullSceneVideoView,postInfo: PostInfoBean){
        val videoInfo = postInfo.media?.firstOrNull()?.video?:return
        videoView.setVideoSource(
            url = videoInfo.defaultUrl,
            position = adapterPosition
        )
    }

    /**
     * Video rows call autoPlay on their video view, and all other rows pause the PlayReporter
     * instance.
     */
    fun releaseMedia(){
        if (postInfo?.mediaType == 3) {
            getView<FullSceneVideoView>(R.id.videoView).autoPlay()
        }else{
            PlayReporter.getInstance().pause()
        }
    }

    /**
     * Each bind builds a new adapter from a fresh list holding the post's media, and the pager
     * starts on the first picture.
     */
    private fun setupPicViewPager(makesPictureAdapterViewPager:ViewPager2,
                                  postInfo:PostInfoBean,
                                  picChange: ((position:Int) -> Unit)?){
        makesPictureAdapterViewPager.orientation =ViewPager2.ORIENTATION_HORIZONTAL
        val arrayList = ArrayList<VideoInfoBean>()
        postInfo.media?.let(arrayList::addAll)
        val makesPictureAdapter = MakesPictureAdapter(arrayList)
        currentPosition = 1
        makesPictureAdapterViewPager.adapter= makesPictureAdapter
        val pageChangeCallback = object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                // Converts the zero-based page to one-based; for example, page 2 sets 3.
                currentPosition = position+1
                // picChange receives the row's adapter position, not the page index.
                picChange?.invoke(adapterPosition)
                refreshImageSearch(arrayList)
            }

        }
        registeredPageChangeCallback?.let(makesPictureAdapterViewPager::unregisterOnPageChangeCallback)
        registeredPageChangeCallback = pageChangeCallback
        makesPictureAdapterViewPager.registerOnPageChangeCallback(pageChangeCallback)
        // Sets the panel for the first picture, since onPageSelected may not fire for the initial
        // page.
        refreshImageSearch(arrayList)

    }

    /**
     * Re-enables the text that was disabled while the detail loaded. With non-null data, it shows
     * the new content fully expanded.
     */
    fun updatePostInfo(postInfo:PostInfoBean?){
        getView<AppCompatTextView>(R.id.postDescTv).isEnabled =true
        if (postInfo != null) {
            this.postInfo = postInfo
            expanded = true
            refreshDescription()
        }
    }

    /**
     * Shows the panel only when image search is enabled, a picture exists at the current page and
     * that picture is not a gif. The click handler reads currentPosition at click time, so it
     * always targets the page shown then.
     */
    private fun refreshImageSearch(pictureList:ArrayList<VideoInfoBean>){
        val imageSearchModelCl = getView<ConstraintLayout>(R.id.imageSearchModelCl)
        val video = pictureList.getOrNull(currentPosition -1)
        imageSearchModelCl.visibility = if(AppConfig3.isImageSearchEnabled()&&video!=null&&!video.isGif()) View.VISIBLE else View.GONE
        imageSearchModelCl.clickWithTrigger {
            pictureList.getOrNull(currentPosition - 1)?.let {
                openUrlSearch?.invoke(it)
            }
        }
    }

    /**
     * Video rows have no pager to move, so they ignore the call. Pictures switch without a scroll
     * animation.
     */
    fun scrollToPicture(position:Int){
        if (postInfo?.mediaType == 3) return
        getView<ViewPager2>(R.id.picViewPager).setCurrentItem(position,false)
    }

    companion object{
        /**
         * Limits the description to the collapsed line count and shows the expand toggle only when it overflows.
         */
        private fun checkOverflow(
            view: TextView,
            holder: MakesPictureHolder,
            expandLayer: Layer
        ) {
            // Measured with the view's laid-out width, which is why this runs from a posted task.
            val availableWidth = view.width
            val fullHeight = TextLayoutUtils.measureLineCount(view, availableWidth)
            val collapsedHeight = holder.collapsedMaxLines
            // For example, a description measuring 5 lines against the limit of 3 is expandable,
            // and one of 3 lines is not.
            holder.expandable = fullHeight > collapsedHeight
            view.maxLines = collapsedHeight
            expandLayer.visibility = if (!holder.expandable) View.GONE else View.VISIBLE
        }

        fun isExpandable(holder: MakesPictureHolder):Boolean{
            return holder.expandable
        }
    }
}
