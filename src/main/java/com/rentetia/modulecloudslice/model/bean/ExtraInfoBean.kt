/*
 * Serializable print file name and machine name, each defaulting to empty.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

data class ExtraInfoBean(
    val modelName: String = "",     //打印文件名称
    val printerName: String = "",      //机器名称
):Serializable
