/*
 * Records one model file's id and transform matrix, optionally with hollowing and hole-drilling
 * parameters. Equality and hashing cover only fileId and the matrix contents.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * 3D模型快速保存的文件
 */
data class ModelMatrixInfoBean(
    var fileId: String = "",
    // 模型的变换矩阵
    val matrix: FloatArray,
    // 如果存在空心信息，则对应该模型的一个空心参数信息
    val shellParam: HollowParamInfoBean? = null,
    // 如果存在打孔信息，则对应该模型的打孔参数信息,如果该字段为长度1和 shellParam 有关联，若为多个，则和当前 File 无关
    val holeParams: MutableList<DrillParamInfoBean> = mutableListOf()
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ModelMatrixInfoBean

        if (fileId != other.fileId) return false
        // contentEquals compares the floats element by element, because == on arrays would compare
        // references; shellParam and holeParams are left out of equality.
        if (!matrix.contentEquals(other.matrix)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fileId.hashCode()
        result = 31 * result + matrix.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "ModelMatrixInfoBean(fileId=$fileId, matrix=${matrix.contentToString()}, shellParam=$shellParam, holeParams=$holeParams)"
    }
}
