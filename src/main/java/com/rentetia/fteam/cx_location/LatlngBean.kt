package com.rentetia.fteam.cx_location

import java.io.Serializable

/**
 * 位置信息
 */
data class LatlngBean(val lat:Double, val lng:Double) : Serializable
