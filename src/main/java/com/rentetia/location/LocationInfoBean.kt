package com.rentetia.location

import java.io.Serializable

/**
 * Argument order is lng then lat, the reverse of LatlngBean's order.
 */
data class LocationInfoBean(
    val lng: Double,//经度
    val lat: Double,//纬度
    val country: String,//国家
    val province: String,//省名
    val city: String,//城市名
    val district: String,//区县名
    val poiName: String,//地物名
    val distance: String,//对于当前位置距离
): Serializable
