/*
 * A playback screen for a recorded box video. It reads a box bean and a time-range item from the
 * intent, inserts the ReplayPresenter's view into the layout, and after a one-second delay starts
 * playback and seeks to the item's start. Callbacks such as start, flush and stop drive a rotating
 * spinner, the play button and VideoBackControlHelper's status. currentTime is the shared
 * position: time updates, seeks, the forward button and getTimestamp all read or write it.
 * Orientation changes swap the control chrome and resize the video container.
 */
package com.rentetia.moduledevices.module.print.videoback

import android.content.pm.ActivityInfo
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.print.videoback.VideoBackControlHelper.VideoPlayStatus.STATUS_PLAYING
import com.rentetia.moduledevices.module.print.videoback.VideoBackControlHelper.VideoPlayStatus.STATUS_RELEASE
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean
import com.didi.drouter.annotation.Router
import com.shuyu.gsyvideoplayer.utils.Debuger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityBoxVideoPlayBinding
import unnamed.DeviceCameraController
import unnamed.MessageLogger
import unnamed.ReplayPresenter
import unnamed.SystemBarUtils
import unnamed.VideoPlayer
import unnamed.clickWithTrigger

@Router(path = "/box/video/back")
class BoxVideoPlayActivity : BaseActivity(), VideoBackControlHelper.PlaybackCallback, MessageLogger {
    /**
     * Created at the end of initView, and every use is null-safe, so helper calls made before then
     * are skipped.
     */
    private var helper: VideoBackControlHelper ? = null
    /**
     * Null until the delayed block in onAfterCreate runs; flush and onStatusChanged pass whatever
     * it holds at that moment to the helper.
     */
    private var backInfo: VideoBackInfoBean ? = null
    private var currentTime: Long = 0L

    /**
     * Null when the "boxInfo" extra is missing or is not a DeviceBoxInfoBean, in which case
     * setupContentView finishes the activity.
     */
    private val boxInfo:DeviceBoxInfoBean? by lazy {
        readBoxInfo()
    }

    /**
     * First touched by addVideoView in initView, so the presenter is built there and reads boxInfo
     * at that point.
     */
    private val presenter: VideoPlayer<out View> by lazy {
        createPresenter()
    }

    private val binding: ActivityBoxVideoPlayBinding by lazy {
        createBinding()
    }

    override fun onTimeUpdate(time: Long) {
        currentTime = time
    }

    override fun onSeek(time: Long) {
        currentTime = time
        seekTo(time)
    }

    /**
     * Maps isLand to a landscape or portrait request. applyOrientation runs only if setting
     * requestedOrientation did not throw, so the layout never switches on its own.
     */
    override fun onFullScreenChange(isLand: Boolean) {
        val requestOrientation = if (!isLand) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        try {
            requestedOrientation = requestOrientation
            //转动成功之后再改变视频bar状态
            applyOrientation(requestOrientation)
        } catch (e: IllegalStateException) {
            // The exception is swallowed: on API 26 and 27 it goes to Debuger's error log,
            // elsewhere to the stack trace, and the orientation stays unchanged.
            val sdkInt: Int = Build.VERSION.SDK_INT
            if (sdkInt == 26 || sdkInt == 27) {
                Debuger.printfError("OrientationUtils", e)
            } else {
                e.printStackTrace()
            }
        }
    }

    override fun getTimestamp(): Long {
        return currentTime
    }

    /**
     * Undoes start(): it marks the helper as playing, hides the spinner and pushes STATUS_PLAYING
     * with the current backInfo.
     */
    override fun flush() {
        helper?.setPlaying(true)
        stopLoading(binding.progressIv)
        helper?.updateStatus(STATUS_PLAYING, backInfo)
    }

    override fun log(msg: Any) {
        showToast(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_activity_box_video_play
    }

    override fun setupContentView() {
        setContentView(binding.root)
        // finish() only schedules the close. createPresenter therefore still substitutes an empty
        // DeviceBoxInfoBean for the null.
        if (null == this.boxInfo){
            finish()
        }
    }

    /**
     * The hasStarted check is also true-enough for a null animation, so the spinner is restarted
     * after stopLoading cleared it, but is not restarted while it is already turning.
     */
    override fun start() {
        helper?.setPlaying(false)
        if (binding.progressIv.animation?.hasStarted() != true) {
            binding.progressIv.visibility = View.VISIBLE
            startLoading(binding.progressIv)
        }
    }

    override fun onAfterCreate() {
        // Without a VideoDelayInfoBean under "item", nothing is played or seeked.
        val item = intent.getSerializableExtra("item") as? VideoDelayInfoBean ?: return
        // The one-second wait runs off the main thread, and lifecycleScope cancels it if the
        // activity is destroyed first. All view and presenter work happens back on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                presenter.play()
                backInfo = VideoBackInfoBean().also {
                    it.printId = item.printId
                    // Times are stored as strings and parsed back with toLong here and in
                    // VideoBackAdapter, so they must stay numeric.
                    it.start = item.createTime.toString()
                    it.end = item.endTime.toString()
                    it.title = item.name
                }
                // Resets the helper with no info. The following seek then shows the spinner until
                // flush pushes STATUS_PLAYING with backInfo.
                helper?.updateStatus(STATUS_RELEASE, null)
                seekTo(backInfo!!.start.toLong())
            }
        }
    }

    override fun initView() {
        // The title bar is pushed below the status bar only when a title bar is used and immersive
        // mode is supported.
        if (usesTitleBar() && SystemBarUtils.isImmersiveSupported()) {
            binding.vTl.setPadding(0, SystemBarUtils.getStatusBarHeight(this), 0, 0)
        }
        binding.progressIv.visibility = View.GONE
        bindClicks()
        addVideoView()
        // Re-seeks to the current position, which shows the spinner again and restarts from where
        // playback stands.
        binding.vDvBtnForward.clickWithTrigger {
            seekTo(currentTime)
        }

        // The helper drives controlView and timeTv and reports back to this activity as its
        // PlaybackCallback.
        helper = VideoBackControlHelper(
            binding.controlView,
            binding.timeTv,
            this
        )
    }

    /**
     * Hides the spinner and shows vDvBtnPlayON; seekTo hides that button again.
     */
    override fun stop() {
        stopLoading(binding.progressIv)
        binding.vDvBtnPlayON.visibility = View.VISIBLE
    }

    /**
     * Releases the presenter and stops the helper timer after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
        helper?.stopTimer()
    }

    /**
     * STATUS_PLAYING is answered with a re-seek to currentTime rather than play(). Every other
     * status calls play() and is forwarded to the helper with backInfo.
     */
    override fun onStatusChanged(status: VideoBackControlHelper.VideoPlayStatus) {
        if (status == STATUS_PLAYING) {
            seekTo(currentTime)
            return
        }
        presenter.play()
        helper?.updateStatus(status, backInfo)
    }

    private fun bindClicks() {
        binding.vTvBack.clickWithTrigger {
            finish()
        }

        binding.vHlBtnSmall.clickWithTrigger {
            onFullScreenChange(false)
        }

        DeviceCameraController.prepare(this)
    }

    private fun addVideoView() {
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, 0
        )
        layoutParams.startToStart = binding.vMcvVideo.id
        layoutParams.endToEnd = binding.vMcvVideo.id
        layoutParams.topToTop = binding.vMcvVideo.id
        layoutParams.bottomToBottom = binding.vMcvVideo.id
        // Constraints to all four edges of vMcvVideo, together with height 0, make the view fill
        // the container. Index 1 draws it above the first child and below any later ones.
        binding.vMcvVideo.addView(presenter.getView(), 1, layoutParams)
    }

    private fun createPresenter(): ReplayPresenter {
        return ReplayPresenter(this, this, this.boxInfo?: DeviceBoxInfoBean())
    }

    /**
     * Every seek hides vPfBb and the play button and shows the spinner, which stays until flush or
     * stop hides it.
     */
    private fun seekTo(time: Long) {
        currentTime = time
        binding.vPfBb.visibility = View.GONE
        binding.progressIv.visibility = View.VISIBLE
        startLoading(binding.progressIv)
        binding.vDvBtnPlayON.visibility = View.GONE
        presenter.seekTo(time)
    }

    /**
     * Any running animation is cancelled first. Then a full turn about the view's centre every
     * 2000 ms repeats without end.
     */
    private fun startLoading(loadingView: AppCompatImageView) {
        if (loadingView.animation != null) {
            loadingView.animation.cancel()
        }
        val scaleAnim = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnim.duration = 2000
        scaleAnim.repeatCount = Animation.INFINITE
        scaleAnim.repeatMode = Animation.RESTART
        loadingView.startAnimation(scaleAnim)
    }

    /**
     * Cancels, clears and hides the animation; a null view is ignored. Clearing the animation lets
     * start() see none started and spin it again.
     */
    private fun stopLoading(iv: AppCompatImageView?) {
        if (iv != null && iv.animation != null) {
            iv.animation.cancel()
        }
        if (iv != null) {
            iv.animation = null
        }
        if (iv != null) {
            iv.visibility = View.GONE
        }
    }

    private fun createBinding(): ActivityBoxVideoPlayBinding {
        return ActivityBoxVideoPlayBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * The takeIf type check turns a missing or wrongly typed extra into null instead of a cast
     * failure.
     */
    private fun readBoxInfo(): DeviceBoxInfoBean? {
        return intent
            ?.getSerializableExtra("boxInfo")
            ?.takeIf { it is DeviceBoxInfoBean }
            ?.let { it as DeviceBoxInfoBean }
    }

    private fun applyOrientation(orientation: Int) {
        // Landscape hides the fullscreen and control-background views and the back text, shows the
        // shrink button, and moves the status-bar padding to the start side.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            binding.controlView.vDevCvFullscreen.visibility = View.GONE
            binding.controlView.vDevFlControllBg.visibility = View.GONE
            binding.vHlBtnSmall.visibility = View.VISIBLE
            binding.vTvBack.visibility = View.GONE
            if (usesTitleBar() && SystemBarUtils.isImmersiveSupported()) {
                binding.vTl.setPadding(SystemBarUtils.getStatusBarHeight(this), 0, 0, 0)
            }
            val layoutParams = binding.vMcvVideo.layoutParams as ConstraintLayout.LayoutParams
            // An empty ratio drops the aspect constraint so that the MATCH_PARENT height applies.
            layoutParams.dimensionRatio = ""
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            // The start margin comes from DeviceCameraController.currentTag, clamped so that a
            // negative value such as -1 becomes 0.
            layoutParams.marginStart = DeviceCameraController.currentTag.coerceAtLeast(0)
            binding.root.requestLayout()
        } else {
            if (usesTitleBar() && SystemBarUtils.isImmersiveSupported()) {
                binding.vTl.setPadding(0, SystemBarUtils.getStatusBarHeight(this), 0, 0)
            }
            binding.controlView.vDevCvFullscreen.visibility = View.VISIBLE
            binding.controlView.vDevFlControllBg.visibility = View.VISIBLE
            binding.vHlBtnSmall.visibility = View.GONE
            binding.vTvBack.visibility = View.VISIBLE
            val layoutParams = binding.vMcvVideo.layoutParams as ConstraintLayout.LayoutParams
            // Portrait restores the ratio with height 0 (match constraints), so the ratio sizes
            // the container, and it clears the landscape margin.
            layoutParams.dimensionRatio = "w,9:16"
            layoutParams.height = 0
            layoutParams.marginStart = 0
            binding.root.requestLayout()
        }
    }
}
