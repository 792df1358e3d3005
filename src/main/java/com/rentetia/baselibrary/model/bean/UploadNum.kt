/*
 * Serializable pair of model and slice counts, with no defaults.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class UploadNum(val modelNum:Int,val sliceNum:Int): Serializable
