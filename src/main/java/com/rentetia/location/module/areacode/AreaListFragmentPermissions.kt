package com.rentetia.location.module.areacode

import android.Manifest
import unnamed.PermissionUtils

private val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** Locating needs the location permission: granted locates (again when [isRefresh]), a refusal says so (or offers the settings once it is final). */
fun PermissionUtils.requestLocationWithPermissionCheck(fragment: AreaListFragment, isRefresh: Boolean) =
    request(fragment, LOCATION, 31, { fragment.initLocationOrRefresh(isRefresh) }) {
        if (LOCATION.none { fragment.shouldShowRequestPermissionRationale(it) }) fragment.showPermissionSettings()
        else fragment.onPermissionDenied()
    }
