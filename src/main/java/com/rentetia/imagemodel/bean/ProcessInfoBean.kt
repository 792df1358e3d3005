/*
 * Serializable, immutable pair of processing and total counts; both default to zero.
 */
package com.rentetia.imagemodel.bean

import java.io.Serializable

data class ProcessInfoBean(val processingNum: Int=0, val totalNum: Int=0): Serializable
