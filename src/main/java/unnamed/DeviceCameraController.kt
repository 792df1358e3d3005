/*
 * Shows a live camera preview for a device box, either as a window drawn over other apps or as a
 * view inside the current activity, with one instance per tag held in a shared companion map.
 * Callers get an instance from getOrCreate and call open, which fills a parameter map and an
 * anchor offset and then calls resume; resume either reshows the existing player or runs start,
 * which picks overlay or in-activity mode from the overlay permission. The companion flags isOpen,
 * permissionRequested, permissionPending and contextHash are shared by every instance. An
 * app-status listener reads them to reopen the preview after the permission settings screen
 * returns, or to close all instances if the permission is revoked. Each release function resets
 * those flags and unregisters the listener once the map is empty.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.AppUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One preview session; tag is its key in instances and is also passed to each RemotePlayer it
 * builds.
 */
class DeviceCameraController(
    private val tag: Int,
) : Disposable2 {
    private var running = false
    private var player: CameraPlayer? = null
    /**
     * Holds the RemotePlayer built by createPlayer; each player variant takes it in its
     * constructor and gets linked back to it through setWindowHelper.
     */
    private var callback: ScrollablePanel? = null
    private var activity: Activity? = null
    /**
     * Kept so updateVideoPlayBack can send its command for this box and then poll the same bean.
     */
    private var boxInfo: DeviceBoxInfoBean? = null
    private var deviceName = ""

    /**
     * Filled by open and passed to every show call; createPlayer reads its "isPull" entry.
     */
    private val params = HashMap<String, Any?>()
    /**
     * Pixel x and y where the preview attaches, written by open.
     */
    private val offset = IntArray(2)

    private val margin = DensityUtils2.dpToPx(4f)
    private val screenWidth = ScreenUtils2.getScreenWidth()
    private val screenHeight = ScreenUtils2.getScreenHeight()
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Full-width 16:9 size minus 20dp; on a 1080px-wide screen at density 3 this is 1020 wide and
     * 573 high (1020 * 9 / 16 = 573.75, truncated).
     */
    private var sizeLarge = Point(
        screenWidth - DensityUtils2.dpToPx(20f),
        ((screenWidth - DensityUtils2.dpToPx(20f)) * 9f / 16f).toInt(),
    )
    /**
     * Fixed 140dp 16:9 size; at density 3 that is 420 by 236.
     */
    private var sizeSmall = Point(
        DensityUtils2.dpToPx(140f),
        (DensityUtils2.dpToPx(140f) * 9f / 16f).toInt(),
    )
    private var positionLarge = Point(
        screenWidth - sizeSmall.x,
        screenHeight - sizeSmall.y,
    )
    private var positionSmall = Point(
        screenWidth - sizeLarge.x,
        screenHeight - sizeLarge.y,
    )

    private val repository = IotDevicesRepository2()

    companion object {
        // True while overlay mode is active. isValid returns this shared flag, so the answer is
        // the same for every instance.
        var isOpen = false
        var permissionRequested = false
        var permissionPending = false
        // Hash of the context that opened the permission settings screen; onForeground uses it as
        // a key into instances.
        var contextHash = 0
        // Set to the notch height by OverlayCallback; -1 means it has not been measured yet.
        var currentTag = -1
        val instances = HashMap<Int, Disposable2>()

        @JvmStatic
        fun registerLifecycle() {
            AppUtils.registerAppStatusChangedListener("DeviceCamera", LifecycleListener())
        }

        @JvmStatic
        @Synchronized
        fun getOrCreate(tag: Int): Disposable2 {
            if (instances.isEmpty()) {
                registerLifecycle()
            }
            if (isOpen) {
                return if (instances.isNotEmpty()) {
                    instances.values.first()
                } else {
                    DeviceCameraController(tag).also { instances[tag] = it }
                }
            }
            return if (instances.containsKey(tag)) {
                instances[tag]!!
            } else {
                DeviceCameraController(tag).also { instances[tag] = it }
            }
        }

        @JvmStatic
        fun prepare(activity: Activity) {
            // Measures only once: any stored value other than -1 skips the query.
            if (currentTag != -1) return
            NotchScreenUtil.getNotchHeight(activity, OverlayCallback())
        }

        @JvmStatic
        fun canDrawOverlays(context: Context): Boolean {
            return Settings.canDrawOverlays(context)
        }

        @JvmStatic
        @Synchronized
        fun release(tag: Int) {
            // An instance is removed only when isValid is false, that is when no overlay is open,
            // so an open overlay survives this call.
            instances[tag]?.let { if (it.isValid().not()) {
                instances[tag]?.onDestroy()
                instances.remove(tag)
            } }


            // When the last instance is gone, the shared flags go back to their start values and
            // the listener is unregistered.
            if (instances.isEmpty()) {
                isOpen = false
                permissionRequested = false
                contextHash = 0
                AppUtils.unregisterAppStatusChangedListener("DeviceCamera")
            }
        }

        @JvmStatic
        @Synchronized
        fun releaseByBoxId(boxId: String) {
            // find stops at the first entry whose closeIfBoxMatches returns true, so at most one
            // instance is destroyed and removed.
            val entry = instances.entries.find { it.value.closeIfBoxMatches(boxId) }
            if (entry != null) {
                instances.remove(entry.key)
            }
            if (instances.isEmpty()) {
                isOpen = false
                permissionRequested = false
                contextHash = 0
                AppUtils.unregisterAppStatusChangedListener("DeviceCamera")
            }
        }

        @JvmStatic
        @Synchronized
        fun releaseAll() {
            instances.values.forEach { it.onDestroy() }
            instances.clear()
            isOpen = false
            permissionRequested = false
            contextHash = 0
            AppUtils.unregisterAppStatusChangedListener("DeviceCamera")
        }

        @JvmStatic
        @Synchronized
        fun releaseExcept(h: Disposable2) {
            // Iterates over a copy of the keys because removing from a HashMap while iterating its
            // own key set would throw ConcurrentModificationException.
            HashSet(instances.keys).forEach { key ->
                val it = instances[key]
                if (it != h){
                    it?.onDestroy()
                    instances.remove(key)
                }

            }
            if (instances.isEmpty()) {
                isOpen = false
                permissionRequested = false
                contextHash = 0
                AppUtils.unregisterAppStatusChangedListener("DeviceCamera")
            }
        }

        class OverlayCallback : NotchScreenUtil.NotchCallback {
            override fun onRects(rects: List<Rect>) {}
            override fun onHeight(h: Int) {
                currentTag = h
            }
        }

        class LifecycleListener : Utils.OnAppStatusChangedListener {
            override fun onBackground() {
                // An overlay keeps playing while the app is in the background; only an in-activity
                // preview is told to pause.
                if (isOpen) {
                    return
                }
                if (instances.isNotEmpty()) {
                    instances.values.first().onBackground(true)
                }
            }

            override fun onForeground() {
                if (isOpen) {
                    BoxUtils.setOrientation(1)
                } else {
                    if (instances.isNotEmpty()) {
                        instances.values.first().onBackground(false)
                    }
                }

                // The pending flag is read and cleared at once, so each return from the settings
                // screen is handled only once.
                val requestPending = permissionPending
                permissionPending = false
                if (requestPending && instances.isNotEmpty()) {
                    // dispose picks overlay or in-activity mode again, since the user may have
                    // just granted the permission.
                    if (instances[contextHash] != null) {
                        instances[contextHash]!!.dispose()
                        return
                    }
                } else {
                    if (instances.isNotEmpty() && isOpen) {
                        // Overlay permission was revoked while an overlay was open, so every
                        // instance is torn down.
                        if (canDrawOverlays(BaseApplication.appContext!!).not()) {
                            releaseAll()
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any current player with one inside the activity and clears isOpen. It needs the
     * stored activity: if that is null, the old player is still destroyed and nothing new is
     * shown.
     */
    fun startLocalPlayer() {
        player?.onDestroy()
        callback?.onDestroy()
        callback = null
        running = false
        isOpen = false
        val t = activity ?: return
        val w = t.applicationContext
        createPlayer(w)
        player = DeviceCameraDecor(
            t, screenWidth, screenHeight, margin,
            callback!!,
        ).also { callback?.setWindowHelper(it) }
        player?.show(params, offset)
    }

    fun startOverlayPlayer() {
        player?.onDestroy()
        callback?.onDestroy()
        callback = null
        // Marks overlay mode before other instances are destroyed, because only one overlay is
        // kept and getOrCreate then returns it for any tag.
        running = true
        isOpen = true
        releaseExcept(this)
        val t = activity ?: return
        // Uses the application context because the overlay window is not tied to the activity.
        val w = t.applicationContext ?: return
        createPlayer(w)
        try {
            player = FloatCameraView(
                w, screenWidth, screenHeight, margin,
                callback!!,
            ).also { callback?.setWindowHelper(it) }
            // A show result of false falls back to the in-activity player. On success the activity
            // reference is dropped, since the overlay no longer needs it.
            if (player?.show(params, offset) == false) {
                startLocalPlayer()
            } else {
                activity = null
            }
        } catch (e: Throwable) {
            LogUtils.e("support", e)
            startLocalPlayer()
        }
    }

    fun requestOverlayPermission(context: Context, f: () -> Unit) {
        try {
            println("requestAlertWindowPermission -----------${context.hashCode()}")
            // Recorded so onForeground can find the instance to reopen after the settings screen.
            contextHash = context.hashCode()
            val intent =
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${context.applicationContext.packageName}")
                )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // Set only after startActivity returns, so a failed launch never leaves a pending
            // request behind.
            permissionPending = true
        } catch (e: Throwable) {
            e.printStackTrace()
            // If the settings screen cannot be opened, the caller's fallback runs instead.
            f()
        }
    }

    /**
     * 权限对话框
     */
    fun showPermissionDialog(
        context: Context,
        function: () -> Unit
    ) {
        val dialog = MessageDialog2(
            context,
            context.getString(
                R.string.m_devices_text_float_window_permission_request
            ),
            context.getString(
                com.rentetia.baselibrary.R.string.text_title_permission_request
            ),
            context.getString(com.rentetia.baselibrary.R.string.text_deny),
            { d, _ -> d.dismiss(); function() },
            context.getString(com.rentetia.baselibrary.R.string.text_allow),
            { d, _ ->
                d.dismiss()
                requestOverlayPermission(context, function)
            }
        )
        // The user has to pick deny or allow; both buttons dismiss the dialog before acting.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * The first call builds a player through start. Later calls only refresh the device name and
     * show the existing player again.
     */
    fun resume(context: Activity) {
        if (player == null) {
            start(context)
            return
        }
        callback?.updateBoxId(deviceName)
        player?.show(params, offset)
    }

    override fun onBackground(isBack: Boolean) {
        player?.onAppBackground(isBack)
    }

    /**
     * Called after a permission request to rebuild the preview in whichever mode the current
     * permission allows.
     */
    override fun dispose() {
        if (canDrawOverlays(BaseApplication.appContext!!)) {
            startOverlayPlayer()
        } else {
            startLocalPlayer()
        }
    }

    override fun open(boxInfoBean: DeviceBoxInfoBean, anchorView: View?, context: Activity) {
        LogUtils.d("open ------------------ start")
        deviceName = boxInfoBean.deviceName
        boxInfo = boxInfoBean

        params["dn"] = deviceName
        params["autoPlay"] = false
        params["deviceTypeName"] = boxInfoBean.deviceType?.internalName ?: ""
        params["did"] = boxInfoBean.didString ?: ""
        params["license"] = boxInfoBean.apiLicense ?: ""
        params["isPull"] = boxInfoBean.isPullWebrtc
        params["tbId"] = boxInfoBean.tbId ?: ""
        params["webrtcV2"] = boxInfoBean.webrtcV2 == 1

        // Without an anchor, the preview attaches 15dp from the right edge, just below the status
        // bar plus 44dp. With an anchor, it attaches at the anchor's bottom edge, 15dp inside its
        // right edge.
        if (anchorView == null) {
            val top = StatusBarUtils.getStatusBarHeight(context) + DensityUtils2.dpToPx(44f)
            offset[0] = ScreenUtils2.getScreenWidth() - DensityUtils2.dpToPx(15f)
            offset[1] = top
        } else {
            anchorView.getLocationInWindow(offset)
            offset[0] += anchorView.measuredWidth - DensityUtils2.dpToPx(15f)
            offset[1] += anchorView.measuredHeight
        }
        resume(context)
        // The playback switch starts from the box's stored value, where 1 means on.
        callback?.setCheckable(boxInfoBean.extra.getCommonProperty().videoPlayBack == 1)
    }

    override fun isValid(): Boolean = isOpen

    override fun closeIfBoxMatches(boxId: String): Boolean {
        if (deviceName == boxId) {
            onDestroy()
            return true
        }
        return false
    }

    override fun onDestroy() {
        // A cancelled scope stays cancelled, so any updateVideoPlayBack call after this launches a
        // coroutine that is cancelled at once.
        scope.cancel()
        player?.onDestroy()
        callback?.onDestroy()
        callback = null
        activity = null
        deviceName = ""
    }

    fun updateVideoPlayBack(checked: Boolean) {
        val r = boxInfo ?: return
        // Sends the command on IO. When the send succeeds, it polls the bean until its
        // videoPlayBack matches, then updates the switch on Main.
        scope.launch(Dispatchers.IO) {
            var error: Any? = null
            val i = if (checked) 1 else 0
            try {
                val b = repository.setVideoPlayBack(r, i)
                val code = b?.code
                val msg = b?.msg
                LogUtils.e("VideoSettingFragment 发送指令 videoPlayBack${i}   返回: code:${code} msg:${msg}")
                if (b != null && b.code == 0) {
                    val start = System.currentTimeMillis()
                    var timestamp = start
                    var flag = false
                    // Reads the bean about once a second until the value matches, the scope is
                    // cancelled, or more than 15000 ms have passed; a value that never changes
                    // gives about 16 reads before the timeout.
                    while (isActive && timestamp - start <= 15000L && !flag) {
                        flag = r.extra.getCommonProperty().videoPlayBack == i
                        timestamp = System.currentTimeMillis()
                        delay(1000L)
                    }
                    if (!flag) {
                        LogUtils.e("VideoSettingFragment 发送指令 videoPlayBack${i}  timeOut")
                        error = com.rentetia.baselibrary.R.string.text_fail
                    }
                } else {
                    // A non-blank server message is shown; otherwise the generic failure string is
                    // used.
                    error = b?.msg.takeUnless { it.isNullOrBlank() }
                        ?: com.rentetia.baselibrary.R.string.text_fail
                }
            } catch (e: Throwable) {
                LogUtils.e("VideoSettingFragment 发送指令 checked:$checked  error:${e.message}  isActive:${isActive}")
                // After cancellation, the coroutine ends without touching the UI.
                if (isActive.not()) return@launch
                error = com.rentetia.baselibrary.R.string.text_fail
            }
            // On error, the switch goes back to its previous state and the error is shown as a
            // toast; otherwise the new state stays.
            withContext(Dispatchers.Main) {
                val element = error
                if (element != null) {
                    ToastUtils.show(element)
                    callback?.setCheckable(checked.not())
                } else {
                    callback?.setCheckable(checked)
                }
            }
        }
    }

    /**
     * The permission dialog is shown at most once while permissionRequested stays set. After that,
     * a missing permission goes straight to the in-activity player.
     */
    fun start(context: Activity) {
        activity = context
        if (canDrawOverlays(context)) {
            permissionRequested = true
            startOverlayPlayer()
        } else {
            if (permissionRequested) {
                startLocalPlayer()
            } else {
                permissionRequested = true
                showPermissionDialog(context) {
                    startLocalPlayer()
                }
            }
        }
    }

    fun createPlayer(context: Context) {
        // Any callback that is not a RemotePlayer is destroyed, so a new RemotePlayer is built
        // whenever callback is null.
        if (callback !is RemotePlayer) {
            callback?.onDestroy()
            callback = null
        }
        if (callback == null) {
            // Pull mode defaults to true when open has not stored a Boolean under "isPull".
            val isPullWebrtc = if (params["isPull"] is Boolean) {
                params["isPull"] as Boolean
            } else {
                true
            }
            callback = RemotePlayer(deviceName, tag, context, sizeSmall, sizeLarge, isPullWebrtc)
                .also { it.setChangeVideoRecodeListener { checked -> updateVideoPlayBack(checked) } }
        } else {
            callback?.updateBoxId(deviceName)
        }
    }
}
