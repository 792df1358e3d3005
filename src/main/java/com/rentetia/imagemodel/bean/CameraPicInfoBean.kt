/*
 * Serializable holder for a mutable photo URL and calibration value, defaulting to "" and 0.
 */
package com.rentetia.imagemodel.bean

import java.io.Serializable

data class CameraPicInfoBean(var photoUrl: String="", var calibration: Int=0):Serializable
