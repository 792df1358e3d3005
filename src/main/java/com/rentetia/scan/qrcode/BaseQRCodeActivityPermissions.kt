package com.rentetia.scan.qrcode

import android.Manifest
import androidx.core.app.ActivityCompat
import unnamed.PermissionUtils

private val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** Saving or sharing the code needs storage: granted performs the share action, a refusal says so (or offers the settings once it is final). */
fun PermissionUtils.requestPermissions(activity: BaseQRCodeActivity, requestCode: Int, param: Any?) =
    request(activity, STORAGE, requestCode, { activity.performShareAction(requestCode, param) }) {
        if (STORAGE.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) activity.showStorageNeverAskAgain()
        else activity.showStorageDeniedToast()
    }
