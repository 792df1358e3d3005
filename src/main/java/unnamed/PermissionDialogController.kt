/*
 * Shows a top-anchored explanation dialog for requested permissions that are not yet granted, plus
 * a separate dialog that leads to app settings. Each call to showPermissionDialog first dismisses
 * the previous dialog and cancels any pending show. It then checks which permissions are still
 * ungranted, picks title and body text, builds the dialog and shows it. For a ComponentActivity
 * the dialog appears after a 500 ms delay; otherwise it appears at once. The dialog and job fields
 * are shared between showing and dismissing, and onDestroy uses them to clean up.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.baselibrary.R
import com.rentetia.libdialog.R as LibDialogR
import com.rentetia.libutils.Utils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

//注册生命周期需要继承ComponentActivity
class PermissionDialogController : DefaultLifecycleObserver {

    /**
     * Holds the most recently created permission dialog. It is set in createPermissionDialog and
     * is not cleared after dismissal.
     */
    private var dialog: Dialog? = null
    /**
     * Pending delayed-show coroutine. Cancelling it before the delay ends stops the dialog from
     * ever appearing.
     */
    private var job: Job? = null

    fun showPermissionDialog(permissionList: List<String>?) {
        // Runs first so that at most one permission dialog is showing or pending at a time.
        dismissDialogs()
        // Any exception, including the one from !! when there is no top context, is swallowed, and
        // nothing is shown. Because runCatching is inline, the returns inside it leave
        // showPermissionDialog.
        runCatching {
            val topActivity = Utils.getTopContext()!!
            val ungrantedPermissions = filterUngrantedPermissions(topActivity, permissionList)
            // If every requested permission is already granted, no dialog is built.
            if (ungrantedPermissions.isEmpty()) return
            val activity = topActivity as? Activity ?: return
            // The text is chosen from the full permissionList, not the ungranted subset. When no
            // branch matches, null stops the flow before a dialog is created.
            val permissionMsg = buildPermissionMessage(activity, permissionList) ?: return
            val dialog = createPermissionDialog(activity, permissionMsg)
            if (activity is ComponentActivity) {
                activity.lifecycle.addObserver(this)
                // The lifecycle coroutine scope is cancelled when the activity is destroyed, so
                // the delayed show cannot fire after that.
                job = activity.lifecycle.coroutineScope.launch(Dispatchers.Main) {
                    // 延时500ms弹出
                    delay(500)
                    dialog?.show()
                }
            } else {
                // Without a lifecycle to observe, the dialog shows immediately and is only
                // dismissed by a later dismissDialogs call.
                dialog?.show()
            }
        }
    }

    /*
    * 构造权限内容
    * */
    private fun buildPermissionMessage(
        context: Context,
        permissionList: List<String>?
    ): Pair<String, String>? {
        if (permissionList.isNullOrEmpty()) return null
        val titleFormat = context.getString(R.string.text_permiss_title)
        val infoFormat = context.getString(R.string.text_permiss_info)
        // Branches are checked in order: camera, storage, media, location, nearby devices, then
        // notifications. The first match wins, so [ACCESS_FINE_LOCATION, CAMERA] gets the camera
        // text.
        return when {
            permissionList.contains(Manifest.permission.CAMERA) -> {
                // The title format and the info format each receive exactly one substituted
                // string.
                String.format(
                    titleFormat,
                    context.getString(R.string.text_permiss_camera)
                ) to String.format(
                    infoFormat,
                    context.getString(R.string.text_permiss_info_camera)
                )
            }

            permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permissionList.contains(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) -> {
                String.format(
                    titleFormat,
                    context.getString(R.string.text_permiss_storage)
                ) to String.format(
                    infoFormat,
                    context.getString(R.string.text_permiss_info_storage)
                )
            }

            permissionList.contains(Manifest.permission.READ_MEDIA_AUDIO) || permissionList.contains(
                Manifest.permission.READ_MEDIA_IMAGES
            ) || permissionList.contains(Manifest.permission.READ_MEDIA_VIDEO) -> {
                String.format(
                    titleFormat,
                    context.getString(R.string.text_permiss_mdeia)
                ) to String.format(
                    infoFormat,
                    context.getString(R.string.text_permiss_info_media)
                )
            }

            permissionList.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || permissionList.contains(
                Manifest.permission.ACCESS_FINE_LOCATION
            ) || permissionList.contains(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) -> {
                String.format(
                    titleFormat,
                    context.getString(R.string.text_permiss_location)
                ) to String.format(
                    infoFormat,
                    context.getString(R.string.text_permiss_info_location)
                )
            }

            permissionList.contains(Manifest.permission.BLUETOOTH_CONNECT) || permissionList.contains(
                Manifest.permission.BLUETOOTH_SCAN
            ) || permissionList.contains(Manifest.permission.NEARBY_WIFI_DEVICES) -> {
                String.format(
                    titleFormat,
                    context.getString(R.string.text_permiss_nearby_wifi_device)
                ) to String.format(
                    infoFormat,
                    context.getString(R.string.text_permiss_info_nearby_wifi_device)
                )
            }

            permissionList.contains(Manifest.permission.POST_NOTIFICATIONS) -> {
                // Unlike the other branches, the body here is a fixed string and not run through
                // the info format.
                String.format(
                    titleFormat,
                    context.getString(R.string.text_permiss_nitifications)
                ) to context.getString(
                    R.string.text_notification_permission_request
                )
            }

            else -> null
        }
    }

    /*
    * 过滤已经获取过的权限
    * */
    private fun filterUngrantedPermissions(
        context: Context,
        permissionList: List<String>?
    ): List<String> {
        // Keeps the input order and any duplicates; a null list yields an empty result.
        val ungranted = mutableListOf<String>()
        permissionList?.forEach {
            if (!PermissionUtils.isGranted(context, it)) {
                ungranted.add(it)
            }
        }
        return ungranted
    }

    /*
     * 构造弹窗实例Dialog
     * */
    private fun createPermissionDialog(
        activity: Activity,
        permissionMsg: Pair<String, String>
    ): Dialog? {
        val binding = DialogPermissionTopInfoBinding.inflateView(LayoutInflater.from(activity))
        val dialog = Dialog(
            activity,
            LibDialogR.style.libdialog_AppBaseDialog
        ).apply {
            setOwnerActivity(activity)
            setContentView(binding.root)
            window?.apply {
                // A dim amount of 0 leaves the content behind the dialog undarkened.
                setDimAmount(0f)
                attributes = attributes.apply {
                    // The width is the screen width minus the pixel value of 40dp. For example, if
                    // the screen is 1080 px wide and dp2px(40f) gives 120, the width is 960.
                    width = ScreenUtils.getScreenWidth()
                        .minus(DensityUtils.dp2px(40f))
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.TOP
                }
                // A transparent background and zero decor padding let the inflated layout define
                // the whole visible area.
                setBackgroundDrawable(ColorDrawable(0x00000000))
                decorView.setPadding(0, 0, 0, 0)
            }
        }
        // Stored so that dismissDialogs and onDestroy can reach this dialog later.
        this.dialog = dialog
        binding.tvContent.text = permissionMsg.second
        binding.tvTitle.text = permissionMsg.first
        return this.dialog
    }

    fun dismissDialogs() {
        // Cancelling first stops a pending show from running after the dismissal.
        job?.cancel()
        dialog?.dismiss()
    }

    //显示权限跳转设置页
    fun showSettingsDialog(msg: String, activity: Activity, finish: (() -> Unit)? = null) {
        // Both buttons run finish before dismissing. Only the right button then opens the app
        // settings page.
        MessageDialog2(activity,
            msg,
            leftClickListener = {  dialog, which ->
                finish?.invoke()
                dialog.dismiss()
            },
            rightText = activity.resources.getString(R.string.text_goto_settings)
            ,
            rightClickListener = {  dialog, which ->
                finish?.invoke()
                dialog.dismiss()
               ActivityHelper.gotoAppSettings(activity)
            }).apply {
            // 禁止点击外部关闭弹窗
            setCancelable(false)
            // The user must pick a button, because back-press and outside touches do not close the
            // dialog.
            setCanceledOnTouchOutside(false)
        }.show()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Dismisses on destroy so the dialog does not outlive the activity that owns its window.
        dismissDialogs()
        super.onDestroy(owner)
    }
}
