/*
 * Base for a camera video panel that inflates a CameraPanelBinding in initView and then switches
 * it between a full-screen layout (applyLayout) and small or full-size window layouts
 * (setSmallMode). It also switches between a loading spinner and the video content. A
 * LedStateHelper created in initView gets the box info found by matching deviceName against
 * BoxListDataController's devices; renaming refreshes that info and onDestroy destroys the helper.
 * Button taps go to the FloatBoxCallback from setWindowHelper and to BoxUtils orientation
 * requests.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController

/**
 * smallSize and fullSize are the pixel width and height that setSmallMode gives the video
 * container for small and non-small windows.
 */
abstract class DeviceCameraPanel(dn: String, tag: Int, val context: Context, private val smallSize: Point, private val fullSize: Point, private val isWebrtc: Boolean = true) : VideoPlayer2 {
    /**
     * Can be read from outside but is changed only through updateDeviceName, which also refreshes
     * the LED controller's box info.
     */
    var deviceName = dn
        private set
    private val tag: Int = tag
    abstract override fun getRootView(): View?
    abstract fun isReleased(): Boolean
    /**
     * Null until initView inflates the layout, so methods that use it through ?. do nothing before
     * then.
     */
    var binding: CameraPanelBinding? = null
        private set
    /**
     * Starts false; once close() sets it true, the full-screen and exit-full-screen tap handlers
     * return without acting.
     */
    private var isEnabled = false
    override fun updateDeviceName(dn:String) {
        LogUtils.d("deviceCamera","updateBoxId $dn")
        deviceName = dn
        // Passes null to the controller when no device in the box list has the new name.
        controller?.updateBoxInfo(findBoxInfo())
    }
    override fun onOpen(){}
    override fun close() {
        isEnabled = true
    }
    override fun setWindowHelper(windowHelper: FloatBoxCallback) {
        this.windowHelper = windowHelper
    }

    private var largeMargin = DensityUtils2.dpToPx(15F)
    private var smallMargin = DensityUtils2.dpToPx(7.5f)
    private var extraLargeMargin = DensityUtils2.dpToPx(40F)
    private var statusBarHeight = StatusBarUtils.getStatusBarHeight(BaseApplication.appContext)
    private var smallBadgeSize = Point(DensityUtils2.dpToPx(59F),DensityUtils2.dpToPx(29f))
    private var tinyBadgeSize = Point(DensityUtils2.dpToPx(45F),DensityUtils2.dpToPx(22.12f))
    private var iconSize = DensityUtils2.dpToPx(32F)
    private var textMargin = DensityUtils2.dpToPx(17F)
    fun showLoading() {
        binding?.apply {
            contentView.visibility = View.GONE
            progressIv.visibility = View.VISIBLE
            startRotation(progressIv)
        }
    }

    fun refreshLoading() {
        if(isLoading())
            showLoading()
    }

    override fun applyLayout() {
        binding?.apply {
            val containerParams = videoContainer.layoutParams
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            windowActionIv.visibility = View.INVISIBLE
            exitFullScreenIv.visibility = View.VISIBLE
            // Uses DeviceCameraController.currentTag as the start spacer width in pixels and
            // treats negative values as 0; for example, -1 gives 0 and 48 gives 48.
            startSpace.layoutParams.width = if (DeviceCameraController.currentTag >= 0) DeviceCameraController.currentTag else 0
            statusBarSpace.layoutParams.height = statusBarHeight
            fullScreenIv.visibility = View.GONE
            getRootView()?.layoutParams?.let { params ->
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                // The cast requires the root view's layout params to be FrameLayout.LayoutParams;
                // any other type throws ClassCastException.
                val frameParams = params as FrameLayout.LayoutParams
                frameParams.marginStart = 0
                frameParams.topMargin = 0
            }
            getRootView()?.requestLayout()
            root.requestLayout()
        }
    }

    override fun setSmallMode(isSmall: Boolean) {
        binding?.apply {
            val container = videoContainer
            if (isSmall) {
                container.layoutParams.width = smallSize.x
                container.layoutParams.height = smallSize.y
            } else {
                container.layoutParams.width = fullSize.x
                container.layoutParams.height = fullSize.y
            }
            exitFullScreenIv.visibility = View.GONE
            windowActionIv.visibility = View.VISIBLE
            // The error view is rescaled only if it is visible at this moment; for example, small
            // 320x180 with full 1280x720 scales it to 0.25 on both axes.
            if (erroView2.visibility == View.VISIBLE) {
                val errorView = erroView2
                if (isSmall) {
                    errorView.scaleX = smallSize.x.toFloat() / fullSize.x
                    errorView.scaleY = smallSize.y.toFloat() / fullSize.y
                } else {
                    errorView.scaleX = 1f
                    errorView.scaleY = 1f
                }
            }
            startSpace.layoutParams.width = 0
            statusBarSpace.layoutParams.height = 0
            controller?.setPageVisible(false)
            val expandButton = fullScreenIv
            if (isSmall) {
                expandButton.visibility = View.GONE
            } else {
                expandButton.visibility = View.VISIBLE
                expandButton.layoutParams.width = iconSize
                expandButton.layoutParams.height = iconSize
            }
            // Root params are reset to match-parent with zero margins only in small mode; in the
            // non-small case they are left as they were.
            if (isSmall) {
                getRootView()?.layoutParams?.let { params ->
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    val frameParams = params as FrameLayout.LayoutParams
                    frameParams.marginStart = 0
                    frameParams.topMargin = 0
                }
                getRootView()?.requestLayout()
            }
        }
        // Runs even when binding is null, so subclasses get this hook after every call.
        onSizeChanged()
    }
    open fun onSizeChanged() {

    }
    override fun onAutoChanged(isAuto: Boolean) {

    }

    override fun onMessage(msg: Any) {

    }

    override fun onParamsUpdated(params: HashMap<String, Any?>) {

    }

    override fun onDestroy() {
        controller?.destroy()
    }

    fun startRotation(loadingView : AppCompatImageView) {
        val currentAnimation = loadingView.animation
        if (currentAnimation != null) {
            currentAnimation.cancel()
        }

        // Rotates a full turn about the view's centre every 2000 ms and repeats until hideProgress
        // cancels and clears it.
        val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 2000
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART

        loadingView.startAnimation(rotateAnimation)
    }

    fun showProgress() {
        // Shows the video content and hides the spinner, reversing what showLoading does.
        binding?.contentView?.visibility = View.VISIBLE
        hideProgress(binding?.progressIv)
    }

    /**
     * 隐藏视频加载进度条，并清除动画效果
     */
    fun hideProgress(iv:AppCompatImageView?) {
        iv?.animation?.cancel()
        // Clearing the animation reference after cancelling keeps the view from replaying it; a
        // null view turns every step into a no-op.
        iv?.animation = null
        iv?.visibility = View.GONE
    }


    /**
     * Created in initView; until then the box-info updates, page visibility changes and destroy
     * calls on it are skipped.
     */
    private var controller : LedStateHelper? = null

    var windowHelper: FloatBoxCallback? = null
        private set


    /**
     * Returns the first device whose name equals dn, or equals the current deviceName when dn is
     * null, and returns null if none matches.
     */
    fun findBoxInfo(dn: String? = null): DeviceBoxInfoBean? {
        val name = dn ?: deviceName
        BoxListDataController.getInstance().devices.forEach {
            if (it.deviceName == name) {
                return it
            }
        }
        return null
    }

    fun isContentVisible(): Boolean {
        return binding?.contentView?.let { it.visibility == View.VISIBLE } ?: true
    }

    fun initView(context: Context) {
        binding = CameraPanelBinding.inflate(LayoutInflater.from(context))
        binding?.apply {
            // The LED text is hidden on every tap, even before the isEnabled check; then the panel
            // opens, the window helper is told a drag begins, and orientation 0 is requested.
            fullScreenIv.clickWithTrigger {
                ledTv.visibility = View.GONE
                if (isEnabled) return@clickWithTrigger
                onOpen()
                windowHelper?.onDragBegin()
                BoxUtils.setOrientation(0)
            }
            exitFullScreenIv.clickWithTrigger {
                if (isEnabled) return@clickWithTrigger
                BoxUtils.setOrientation(1)
                windowHelper?.onStart()
            }
            tipActionTv.clickWithTrigger {
                binding?.tipLayout?.visibility = View.GONE
                onAutoChanged(false)
            }
            windowActionIv.clickWithTrigger {
                windowHelper?.toggle()
            }
            actionIv.clickWithTrigger {
                windowHelper?.dismiss()
            }

            val renderer = ledIv
            val overlay = ledTv
            // Built with the box info that matches deviceName at this moment; updateDeviceName
            // refreshes it later.
            controller = LedStateHelper(renderer, overlay, findBoxInfo())
            progressIv.visibility = View.GONE
            tipLayout.visibility = View.GONE
        }
    }
}
