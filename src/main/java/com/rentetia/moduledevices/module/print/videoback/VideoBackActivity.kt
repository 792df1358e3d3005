/*
 * Shows a device box's recorded playback segments in a refreshable list, plays a tapped segment
 * through a player presenter and switches to a full-screen landscape layout on request.
 * setupContentView reads the box from the intent and creates the lateinit player and view model,
 * so it must run before initView and createAdapter. initView then wires view-model live data to
 * the loading dialog, toasts and list results. A tap calls seekAndPlay, which resumes the view
 * model and seeks the player. Player callbacks (start, stop, flush, onTimeUpdate) drive the
 * spinner, the replay overlay and the control helper through the shared playPosition and
 * playingBean.
 */
package com.rentetia.moduledevices.module.print.videoback

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.module.common.CommonListActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.setting.VideoSettingFragment
import com.didi.drouter.annotation.Router
import com.shuyu.gsyvideoplayer.utils.Debuger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.ActivityVideoBackBinding
import unnamed.BasePresenter
import unnamed.CommonEmptyViewHelper
import unnamed.DeviceCameraController
import unnamed.LoadingDialog
import unnamed.MessageLogger
import unnamed.PositionListener2
import unnamed.StatusBarUtils
import unnamed.Throttle
import unnamed.VideoBackDatePicker
import unnamed.VideoBackViewModel
import unnamed.VideoBackViewModel2
import unnamed.VideoPlayer
import unnamed.ReplayPresenter
import unnamed.clickWithTrigger
import unnamed.dpToPx

/**
 * 回放页
 *
 */
@Router(path = "/video/back")
class VideoBackActivity : CommonListActivity(),
    PositionListener2,
    VideoBackControlHelper.PlaybackCallback, MessageLogger {
    /**
     * Refreshes the base list state first, then asks the view model to reload; results come back
     * through listLiveData observed in initView.
     */
    override fun onRefresh() {
        super.onRefresh()
        viewModel.onRefresh()
    }

    /**
     * Keeps the latest progress so the replay button, onStatusChanged and getTimestamp resume from
     * it.
     */
    override fun onTimeUpdate(num: Long) {
        playPosition = num
    }

    /**
     * Only the value "closeNow" moves teardown into onBackPressed; a missing extra becomes an
     * empty string, so teardown runs in onDestroy instead.
     */
    private val action by lazy { intent.getStringExtra("action") ?: "" }
    private lateinit var mAdapter: VideoBackAdapter
    private val binding: ActivityVideoBackBinding by lazy { ActivityVideoBackBinding.inflate(LayoutInflater.from(this)) }
    private var loadingDialog: LoadingDialog? = null
    private var listHelper: VideoBackDatePicker? = null
    private var controlHelper: VideoBackControlHelper? = null
    /**
     * The segment last tapped, passed along with control-helper status updates; null until the
     * first tap.
     */
    private var playingBean: VideoBackInfoBean? = null
    private var playPosition = 0L
    /**
     * Holds the pending back-to-top update so each new scroll event cancels the previous one
     * before launching its own.
     */
    private var scrollJob: Job? = null
    private var deviceBox: DeviceBoxInfoBean? = null
    private lateinit var playController: VideoPlayer<out View>
    private lateinit var viewModel: VideoBackViewModel
    /**
     * Back-to-top visibility captured when entering landscape and restored in portrait; its
     * initial 0 equals View.VISIBLE.
     */
    private var savedVisibility = 0

    override fun getLayoutId(): Int {
        return R.layout.m_devices_video_list
    }

    /**
     * A seek from the control view updates the shared position and restarts playback from it.
     */
    override fun onSeek(num: Long) {
        playPosition = num
        seekAndPlay(playPosition)
    }

    /**
     * IllegalStateException from setting requestedOrientation is caught; on API 26 and 27 it goes
     * to Debuger, otherwise its stack trace is printed.
     */
    override fun onFullScreenChange(isFull: Boolean) {
        try {
            requestedOrientation = if (isFull) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: IllegalStateException) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
            ) {
                Debuger.printfError("OrientationUtils", e)
            } else {
                e.printStackTrace()
            }
        }
    }

    override fun getTimestamp(): Long {
        return playPosition
    }

    /**
     * The view model is built with NewInstanceFactory, so VideoBackViewModel2 is created through
     * its no-argument constructor and used through the VideoBackViewModel type.
     */
    override fun setupContentView() {
        setContentView(binding.root)
        val box = intent?.getSerializableExtra("boxInfo") as? DeviceBoxInfoBean ?: return
        deviceBox = box
        playController =
            ReplayPresenter(this, this, box)
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(VideoBackViewModel2::class.java)
    }

    /**
     * All four checks must hold, and a null box gives false; a missing extra or common property
     * makes the last test null != 1, which counts as true.
     */
    private fun needShowDate(): Boolean {
        return deviceBox?.hasWritePrintPermission() == true
                && deviceBox?.isActive() == true
                && deviceBox?.showPlayBackSetting() == true
                && deviceBox?.extra?.getCommonProperty()?.videoPlayBack != 1
    }

    override fun log(msg: Any) {
        showToast(msg)
    }

    override fun onAfterCreate() {

    }

    /**
     * Jumping to the last item and smooth-scrolling 50 ms later makes the animation run from the
     * end of the list to the target.
     */
    override fun onPositionChanged(position: Int) {
        val rv = recyclerView
        // 先滚到末尾，再平滑滚动到目标位置
        rv.scrollToPosition(viewModel.dataList.size - 1)
        rv.postDelayed({ rv.smoothScrollToPosition(position) }, 50L)
    }

    /**
     * Observers are registered before the views are set up; mAdapter already exists here because
     * the base class calls createAdapter.
     */
    override fun initView() {
        super.initView()
        viewModel.todayText = getString(R.string.m_devices_date_today)
        viewModel.loadingLiveData.observe(this) {
            if (it.show) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        viewModel.toastLiveData.observe(this) {
            showToast(it.msg)
        }

        viewModel.listLiveData.observe(this) {
            when (it) {
                is NetListLiveData.Error -> {
                    showLoadError(it.errorCode, it.errorMsg, it.isRefresh)
                }
                is NetListLiveData.Success -> {
                    onDataLoaded()
                }
                else -> {}
            }
        }

        binding.progressIv.visibility = View.GONE
        setupHeader()
        setupToolbar()
        setupPlayerView()
        setupRecyclerScroll()
        // The empty view stays off until a load fails, so an empty list shows nothing during the
        // first load.
        mAdapter.isUseEmpty(false)

        binding.backTopIv.clickWithTrigger {
            recyclerView.scrollToPosition(0)
        }

        // 日期区域
        binding.dateTv.clickWithTrigger {
            // The picker receives the same list instance the adapter shows.
            listHelper?.show(viewModel.dataList)
        }

        binding.replayTv.clickWithTrigger {
            seekAndPlay(playPosition)
        }

        // Both helpers are created last; callbacks that arrive earlier find them null and their
        // safe calls do nothing.
        listHelper = VideoBackDatePicker(this, binding.parentView, this)
        controlHelper = VideoBackControlHelper(binding.controlView, binding.timeTv, this)
    }

    private fun setupRecyclerScroll() {
        recyclerView.animation = null
        setEnableRefreshAndLoadMore(true, false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                updateBackToTopVisibility()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager
                if (lm is LinearLayoutManager) {
                    // Header text follows the first fully visible row: position 0 shows the "all"
                    // label, position 3 in a 10-item list shows data[3].date, and -1 (no row fully
                    // visible) leaves the text unchanged.
                    val pos = lm.findFirstCompletelyVisibleItemPosition()
                    if (mAdapter.data.size > pos) {
                        if (pos == 0) {
                            binding.dateTv.text = resources.getString(R.string.m_devices_video_back_list_all)
                        } else if (pos > -1 && pos < mAdapter.data.size) {
                            // The cast assumes every row past the first is a VideoBackInfoBean.
                            val itemBean = mAdapter.data[pos] as VideoBackInfoBean
                            binding.dateTv.text = itemBean.date
                        }
                    }
                }
                updateBackToTopVisibility()
            }
        })
    }

    /**
     * 设置标题
     */
    private fun setupToolbar() {
        initTitleBar()
        titleBar?.also {
            it.setLineVisible(true)
            val title = resources.getString(R.string.m_devices_video_back_title)
            it.setTitle(title)
            it.setLeftClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * One dialog is created on first use and reused afterwards.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * The empty view is turned on here, but it is rebuilt only when a refresh failed with no rows;
     * a failed load that leaves rows in place keeps the list as it is.
     */
    private fun showLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        hideLoading()
        refreshLayout?.finishRefresh()
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            if (mAdapter.data.isEmpty()) {
                updateEmptyView()
                updateDateVisibility()
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Height 0 with top and bottom tied to the container makes the player fill it vertically;
     * index 1 puts the player above the container's first child and needs at least one child to be
     * present already.
     */
    private fun setupPlayerView() {
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        lp.topToTop = binding.playerContainer.id
        lp.bottomToBottom = binding.playerContainer.id
        lp.startToStart = binding.playerContainer.id
        lp.endToEnd = binding.playerContainer.id
        binding.playerContainer.addView(playController.getView(), 1, lp)
    }

    /**
     * Marks the control as not playing; if the spinner's rotation has already started it is not
     * restarted.
     */
    override fun start() {
        controlHelper?.setPlaying(false)

        val animation = binding.progressIv.animation
        if (animation?.hasStarted() == true) {
            return
        }

        binding.progressIv.visibility = View.VISIBLE
        startLoadingAnimation(binding.progressIv)
    }

    /**
     * Stops the spinner, shows the replay overlay so the user can restart from playPosition, and
     * pauses the view model.
     */
    override fun stop() {
        stopLoadingAnimation(binding.progressIv)
        binding.replayLayout.visibility = View.VISIBLE
        viewModel.onPause()
    }

    /**
     * STATUS_PLAYING restarts from the saved position through seekAndPlay; any other status calls
     * play() and forwards the status with the current segment.
     */
    override fun onStatusChanged(status: VideoBackControlHelper.VideoPlayStatus) {
        if (status == VideoBackControlHelper.VideoPlayStatus.STATUS_PLAYING) {
            seekAndPlay(playPosition)
        } else {
            playController.play()
            controlHelper?.updateStatus(status, playingBean)
        }
    }

    /**
     * Marks the control playing, removes the spinner and reports STATUS_PLAYING for the current
     * segment.
     */
    override fun flush() {
        controlHelper?.setPlaying(true)
        stopLoadingAnimation(binding.progressIv)
        controlHelper?.updateStatus(VideoBackControlHelper.VideoPlayStatus.STATUS_PLAYING, playingBean)
    }

    /**
     * Refreshes the empty view and the adapter, then re-evaluates the settings hint against the
     * new row count.
     */
    private fun onDataLoaded() {
        hideLoading()
        updateEmptyView()
        refreshLayout?.finishRefresh()
        mAdapter.notifyDataSetChanged()
        updateDateVisibility()
    }

    /**
     * The settings hint shows only when there are rows and needShowDate holds.
     */
    private fun updateDateVisibility() {
        binding.openSettingTv.visibility = if (mAdapter.data.isNotEmpty() && needShowDate()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun setupHeader() {
        binding.exitFullScreenIv.clickWithTrigger {
            onFullScreenChange(false)
        }
        val sv = binding.openSettingTv
        val builder = SpannableStringBuilder()
        // Arguments run left to right, so the span starts at the old length and ends at the length
        // after append: a 5-char first string spans 0..5, and a following 4-char string spans
        // 5..9.
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    com.rentetia.ui.R.color.c666666
                )
            ),
            builder.length,
            builder.append(getString(R.string.m_devices_setting_video_un_open)).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    com.rentetia.ui.R.color.c00C651
                )
            ),
            builder.length,
            builder.append(getString(R.string.m_devices_setting_video_go_open)).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        sv.text = SpannedString(builder)
        binding.openSettingTv.clickWithTrigger {
            openSettings()
        }
        // Hands the intent's box to the view model so it can load that box's list.
        deviceBox?.let {
            viewModel.onBoxInfoChanged(it)
        }
        DeviceCameraController.releaseAll()
    }

    /**
     * Only rows with itemViewType 1 react, and only when Throttle allows. Selecting row 5 after
     * row 2 redraws both rows; play() on the controller runs only if a row was already selected.
     * The control is then reset to STATUS_RELEASE and playback seeks to the row's start.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        if (Throttle.canClick() && item is VideoBackInfoBean) {
            if (item.itemViewType == 1) {
                val selectedPosition = mAdapter.selectedPosition
                mAdapter.selectedPosition = position
                if (selectedPosition != -1) {
                    mAdapter.notifyItemChanged(selectedPosition)
                    playController.play()
                }
                mAdapter.notifyItemChanged(position)
                playingBean = item
                controlHelper?.updateStatus(VideoBackControlHelper.VideoPlayStatus.STATUS_RELEASE, null)
                seekAndPlay(item.start.toLong())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 118 is the request code used by openSettings; the returned box replaces the current one,
        // so needShowDate and the empty view are re-evaluated.
        if (requestCode == 118 && resultCode == RESULT_OK) {
            (data?.getSerializableExtra("data") as? DeviceBoxInfoBean)?.let {
                deviceBox = it
                updateDateVisibility()
                updateEmptyView()
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Portrait restores the title, date, list and tool views; landscape hides them and stretches
     * the player to the parent.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.titleLayout.root.visibility = View.VISIBLE
            binding.dateLayout.visibility = View.VISIBLE
            binding.listLayout.visibility = View.VISIBLE
            binding.backTopIv.visibility = savedVisibility
            binding.controlView.fullScreenView.visibility = View.VISIBLE
            binding.controlView.portraitToolsLayout.visibility = View.VISIBLE
            binding.exitFullScreenIv.visibility = View.GONE

            (binding.topInfoLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(0, 7f.dpToPx(), 0, 0)
                marginStart = 15f.dpToPx()
            }

            (binding.playerContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The ratio string sizes the player in portrait; landscape clears it and uses
                // MATCH_PARENT height instead.
                dimensionRatio = "w,9:16"
                startToStart = binding.parentView.id
                endToEnd = binding.parentView.id
                topToBottom = binding.titleLayout.root.id
                topToTop = ConstraintLayout.LayoutParams.UNSET
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                marginStart = 0
                height = 0
            }
        } else {
            binding.titleLayout.root.visibility = View.GONE
            binding.dateLayout.visibility = View.GONE
            binding.listLayout.visibility = View.GONE
            // Saved before hiding so returning to portrait restores whatever state the button had.
            savedVisibility = binding.backTopIv.visibility
            binding.backTopIv.visibility = View.GONE
            binding.controlView.fullScreenView.visibility = View.GONE
            binding.controlView.portraitToolsLayout.visibility = View.GONE
            binding.exitFullScreenIv.visibility = View.VISIBLE

            (binding.topInfoLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(0, StatusBarUtils.getStatusBarHeight(BaseApplication.appContext), 0, 0)
                marginStart = 0
            }

            (binding.playerContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                dimensionRatio = ""
                startToStart = binding.parentView.id
                endToEnd = binding.parentView.id
                topToTop = binding.parentView.id
                bottomToBottom = binding.parentView.id
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // A negative currentTag is clamped to a 0 start margin.
                marginStart = DeviceCameraController.currentTag.coerceAtLeast(0)
            }
        }
        // Forces a layout pass so the changed layout params take effect.
        binding.root.requestLayout()
    }

    /**
     * With "closeNow" teardown happens here; onDestroy skips it for that action, so each path
     * tears down only once.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (action == "closeNow") {
            hideLoading()
            viewModel.onPause()
            scrollJob?.cancel()
            playController.release()
            controlHelper?.stopTimer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (action != "closeNow") {
            hideLoading()
            scrollJob?.cancel()
            viewModel.onPause()
            playController.release()
            controlHelper?.stopTimer()
        }
    }

    /**
     * initStatusView runs first so the status view exists before it becomes the empty view; the
     * adapter shares viewModel.dataList, so view-model changes appear after notifyDataSetChanged.
     */
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        initStatusView()
        statusViewProperty?.getView()?.setBackgroundResource(com.rentetia.ui.R.color.white)
        mAdapter = VideoBackAdapter(viewModel.dataList)
        mAdapter.emptyView = statusViewProperty?.getView()
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        return mAdapter
    }

    /**
     * Builds the empty message and, when needShowDate holds, adds the settings text with a green
     * clickable part.
     */
    private fun updateEmptyView() {
        val icon = com.rentetia.baselibrary.R.mipmap.bg_list_empty_search
        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.m_devices_video_back_empty))
        if (needShowDate()) {

            builder.append("\n")
            builder.append(getString(R.string.m_devices_setting_video_un_open))
            val colorSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    com.rentetia.ui.R.color.c00C651
                )
            )
            // start is captured before the append so the color span covers exactly the clickable
            // text.
            val start = builder.length
            builder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openSettings()
                    }
                },
                builder.length,
                builder.append(getString(R.string.m_devices_setting_video_go_open)).length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                colorSpan,
                start,
                builder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // 设置中的文字点击
        (statusViewProperty as? CommonEmptyViewHelper)?.getTipView()
            ?.movementMethod = LinkMovementMethod.getInstance()

        statusViewProperty?.let {
            it.showEmpty(icon, text = SpannedString(builder))
        }
    }

    /**
     * The box may be null here; the result comes back to onActivityResult under request code 118.
     */
    private fun openSettings() {
        val bundle = Bundle()
        bundle.putSerializable("data", deviceBox)
        CommonActivity.startFromActivity(
            this,
            R.string.m_devices_video_setting,
            VideoSettingFragment::class.java,
            bundle,
            118
        )
    }

    override fun getPresenter(): BasePresenter<*>? {
        return null
    }

    /**
     * The check runs when the coroutine starts on the main thread; the trailing delay keeps the
     * job active for 500 ms, during which a new scroll event cancels it.
     */
    private fun updateBackToTopVisibility() {
        scrollJob?.cancel()
        scrollJob = lifecycleScope.launch(Dispatchers.Main) {
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                // 滑动时隐藏按钮
                binding.backTopIv.visibility = View.GONE
            } else {
                // 停止滑动后，恢复按钮
                val lm = recyclerView.layoutManager
                if (lm is LinearLayoutManager) {
                    val pos = lm.findFirstCompletelyVisibleItemPosition()
                    // Any position other than 0, including -1 when no row is fully visible, shows
                    // the button.
                    if (pos != 0) {
                        binding.backTopIv.visibility = View.VISIBLE
                    } else {
                        binding.backTopIv.visibility = View.GONE
                    }
                }
            }
            delay(500L)
        }
    }

    /**
     * Hides the tip and replay overlays, shows the spinner and resumes the view model before
     * seeking, so the spinner is already visible until flush or stop clears it.
     */
    private fun seekAndPlay(num: Long) {
        playPosition = num
        binding.playTipLayout.visibility = View.GONE
        binding.progressIv.visibility = View.VISIBLE
        startLoadingAnimation(binding.progressIv)
        binding.replayLayout.visibility = View.GONE
        viewModel.onResume()
        playController.seekTo(num)
    }

    /**
     * Cancels any running animation, then rotates the image a full turn around its center every 2
     * s, repeating without end.
     */
    private fun startLoadingAnimation(iv: AppCompatImageView) {
        iv.animation?.cancel()

        val rc = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rc.duration = 2000L
        rc.repeatCount = Animation.INFINITE
        rc.repeatMode = Animation.RESTART

        iv.startAnimation(rc)
    }

    /**
     * Clearing the animation lets start() see no started animation, so the spinner can be shown
     * again later.
     */
    private fun stopLoadingAnimation(iv: AppCompatImageView?) {
        iv?.animation?.cancel()
        iv?.animation = null
        iv?.visibility = View.GONE
    }
}
