/*
 * Serializable, immutable pair of total and used times counts; both default to zero.
 */
package com.rentetia.imagemodel.bean

import java.io.Serializable

data class UseTimeInfoBean(val totalTimes: Int=0, val usedTimes:Int=0): Serializable
