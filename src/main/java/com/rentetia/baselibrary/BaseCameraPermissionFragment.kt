/*
 * Fragment base class with the same permission flow as the activity variant. Here
 * CameraPermissions does the system request and result handling, and requireActivity supplies the
 * context for settings dialogs. Each request stores rationale, denied and ask-again texts per
 * kind, and the later toast and settings-dialog methods read them. The fragment also owns an
 * optional LoadingDialog, created on demand and dismissed in onDestroy.
 */
package com.rentetia.baselibrary

import android.Manifest
import android.annotation.TargetApi
import android.os.Build
import com.rentetia.baselibrary.base.BaseFragment
import unnamed.CameraPermissions
import unnamed.LoadingDialog
import unnamed.PermissionDialogController
import permissions.dispatcher.PermissionRequest

/**
 * 需要相机、存储权限的 Fragment 基类
 * */
abstract class BaseCameraPermissionFragment : BaseFragment() {
    // 相机权限
    private val cameraMessages = arrayOf("", "", "")

    // 文件读写权限
    private val storageMessages = arrayOf("", "", "")

    /**
     * Created on first use and shared by every request, so onRequestPermissionsResult can close
     * the dialog that a request opened.
     */
    private val permissionHelper by lazy { createPermissionHelper() }

    /**
     * The JvmName renames keep the property accessors from clashing on the JVM with the explicit
     * getLoadingDialog and setLoadingDialog below.
     */
    @get:JvmName("loadingDialogValue") @set:JvmName("loadingDialogValue") protected var loadingDialog: LoadingDialog? = null

    fun getLoadingDialog(): LoadingDialog? {
        return loadingDialog
    }

    fun setLoadingDialog(dialog: LoadingDialog?) {
        loadingDialog = dialog
    }

    private fun createPermissionHelper(): PermissionDialogController {
        return PermissionDialogController()
    }

    fun requestCameraPermission(requestCodeChoose: Int, msgArray: Array<String>? = null) {
        if (msgArray == null) {
            cameraMessages[0] = resources.getString(R.string.text_per_camera_rationale)
            cameraMessages[1] = resources.getString(R.string.text_per_camera_denied)
            cameraMessages[2] = resources.getString(R.string.text_per_camera_ask_again)
        } else {
            // Copies exactly three entries; a shorter caller array throws
            // ArrayIndexOutOfBoundsException.
            System.arraycopy(msgArray, 0, cameraMessages, 0, cameraMessages.size)
        }

        // 显示相机权限对话框
        permissionHelper.showPermissionDialog(arrayListOf(Manifest.permission.CAMERA))

        CameraPermissions.requestCameraPermission(this, requestCodeChoose)
    }

    fun toReadLocalStorage(requestCode: Int, msgArray: Array<String>? = null) {
        // Android 12(api 31)及以上不需要获取读写权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 the callback fires at once, with no dialog and no texts stored.
            onPermissionSkipped(requestCode)
            return
        }

        if (msgArray == null) {
            storageMessages[0] = resources.getString(R.string.text_per_file_storage_rationale)
            storageMessages[1] = resources.getString(R.string.text_per_file_storage_denied)
            storageMessages[2] = resources.getString(R.string.text_per_file_storage_ask_again)
        } else {
            System.arraycopy(msgArray, 0, storageMessages, 0, storageMessages.size)
        }

        // 显示存储权限对话框
        permissionHelper.showPermissionDialog(arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))

        CameraPermissions.requestStoragePermission(this, requestCode)
    }

    fun requestPicturePermission(requestCodeChoose: Int) {
        val targetApi = Build.VERSION.SDK_INT
        if (targetApi >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            onPermissionSkipped(requestCodeChoose)
            return
        }
        val msgArray = arrayOf(
                resources.getString(R.string.text_per_picture_rationale),
                resources.getString(R.string.text_per_picture_denied),
                resources.getString(R.string.text_per_picture_ask_again)
        )
        // Same split as the activity variant, written as >= 33. API 33 asks for the media
        // permissions, API 30 reaches the storage request, and API 32 ends in onPermissionSkipped
        // via toReadLocalStorage.
        if (targetApi >= Build.VERSION_CODES.TIRAMISU) {
            System.arraycopy(msgArray, 0, storageMessages, 0, storageMessages.size)

            // 显示图片权限对话框
            permissionHelper.showPermissionDialog(arrayListOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            ))

            CameraPermissions.requestPicturePermission(this, requestCodeChoose)
        } else {
            toReadLocalStorage(requestCodeChoose, msgArray)
        }
    }

    /**
     * 权限结果
     * */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 关闭对话框
        permissionHelper.dismissDialogs()

        // Dialogs close first, and then CameraPermissions handles the grant results for this
        // request code.
        CameraPermissions.handlePermissionResult(this, requestCode, grantResults)
    }

    /**
     * 获取相机权限后回调
     * */
    open fun onCameraOpen(requestCodeChoose: Int) {}

    /**
     * 存储权限无需申请或已获取时回调
     * */
    open fun onPermissionSkipped(requestCode: Int) {}

    /**
     * 相机权限被永久拒绝时提示去设置
     * */
    fun showCameraSettingsDialog() {
        // requireActivity throws IllegalStateException if the fragment is not attached when the
        // settings dialog is needed.
        permissionHelper.showSettingsDialog(cameraMessages[2], requireActivity())
    }

    fun showCameraDeniedMessage() {
        showToast(cameraMessages[1])
    }

    fun openCamera(requestCodeChoose: Int) {
        onCameraOpen(requestCodeChoose)
    }

    fun proceedCameraRationale(request: PermissionRequest) {
        request.proceed()
    }

    fun showStorageSettingsDialog() {
        // storageMessages is shared by storage and picture requests, so whichever of them ran last
        // decides this text.
        permissionHelper.showSettingsDialog(storageMessages[2], requireActivity())
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun showStorageSettingsDialogApi33() {
        permissionHelper.showSettingsDialog(storageMessages[2], requireActivity())
    }

    fun showStorageDeniedMessage() {
        showToast(storageMessages[1])
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun showStorageDeniedMessageApi33() {
        showToast(storageMessages[1])
    }

    fun proceedStorageRationale(request: PermissionRequest) {
        request.proceed()
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun proceedStorageRationaleApi33(request: PermissionRequest) {
        request.proceed()
    }

    fun skipStoragePermission(requestCode: Int) {
        // Same callback as the API 31+ shortcut, so subclasses handle skipped and unneeded storage
        // requests in one place.
        onPermissionSkipped(requestCode)
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun skipStoragePermissionApi33(requestCode: Int) {
        onPermissionSkipped(requestCode)
    }

    /**
     * Builds the dialog once from the host activity and reuses it afterwards; requireActivity
     * throws if this is called while the fragment is detached.
     */
    open fun getOrCreateLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
        }
        return loadingDialog
    }

    open fun showLoadingDialog() {
        getOrCreateLoadingDialog()?.show()
    }

    open fun dismissLoadingDialog() {
        // Only dismisses the dialog; the instance is kept for the next showLoadingDialog.
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        // Dismissed before super so that a dialog still showing is closed when the fragment is
        // destroyed; the reference itself is kept.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

}
