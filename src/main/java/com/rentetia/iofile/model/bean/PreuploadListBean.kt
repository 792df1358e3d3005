/*
 * Groups pre-upload records under one bucket, and the list may be null.
 */
package com.rentetia.iofile.model.bean

import java.io.Serializable

data class PreuploadListBean(
    val bucket: String = "", val list: MutableList<FilePreuploadBean>? = null
) : Serializable
