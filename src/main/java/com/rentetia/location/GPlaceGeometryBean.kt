package com.rentetia.location

import java.io.Serializable

/**
 * @FileName: com.rentetia.location.GPlaceGeometryBean.kt
 * @Description: g地图搜索附近
 */
data class GPlaceGeometryBean(
    var location:GPlaceLatLngBean?=null,
):Serializable
