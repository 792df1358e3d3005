package com.rentetia.modulemodel.module.minestorage.upload.mvpcontract

import java.io.Serializable

/**
 * 处理信息
 * @param processingNum 处理中的
 * @param totalNum 所有总数量
 * */
data class ProcessInfoBean(
    val processingNum: Int =0,
    val totalNum: Int =0
) : Serializable
