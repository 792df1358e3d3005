/*
 * Holds a video source (URL and list position) and hands play requests to PlayReporter, using the
 * last progress that updateBuffering recorded as the default start offset. Progress comes in
 * through updateBuffering, which stores the current time and passes it on to bufferingUpdate.
 * Detaching clears the playing flag, unregisters from ActivityCallbackManager by hash code and
 * removes the embedded FullSceneVideo child.
 */
package com.rentetia.video.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import unnamed.ActivityCallbackManager
import unnamed.PlayReporter
import unnamed.PlaybackController

class FullSceneVideoView : QMUIFrameLayout {
    var videoUrl: String? = null
        private set
    var bufferingUpdate: ((Long, Long) -> Unit)? = null
    var togglePlayClick: ((Boolean) -> Unit)? = null
    /**
     * Last time reported through updateBuffering, which startPlay uses as its default offset.
     */
    var mCurrentPlayTime: Long = 0

    var playPosition: Int = -1
        private set

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        playing = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playing = false
        ActivityCallbackManager.unregister(hashCode())
        removeSceneVideo()
    }

    constructor(context: Context) : this(context, null, 0)

    var playing = false

    fun autoPlay() {
        if (playing) return
        // Resumes from the last known play time
        startPlay(isAutoPlay = true)
    }

    fun updateBuffering(durationTime: Long, currentTime: Long) {
        mCurrentPlayTime = currentTime
        // The callback gets the arguments in the opposite order from this method: current time
        // first, then duration.
        bufferingUpdate?.invoke(currentTime, durationTime)
    }

    fun removeSceneVideo() {
        for (i in 0 until childCount) {
            if (getChildAt(i) is FullSceneVideo) {
                // Only the first FullSceneVideo child is removed, and the break stops the loop
                // before indices shift.
                removeViewAt(i)
                break
            }
        }
    }

    fun seekTo(position: Long) {
        PlaybackController.getInstance().seekTo(position)
    }

    fun setVideoSource(
        url: String,
        position: Int
    ) {
        videoUrl = url
        playPosition = position
    }

    fun startPlay(process: Long = mCurrentPlayTime, isAutoPlay: Boolean = false) {
        // Runs before the URL check, so the callback fires even when no source has been set.
        togglePlayClick?.invoke(isAutoPlay)
        if (TextUtils.isEmpty(videoUrl)) return
        PlayReporter.getInstance()
            .play(this, videoUrl!!, playPosition, process, isAutoPlay)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)
}
