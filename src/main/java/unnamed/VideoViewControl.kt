/*
 * Shows the video player for one device box inside a fragment and moves its view between an
 * embedded container and a full-size place in rootLayout. It observes the fragment lifecycle: it
 * registers a network listener while resumed, pauses on stop and closes the player on destroy. The
 * window callback given to the player drives the switch. onDragBegin enlarges the view with a
 * status overlay, onStart puts the views back, and dismiss hides them and opens a close page.
 * startPlayback pushes parameters only to an existing player, so it should follow initPlayer.
 */
package unnamed

import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.ui.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class VideoViewControl(
    private val fragment: Fragment,
    private val rootLayout: ViewGroup,
    private val viewBinding: VideoContentBinding,
    private val boxInfo: DeviceBoxInfoBean,
    val useTextureView: Boolean = false,
    private val closeWindowListener: () -> Unit
) : DefaultLifecycleObserver {
    /**
     * Assigned only inside initPlayer, so every use goes through a safe call.
     */
    var player: VideoPlayer2? = null
        private set
    /**
     * True while the player is enlarged in rootLayout, from onDragBegin until onStart;
     * isSmallState and toggle read it.
     */
    private var closing = false
    /**
     * Set by dismiss when an unreleased panel exists; the next onResume clears it, shows the root
     * again and restarts the player.
     */
    var pendingResume = false

    //是否可见
    @Volatile
    private var isPageVisible = false
    /**
     * Receives the recording switch state from the settings view.
     */
    private var videoAutoRecodeListener: ((Boolean) -> Unit)? = null
    /**
     * Created on first use, which may be onStart calling detachView.
     */
    val overlayHelper: DeviceBoxStatusView by lazy { createOverlayHelper() }
    private val playerListener = object : NetworkListener {
        override fun onDisconnected() {

        }

        // Acts only while the video root is visible, and posts to the view so onAutoChanged runs
        // on the UI thread.
        override fun onNetworkChanged(isWifi: Boolean) {
            if (viewBinding.root.visibility == View.VISIBLE) {
                viewBinding.root.post {
                    player?.onAutoChanged(true)
                }
            }
        }
    }
    private val playerCallback = object : FloatBoxCallback {
        override fun onDragBegin() {
            // Set before relayout so isSmallState already reports false.
            closing = true
            player?.applyLayout()
            if (fragment.requireActivity().window == null) return
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // A black background and a touch listener returning true make the enlarged view
            // consume all touches.
            player?.getRootView2()?.setBackgroundResource(R.color.black)
            player?.getRootView2()?.setOnTouchListener { _, _ ->
                true
            }
            // A view can have only one parent, so it is detached before being added to rootLayout.
            if (player?.getRootView2()?.isAttachedToWindow == true) {
                val viewGroup = player?.getRootView2()?.parent as? ViewGroup
                viewGroup?.removeView(player?.getRootView2())
            }
            rootLayout.addView(player?.getRootView2(), layoutParams)
            // The settings view follows the player into rootLayout with the same full-size params.
            viewBinding.viewSetting.let {
                if (it.isAttachedToWindow) {
                    val viewParent = it.parent as? ViewGroup
                    viewParent?.removeView(it)
                }
                rootLayout.addView(it, layoutParams)
            }
            (player as? DeviceCameraPanel)?.refreshLoading()
            // The overlay is shown only when the player root is a ConstraintLayout; otherwise the
            // method returns without it.
            val rootView = player?.getRootView2() as? ConstraintLayout ?: return
            overlayHelper.show(rootView, boxInfo.deviceName)
        }

        // Reverses onDragBegin: it removes the overlay, clears the background, lets touches
        // through and returns both views to their containers.
        override fun onStart() {
            closing = false
            overlayHelper.detachView()
            player?.getRootView2()?.setBackgroundResource(R.color.transparent)
            player?.setSmallMode(false)
            player?.getRootView2()?.setOnTouchListener { _, _ ->
                //不拦截事件
                return@setOnTouchListener false
            }
            if (player?.getRootView2()?.isAttachedToWindow == true) {
                val viewGroup = player?.getRootView2()?.parent as? ViewGroup
                viewGroup?.removeView(player?.getRootView2())
            }
            viewBinding.playerContainer.addView(player?.getRootView2())
            viewBinding.also {
                if (it.viewSetting.isAttachedToWindow) {
                    val viewParent = it.viewSetting.parent as? ViewGroup
                    viewParent?.removeView(it.viewSetting)
                }
                it.settingContainer.addView(it.viewSetting)
            }
            (player as? DeviceCameraPanel)?.refreshLoading()
        }

        fun canDrag(): Boolean {
            return true
        }

        // Hides the root, notifies the owner, then closes the player through hideView(true).
        override fun onStop() {
            viewBinding.root.visibility = View.GONE
            closeWindowListener()
            hideView(true)
        }

        fun onAnimationEnd() {
        }

        // The resume flag is computed before hideView closes the player. The close page then gets
        // the box info and the action "closeNow".
        override fun dismiss() {
            val panel = player as? DeviceCameraPanel
            pendingResume = panel != null && !panel.isReleased()
            hideView(false)
            //跳转到关闭页
            val bundle = Bundle()
            bundle.putSerializable("boxInfo", boxInfo)
            bundle.putString("action", "closeNow")
            RouteNavigator.instance.openPage(fragment, bundle)
        }

        override fun onMessage(msg: Any) {
            player?.onMessage(msg)
        }

        override fun isSmallState(): Boolean = !closing

        // Switches between the enlarged and embedded states based on closing.
        override fun toggle() {
            if (closing) onStart() else onDragBegin()
        }
    }
    private val trackParams = HashMap<String, Any?>()

    /**
     * Runs at construction, so the fragment must already be attached, since requireActivity throws
     * otherwise.
     */
    init {
        fragment.lifecycle.addObserver(this)
        val activity = fragment.requireActivity()
        DeviceCameraController.prepare(activity)
    }

    /**
     * Acts only on a change. Becoming visible resumes the player if the root is shown; becoming
     * hidden only records the flag.
     */
    fun onPageVisibleChange(visible: Boolean) {
        LogUtils.d("VideoViewControl","pageVisibleChange ($isPageVisible, $visible)")
        if (isPageVisible != visible) {
            isPageVisible = visible
            if (visible) {
                if (viewBinding.root.visibility == View.VISIBLE) {
                    player?.onResume()
                }
            }
        }
    }

    fun setOnVideoAutoRecodeListener(listener: ((Boolean) -> Unit)?) {
        this.videoAutoRecodeListener = listener
    }

    /**
     * Rebuilds the tracking map from boxInfo. Null strings become "", and webrtcV2 maps to true
     * only when it equals 1 (for example, 2 gives false). The map is then pushed to the player,
     * which leaves small mode.
     */
    fun fillPlayParams(autoPlay: Boolean) {
        trackParams["dn"] = boxInfo.deviceName
        trackParams["autoPlay"] = autoPlay
        trackParams["deviceTypeName"] = boxInfo.deviceType?.internalName ?: ""
        trackParams["did"] = boxInfo.didString ?: ""
        trackParams["license"] = boxInfo.apiLicense ?: ""
        trackParams["isPull"] = boxInfo.isPullWebrtc
        trackParams["tbId"] = boxInfo.tbId ?: ""
        trackParams["webrtcV2"] = (boxInfo.webrtcV2 == 1)
        player?.onParamsUpdated(trackParams)
        player?.setSmallMode(false)
    }

    fun setRecordingEnabled(isCheck: Boolean) {
        viewBinding.viewSetting.setRecodingEnable(isCheck)
    }

    /**
     * Passes doClose to closeWithDelay: onStop passes true, dismiss passes false.
     */
    fun hideView(doClose: Boolean) {
        viewBinding.root.visibility = View.GONE
        player?.closeWithDelay(doClose)
    }

    private fun createOverlayHelper(): DeviceBoxStatusView = DeviceBoxStatusView()

    /**
     * Any player that is not a WebrtcCameraPresenter, including null, is destroyed and rebuilt. An
     * existing presenter is reused and only gets the new device name.
     */
    fun initPlayer() {
        if (player !is WebrtcCameraPresenter) {
            player?.onDestroy()
            player = null
        }
        if (player == null) {
            // The size is 16:9 from the container height: a height of 360 gives 640x360, and with
            // integer division 100 gives 177x100.
            val presenter: DeviceCameraPanel = WebrtcCameraPresenter(
                boxInfo.deviceName, 1000, fragment.requireContext(),
                Point(0, 0),
                Point(
                    viewBinding.playerContainer.height * 16 / 9,
                    viewBinding.playerContainer.height
                ),
                boxInfo.isPullWebrtc,
                useTextureView
            )
            presenter.setWindowHelper(playerCallback)
            viewBinding.viewSetting.also {
                it.setHardDecodingOnCheckedChangeListener { button, isChecked ->
                    player?.onChecked(isChecked)
                    viewBinding.viewSetting.visibility = View.GONE
                    SensorsDataAutoTrackHelper.trackViewOnClick(button)
                }
                it.setRecodingOnCheckedChangeListener { button, isChecked ->
                    videoAutoRecodeListener?.invoke(isChecked)
                    SensorsDataAutoTrackHelper.trackViewOnClick(button)
                }
            }
            // Assigned after the listeners are wired; they read player when invoked, so they reach
            // whichever player is current.
            player = presenter
        } else {
            player?.updateDeviceName(boxInfo.deviceName)
        }
    }

    /**
     * Marks the page visible so that a later onStop pauses the player.
     */
    fun startPlayback(autoPlay: Boolean) {
        isPageVisible=true
        LogUtils.e("VideoViewControl", "start")
        fillPlayParams(autoPlay)
    }

    fun close() {
        player?.close()
        LogUtils.e("VideoViewControl","close")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Unregisters first so network changes no longer reach a closed player.
        CallbackRegistry.removeCallback(playerListener)
        close()
        fragment.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        CallbackRegistry.removeCallback(playerListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Registered here and removed in onPause, so network changes are handled only while
        // resumed.
        CallbackRegistry.addCallback(playerListener)
        if (pendingResume) {
            pendingResume = false
            viewBinding.root.visibility = View.VISIBLE
            player?.onAutoChanged(true)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        LogUtils.d("VideoViewControl", "onStop ($isPageVisible)")
        // Skips when the video root is hidden. Otherwise it pauses only once, clearing the flag so
        // that onPageVisibleChange(true) can resume later.
        if (viewBinding.root.visibility != View.VISIBLE) return
        if (isPageVisible) {
            isPageVisible = false
            player?.onPause()
            player?.closeWithDelay(false)
        }
    }
}
