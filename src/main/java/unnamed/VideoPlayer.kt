/*
 * Playback controls over a host-specific view that may be null.
 */
package unnamed

import android.view.View

interface VideoPlayer<T : View> {
    fun seekTo(videoTimeIndex: Long)

    fun release()

    fun play()

    // 返回视频播放控件，根据不同的宿主返回不同的View
    fun getView(): T?
}
