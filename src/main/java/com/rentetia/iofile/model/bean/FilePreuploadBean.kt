/*
 * Holds one file's pre-upload record: its hash, key, quick-upload flag, bucket, and its local,
 * archive and source paths.
 */
package com.rentetia.iofile.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps fileMd5 to the JSON key md5, and every field has a default value.
 */
data class FilePreuploadBean(
    @SerializedName(value = "md5")
    var fileMd5: String = "",
    var fileKey: String = "",
    var quickUpload: Boolean = false,
    /**
     * 桶名称
     */
    var bucket: String = "",
    /**
     * 文件本地路径
     */
    var localPath: String = "",
    /**
     * 压缩包路径
     */
    var zipPath: String = "",
    /**
     * 文件原始目录
     */
    var filePath: String = "",
) : Serializable
