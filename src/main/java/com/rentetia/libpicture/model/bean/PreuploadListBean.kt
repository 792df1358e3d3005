package com.rentetia.libpicture.model.bean

import java.io.Serializable

/**
 * 文件预上传列表
 *
 */
data class PreuploadListBean(
    val bucket: String = "",
    val list: List<FilePreuploadBean>? = null
) : Serializable
