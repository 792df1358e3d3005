/*
 * Runs the control bar for a recorded clip. It turns play, full-screen and seek-bar input into
 * PlaybackCallback events, and keeps its own one-second timer to move the progress bar, the
 * elapsed-time text and the date label. The host reports the player's real state through
 * updateStatus, which loads a new clip's range, starts or stops the timer, or hides the views.
 * setPlaying decides whether ticks advance. A play click only swaps the icon and notifies the
 * callback; the stored status changes only when updateStatus is called.
 */
package com.rentetia.moduledevices.module.print.videoback

import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.moduledevices.R
import unnamed.ControlViewBinding
import unnamed.TimeUtils
import io.reactivex.Observable
import unnamed.clickWithTrigger
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 视频回放控制view
 */
class VideoBackControlHelper(
    private val viewBinding: ControlViewBinding,
    private val timeView: AppCompatTextView,
    val progessCallBck: PlaybackCallback
) {
    enum class VideoPlayStatus(val index: Int) {
        STATUS_PLAYING(0),//正在播放
        STATUS_STOP(1),//停止播放
        STATUS_RELEASE(2),//未开始播放
    }

    interface PlaybackCallback { //监听回放的状态
        fun onTimeUpdate(time: Long) // 当前播放时间

        fun onSeek(time: Long) // 跳转时间（拖动进度条）

        fun onFullScreenChange(isLand: Boolean) // 切换横竖屏事件

        fun onStatusChanged(status: VideoPlayStatus) // 播放/暂停按钮状态变化
    }

    /**
     * This init runs before the property initializers below it, which is fine only because
     * bindViews just registers listeners that read those fields later.
     */
    init {
        bindViews()
    }

    private var currentInfo: VideoBackInfoBean? = null
    /**
     * Clip length in milliseconds (end minus start), compared against elapsedSeconds * 1000.
     */
    private var duration = 0L
    /**
     * Whole seconds played since the clip start; ticks add one, a seek overwrites it.
     */
    private var elapsedSeconds = 0L
    private var startTime = 0L //开始时间

    private var timer: Disposable? = null
    private var status = VideoPlayStatus.STATUS_RELEASE
    private var playing = false

    private fun bindViews() {
        viewBinding.playLayout.clickWithTrigger {
            onPlayClick(it)
        }

        viewBinding.fullScreenView.clickWithTrigger {
            onLandClick(it)
        }

        viewBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                currentInfo ?: return
                //拖动进度条需要在拖动结束后更变当前进度
                val value = ((seekBar?.progress ?: 0) * 0.01f * duration).toLong()
                elapsedSeconds = value / 1000
                // The timer stays stopped until updateStatus with STATUS_PLAYING restarts it.
                stopTimer()
                progessCallBck.onSeek(startTime + value)
            }
        })
    }

    private fun onPlayClick(view: View) {
        // The branch follows the status last passed to updateStatus, not the icon currently shown.
        if (status != VideoPlayStatus.STATUS_PLAYING) { //未播放放完成状态
            viewBinding.playIcon.setImageResource(R.mipmap.m_devices_video_stop)
            progessCallBck.onStatusChanged(VideoPlayStatus.STATUS_PLAYING)
        } else {
            viewBinding.playIcon.setImageResource(R.mipmap.m_devices_video_play)
            progessCallBck.onStatusChanged(VideoPlayStatus.STATUS_STOP)
        }
    }

    private fun onLandClick(view: View) {
        progessCallBck.onFullScreenChange(true)
    }

    /**
     * The tick value is ignored; each emission is counted as exactly one second.
     */
    private fun onTick(tick: Long) {
        if (!playing) return

        elapsedSeconds++

        if (elapsedSeconds * 1000 >= duration) {
            progessCallBck.onStatusChanged(VideoPlayStatus.STATUS_STOP)
            viewBinding.playIcon.setImageResource(R.mipmap.m_devices_video_play)
            elapsedSeconds = 0
        }
        val time = startTime + elapsedSeconds * 1000
        progessCallBck.onTimeUpdate(time)

        // For example, 15 s of 60000 ms gives 15000 * 100 / 60000 = 25.
        viewBinding.seekBar.progress = (elapsedSeconds * 1000 * 100 / duration).toInt()
        viewBinding.currentTimeTv.text = TimeUtils.formatDuration(elapsedSeconds * 1000)
        timeView.text = TimeUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss")
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    /**
     * With zero initial delay, the first tick fires at once, so elapsedSeconds advances by one as
     * soon as the timer starts.
     */
    fun startTimer() {
        // A live subscription is kept, so repeated PLAYING updates do not stack timers.
        if (timer?.isDisposed == false) {
            return
        }
        // 每秒刷新一次播放进度
        timer = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onTick)
    }

    fun stopTimer() {
        // The disposed handle stays non-null; startTimer reads isDisposed to allow a restart.
        timer?.dispose()
    }

    fun updateStatus(status: VideoPlayStatus, infoBean: VideoBackInfoBean?) {
        // The status is stored even when a PLAYING update with null info returns early.
        this.status = status
        when (status) {
            VideoPlayStatus.STATUS_PLAYING -> {
                if (infoBean == null) {
                    return
                }
                //这里先给定一段视频，默认正在播放状态
                if (currentInfo?.printId != infoBean.printId) { //如果当前视频变化则需要从新更新状态
                    currentInfo = infoBean
                    viewBinding.root.visibility = View.VISIBLE
                    timeView.visibility = View.VISIBLE
                    // toLong throws NumberFormatException when start or end is not numeric text.
                    duration = infoBean.end.toLong() - infoBean.start.toLong()

                    viewBinding.currentTimeTv.text = "00:00"
                    startTime = currentInfo?.start?.toLong() ?: 0L
                    timeView.text = TimeUtils.formatDate(startTime, "yyyy-MM-dd HH:mm:ss")
                    elapsedSeconds = 0L

                    viewBinding.totalTimeTv.text = TimeUtils.formatDuration(duration)
                }
                playing = true
                startTimer()
            }

            VideoPlayStatus.STATUS_STOP -> {
                stopTimer()
            }

            VideoPlayStatus.STATUS_RELEASE -> {
                // Clearing currentInfo makes seeks return early and forces the next PLAYING update
                // to reload, even for the same printId.
                currentInfo = null
                elapsedSeconds = 0L
                stopTimer()
                viewBinding.root.visibility = View.GONE
                timeView.visibility = View.GONE
            }
        }
    }

}
