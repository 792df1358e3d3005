package com.rentetia.modulemodel.model.bean

import java.io.Serializable

/**
 * 从组模型下载模型的信息
 *
 * @property id 模型文件ID
 * @property name 模型名字
 * @property downloadUrl 下载地址
 * @property fileKey 下载地址key
 * @property groupId 模型组ID
 * @property fileSize 文件大小
 * @property fileName 文件名
 * @property filePath 模型文件的下载保存路径
 * @property taskId 下载任务ID
 */
data class ModelFileDownloadInfo(
    val id: Long,
    val name: String,
    val downloadUrl: String,
    val fileKey: String,
    val groupId: String = "",
    val fileSize: Long = 0L,
    var fileName: String = "",
    var filePath: String = "",
    // 下载id
    var taskId: Int = 0
) : Serializable
