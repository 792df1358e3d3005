/*
 * Pairs a print record with the user's entered parameter values; equality and hashing look only at
 * the record, so two beans with equal records but different inputs count as equal.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * 打印参数
 */
class PrintFileParamsBean : Serializable{
    /**
     * 记录实体类
     */
    var recordBean : PrintFileRecordBean? = null

    /**
     * 输入的参数的值
     */
    val paramInput : PrintFileParamInputBean = PrintFileParamInputBean()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime class must match exactly, so an instance of a subclass never equals this
        // one.
        if (javaClass != other?.javaClass) return false
        other as PrintFileParamsBean
        if (recordBean != other.recordBean) return false
        return true
    }

    override fun hashCode(): Int {
        // A null record hashes to 0, which matches equals treating two beans with null records as
        // equal.
        return recordBean?.hashCode() ?: 0
    }

}
