package com.rentetia.moduleaccount.module.login

import android.net.Uri
import android.widget.VideoView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** The login page's background video: muted and looping, paused with the page, stopped when it closes. */
class LoginVideoPlayer(private val videoView: VideoView) : DefaultLifecycleObserver {

    fun play(url: String) {
        videoView.setOnPreparedListener {
            it.isLooping = true
            it.setVolume(0f, 0f)
        }
        // A video that cannot be played leaves the background empty, with no error dialog.
        videoView.setOnErrorListener { _, _, _ -> true }
        videoView.setVideoURI(Uri.parse(url))
        videoView.start()
    }

    override fun onResume(owner: LifecycleOwner) {
        videoView.start()
    }

    override fun onPause(owner: LifecycleOwner) {
        videoView.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        videoView.stopPlayback()
    }
}
