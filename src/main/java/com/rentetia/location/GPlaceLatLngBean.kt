package com.rentetia.location

import java.io.Serializable

/**
 * @FileName: com.rentetia.location.GPlaceLatLngBean.kt
 * @Description: g地图搜索附近
 */
data class GPlaceLatLngBean(
    val lat:Double,
    val lng:Double,
):Serializable
