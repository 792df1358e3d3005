/*
 * Runs the runtime-permission flow for ScanFragment2. Each request function acts at once if the
 * permission is held; otherwise it shows a rationale or calls requestPermissions with a fixed
 * code: 3 for camera, 4 for storage and 5 for media. onPermissionsResult must receive the
 * fragment's results to route those codes. Storage and media requests store a GrantableRequest in
 * a top-level var shared by every fragment instance, which the result handler grants on success
 * and clears after handling.
 */
package unnamed

import android.Manifest
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils
import com.rentetia.scan.scan.ScanFragment2

/**
 * Set by requestStoragePermission only when the permission is missing; a second request before the
 * result arrives replaces the first.
 */
private var storageCallback: GrantableRequest? = null
private var mediaCallback: GrantableRequest? = null


// 相机权限
internal val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
/**
 * Camera stores no callback: on a grant, prepareScan runs either here directly or later from
 * result code 3.
 */
fun ScanFragment2.requestCamera() {
    when {
        PermissionUtils.hasSelfPermissions(
            requireActivity(), *CAMERA_PERMISSIONS) ->
            prepareScan()
        // The rationale receives a fresh CameraRationale over this fragment; no permission request
        // is issued here.
        PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS) ->
            onCameraPermissionRationale(CameraRationale(this))
        else ->
            requestPermissions(CAMERA_PERMISSIONS, 3)
    }
}

/**
 * Codes other than 3, 4 and 5 are ignored, so results of other requests pass through untouched.
 */
fun ScanFragment2.onPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        3 -> {
            // Check if the only required permission has been granted
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                prepareScan()
            } else { // 仅请求该权限时，判断永久拒绝此权限的方法
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
                    showCameraNeverAskAgain()
                } else { // 首次点击拒绝时在ActivityCompat.shouldShowRequestPermissionRationale中回调，此时拒绝是非永久拒绝
                    showCameraPermissionDenied()
                }
            }
        }
        5 -> {
            // Check if the only required permission has been granted
            if (PermissionUtils.verifyPermissions(*grantResults))
                // If no callback was stored, the grant is dropped silently.
                mediaCallback?.let {
                    it.grant()
                }
            else { // 仅请求该权限时，判断永久拒绝此权限的方法
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *MEDIA_PERMISSIONS)) {
                    showMediaNeverAskAgain()
                } else { // 首次点击拒绝时在ActivityCompat.shouldShowRequestPermissionRationale中回调，此时拒绝是非永久拒绝
                    showMediaPermissionDenied()
                }
            }
            // Cleared after both a grant and a denial, so a later code-5 result cannot reuse this
            // request.
            mediaCallback = null
        }
        4 -> {
            // Check if the only required permission has been granted
            if (PermissionUtils.verifyPermissions(*grantResults))
                storageCallback?.let {
                    it.grant()
                }
            else { // 仅请求该权限时，判断永久拒绝此权限的方法
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS)) {
                    showAlbumNeverAskAgain()
                } else { // 首次点击拒绝时在ActivityCompat.shouldShowRequestPermissionRationale中回调，此时拒绝是非永久拒绝
                    showAlbumPermissionDenied()
                }
            }
            storageCallback = null
        }
    }
}


// 读写外部存储权限
internal val STORAGE_PERMISSIONS =
    arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
fun ScanFragment2.requestStoragePermission(requestCodeChoose: Int) {
    when {
        PermissionUtils.hasSelfPermissions(
            requireActivity(), *STORAGE_PERMISSIONS) ->
            pickImageLegacy(requestCodeChoose)
        else -> {
            // Created before the branch so the rationale path and the code-4 result share one
            // object carrying requestCodeChoose.
            storageCallback = ScanPermissionCallback2(this, requestCodeChoose)
            when {
                PermissionUtils.shouldShowRequestPermissionRationale(this, *STORAGE_PERMISSIONS) ->
                    storageCallback?.let {
                        onAlbumPermissionRationale(it)
                    }
                else ->
                    requestPermissions(STORAGE_PERMISSIONS, 4)
            }
        }
    }
}


// READ_MEDIA_IMAGES，33图片
internal val MEDIA_PERMISSIONS =
        arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES
        )
/**
 * Same flow as requestStoragePermission, but for READ_MEDIA_IMAGES, with code 5, mediaCallback and
 * pickImageApi33.
 */
fun ScanFragment2.requestMediaPermission(requestCodeChoose: Int) {
    when {
        PermissionUtils.hasSelfPermissions(
            requireActivity(), *MEDIA_PERMISSIONS) ->
            pickImageApi33(requestCodeChoose)
        else -> {
            mediaCallback = ScanPermissionCallback(this, requestCodeChoose)
            when {
                PermissionUtils.shouldShowRequestPermissionRationale(
                    this, *MEDIA_PERMISSIONS
                ) -> mediaCallback?.let {
                    onMediaPermissionRationale(it)
                }
                else ->
                    requestPermissions(MEDIA_PERMISSIONS, 5)
            }
        }
    }
}
