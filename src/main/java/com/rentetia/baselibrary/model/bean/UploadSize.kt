/*
 * Holds model and slice sizes; the getters scale each by 1024.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class UploadSize(
    val modelSize:Long,
    val sliceSize:Long
):Serializable{

    /**
     * For example, modelSize 5 gives 5 × 1024 = 5120.
     */
    fun getModelLength(): Long {
        return  modelSize * 1024
    }

    fun getSliceLength(): Long {
        return  sliceSize * 1024
    }
}
