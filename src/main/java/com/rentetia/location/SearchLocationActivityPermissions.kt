package com.rentetia.location

import android.Manifest
import androidx.core.app.ActivityCompat
import unnamed.PermissionUtils

private val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** Locating needs the location permission: granted starts it, a refusal says so (or offers the settings once it is final). */
fun PermissionUtils.startLocatingWithPermissionCheck(activity: SearchLocationActivity) =
    request(activity, LOCATION, 30, { activity.startLocating() }) {
        if (LOCATION.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) activity.showPermissionSettingsDialog()
        else activity.onPermissionDenied()
    }
