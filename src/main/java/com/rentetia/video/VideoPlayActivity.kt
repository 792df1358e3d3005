/*
 * A routed activity that plays the "url" extra as a looping video in a fullscreen player.
 * setupContentView builds the player in code inside a full-size container. The first onResume
 * gives it the URL, enters fullscreen and finishes the activity when fullChange reports true.
 * Later pauses and resumes are forwarded to whatever player is current. start launches the
 * activity from an Activity, a Fragment or a plain Context.
 */
package com.rentetia.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.video.view.EmptyControlVideo
import com.didi.drouter.annotation.Router

@Router(path = "/video/play")
class VideoPlayActivity : BaseActivity() {

    private var player: EmptyControlVideo? = null
    private var firstResume = true

    override fun onPause() {
        super.onPause()
        player?.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume this runs before setUp, and it runs on every later resume.
        player?.onVideoResume()
        if (firstResume) {
            firstResume = false
            player?.setUp(intent.getStringExtra("url"), true, "")
            player?.updateViewsForMode(true, false)
            // The field is replaced by the player that enterFullscreenWindow returns, so later
            // pause and resume calls go to that one.
            player = player?.enterFullscreenWindow()
            player?.fullChange = {
                if (it) {
                    finish()
                }
            }
            player?.showControls(false)
        }
    }

    override fun setupContentView() {
        player = EmptyControlVideo(this)
        player?.isLooping = true
        val container = FrameLayout(this)
        // -1 fills the parent in both directions.
        container.addView(player, FrameLayout.LayoutParams(-1, -1))
        setContentView(container)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {
    }

    companion object {
        fun start(context: Any, url: String) {
            val bundle = Bundle()
            bundle.putString("url", url)
            // Activity is matched before the general Context branch. A value that matches none of
            // the three types launches nothing.
            when (context) {
                is Activity -> {
                    val intent = Intent(context, VideoPlayActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
                is Fragment -> {
                    val intent = Intent(context.context, VideoPlayActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
                is Context -> {
                    val intent = Intent(context, VideoPlayActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        }
    }
}
