/*
 * Builds a rounded video card from a center-cropped cover image, an optional blurred copy beneath
 * it and a centered play button on top. Playback is handed to ActivityCallbackManager.play with
 * the stored URL, list position and resume time, and the play button hides only when that call
 * reports success. The playing flag is set from outside through setPlaying and updatePlayState,
 * cleared on attach and detach, and read by autoPlay and setCoverData; detaching also releases
 * playback by this view's hash code and removes any EmptyControlVideo child.
 */
package com.rentetia.video.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.rentetia.baselibrary.R
import com.rentetia.imagego.core.strategy.ImageLoader
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import unnamed.ActivityCallbackManager
import unnamed.ImageGoConfig
import unnamed.PlaybackController
import unnamed.clickWithTrigger
import unnamed.dpToPx

class CoverVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIFrameLayout(context, attrs, defStyleAttr) {
    private var coverImage: AppCompatImageView? = null
    private var blurCoverView: AppCompatImageView? = null
    private var playButton: CommonPlayView? = null
    var videoUrl: String?=null
        private set

    private var defaultCoverUrl: String? = null
    var fullChange: ((Boolean) -> Unit)?=null
    /**
     * Default resume position for startPlay, kept current by updatePlayTime.
     */
    var mCurrentPlayTime: Long = 0
    private var playing = false

    //展示模糊背景
    var loadBlur = false
    var smallControllerPadding=0

    //切换播放/暂停点击
    var togglePlayClick: ((isAutoPlay: Boolean) -> Unit)?=null

    /**
     * Stays -1 until setCoverData, so the first bind never matches the already-playing check.
     */
    private var position: Int=-1
    var mShowVoice = true

    init {
        addCoverAndPlayButton()
        setRadius(5f.dpToPx())

    }

    private fun addCoverAndPlayButton() {
        //1. 添加封面
        coverImage = AppCompatImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.mipmap.m_model_ic_placeholder_750x750)
            // Inside apply, addView resolves to this frame, so the cover becomes the first child
            // and the play button is stacked above it.
            addView(this)
        }

        //2. 添加播放按钮
        playButton = CommonPlayView(context).apply {
            val size = 60f.dpToPx()
            val padding = 12f.dpToPx()
            layoutParams = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER
            }
            setPadding(padding, padding, padding, padding)
            setPlayState(PlayEnum.PLAY)
            clickWithTrigger(block = this@CoverVideoView::onPlayButtonClick)
            this@CoverVideoView.addView(this)
        }
    }

    private fun onPlayButtonClick(playView: CommonPlayView) {
        startPlay(fullChange= fullChange)
        PlaybackController.instance.updateSmallVideoVoiceState(this,mShowVoice)
    }

    fun autoPlay() {
        // Skips a restart when the view already counts as playing.
        if (playing) return
        startPlay(isAutoPlay = true,fullChange= fullChange)
    }

    fun isPlaying(): Boolean = playing

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    fun loadCoverImage() {
        // Without a configured strategy the placeholder set at construction remains.
        if (ImageGoConfig.hasStrategy()) {
            ImageLoader.display(
                defaultCoverUrl,
                coverImage,
                R.mipmap.m_model_ic_placeholder_750x750
            )
        }
    }

    fun loadBlurCover() {
        // The blur layer is added once; a later bind reloads the same view.
        if (blurCoverView == null) {
            blurCoverView = AppCompatImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            // Index 0 places the blur layer beneath the cover and the play button.
            addView(blurCoverView, 0)
        }
        coverImage?.requestLayout()
        ImageLoader.showBlur(defaultCoverUrl, blurCoverView, blurRadius = 5)
    }

    fun updatePlayTime(durationTime: Long, currentTime: Long) {
        mCurrentPlayTime = currentTime
    }

    fun updatePlayState(state: Int, full: Boolean?) {
        // Only codes 1, 2 and 3 count as playing: state 2 gives true, state 0 or 4 gives false;
        // full is not used.
        playing = state == 1 || state == 2 || state == 3
    }

    fun removeEmptyControlView() {
        playButton?.isVisible = true
        coverImage?.isVisible = true
        // 查找是否有 EmptyControlVideo 并移除
        val childCount = childCount
        // childCount is read once before the loop, so it must stop after a removal; only the first
        // EmptyControlVideo found is removed.
        for (i in 0 until childCount) {
            if (getChildAt(i) is EmptyControlVideo) {
                removeViewAt(i)
                break
            }
        }
    }

    fun setCoverData(url: String, defaultCoverUrl: String, position: Int) {
        setRadius(5f.dpToPx())
        // Example: rebinding position 3 with the same URL while playing makes this true, so the
        // current cover stays instead of being reloaded.
        val isThumePlay=this.position==position&&videoUrl==url&&playing
        this.videoUrl = url
        this.defaultCoverUrl = defaultCoverUrl
        this.position = position
        if (!isThumePlay) {
            loadCoverImage()
        }
        if (loadBlur)
            loadBlurCover()

    }

    fun startPlay(process: Long = mCurrentPlayTime,isAutoPlay: Boolean = false,fullChange:((Boolean) -> Unit)?) {
        // Fires before the URL check, so listeners hear every request even when nothing can be
        // played.
        togglePlayClick?.invoke(isAutoPlay)
        if (!videoUrl.isNullOrEmpty() &&
            ActivityCallbackManager.play(this,videoUrl!!, position, process,isAutoPlay,fullChange)
        ) {
            playButton?.isInvisible = true
        }


    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        playing=false
        loadCoverImage()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playing=false
        ActivityCallbackManager.release(hashCode())
        removeEmptyControlView()

    }

    /**
     * A null bitmap leaves the current cover in place.
     */
    fun setCover(cover: Bitmap?) {
        if (cover != null) {
            coverImage?.setImageBitmap(cover)
        }
    }
}
