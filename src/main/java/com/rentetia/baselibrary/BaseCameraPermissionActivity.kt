/*
 * Activity base class that requests camera, storage and media permissions. It shows an explanatory
 * dialog through one shared PermissionDialogController and leaves the system request and result
 * handling to ActivityPermissions. Each request stores three texts in a per-kind array: rationale,
 * denied and ask-again. The later denied-toast and settings-dialog methods read that array, so
 * they show the texts of the most recent request of that kind. Subclasses learn of granted or
 * unneeded permissions through onCameraOpen and onPermissionSkipped.
 */
package com.rentetia.baselibrary

import android.Manifest
import android.annotation.TargetApi
import android.os.Build
import com.rentetia.baselibrary.base.BaseConfigActivity
import unnamed.ActivityPermissions
import unnamed.PermissionDialogController
import permissions.dispatcher.PermissionRequest

abstract class BaseCameraPermissionActivity : BaseConfigActivity() {
    // 相机权限
    private val cameraMessages = arrayOf("", "", "")

    // 文件读写权限
    private val storageMessages = arrayOf("", "", "")

    /**
     * Created on first use and shared by every request, so dismissDialogs in
     * onRequestPermissionsResult closes the dialog that a request opened.
     */
    val permissionHelper by lazy { createPermissionHelper() }

    private fun createPermissionHelper(): PermissionDialogController {
        return PermissionDialogController()
    }

    fun requestCameraPermission(requestCodeChoose: Int, msgArray: Array<String>? = null) {
        if (msgArray == null) {
            cameraMessages[0] = resources.getString(R.string.text_per_camera_rationale)
            cameraMessages[1] = resources.getString(R.string.text_per_camera_denied)
            cameraMessages[2] = resources.getString(R.string.text_per_camera_ask_again)
        } else {
            // Copies exactly three entries, so a caller array shorter than three throws
            // ArrayIndexOutOfBoundsException; any extra entries are ignored.
            System.arraycopy(msgArray, 0, cameraMessages, 0, cameraMessages.size)
        }
        
        // 显示相机权限对话框
        permissionHelper.showPermissionDialog(arrayListOf(Manifest.permission.CAMERA))
        
        // The explanatory dialog is shown before the system request and stays open until
        // onRequestPermissionsResult dismisses it.
        ActivityPermissions.requestCameraPermission(this, requestCodeChoose)
    }

    fun toReadLocalStorage(requestCode: Int, msgArray: Array<String>? = null) {
        // Android 12(api 31)及以上不需要获取读写权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API 31 and above subclasses get onPermissionSkipped at once, with no dialog and
            // no texts stored.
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
        
        ActivityPermissions.requestStoragePermission(this, requestCode)
    }

    fun requestPicturePermission(requestCodeChoose: Int) {
        val targetApi = Build.VERSION.SDK_INT
        // >=34 直接回调
        if (targetApi >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            onPermissionSkipped(requestCodeChoose)
            return
        }
        val msgArray = arrayOf(
            resources.getString(R.string.text_per_picture_rationale),
            resources.getString(R.string.text_per_picture_denied),
            resources.getString(R.string.text_per_picture_ask_again)
        )
        // API 33 asks for the media permissions, and API 32 and below fall back to
        // toReadLocalStorage with the picture texts. For example, API 30 requests storage, while
        // API 32 ends in onPermissionSkipped because it is at least 31.
        if (targetApi > Build.VERSION_CODES.S_V2/*32*/) {
            System.arraycopy(msgArray, 0, storageMessages, 0, storageMessages.size)
            
            // 显示图片权限对话框
            permissionHelper.showPermissionDialog(arrayListOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            ))
            
            ActivityPermissions.requestPicturePermission(this, requestCodeChoose)
        } else {
            toReadLocalStorage(requestCodeChoose, msgArray)
        }
    }

    /**
     * 权限结果
     * */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Dialogs are closed before ActivityPermissions handles the grant results for this request
        // code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        
        // 关闭对话框
        permissionHelper.dismissDialogs()
        
        // 处理权限结果
        ActivityPermissions.handlePermissionResult(this, requestCode, grantResults)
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
        // Uses index 2, the ask-again text stored by the latest requestCameraPermission.
        permissionHelper.showSettingsDialog(cameraMessages[2], this)
    }

    fun showCameraDeniedMessage() {
        showToast(cameraMessages[1])
    }

    fun openCamera(requestCodeChoose: Int) {
        // Subclasses receive the granted request code through onCameraOpen.
        onCameraOpen(requestCodeChoose)
    }

    fun proceedCameraRationale(request: PermissionRequest) {
        request.proceed()
    }

    fun showStorageSettingsDialog() {
        // Storage and picture requests share storageMessages, so this shows whichever of the two
        // texts was stored last.
        permissionHelper.showSettingsDialog(storageMessages[2], this)
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun showStorageSettingsDialogApi33() {
        permissionHelper.showSettingsDialog(storageMessages[2], this)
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
        // Routes to the same onPermissionSkipped used when the platform needs no storage request,
        // so subclasses handle both cases in one place.
        onPermissionSkipped(requestCode)
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun skipStoragePermissionApi33(requestCode: Int) {
        onPermissionSkipped(requestCode)
    }
}
