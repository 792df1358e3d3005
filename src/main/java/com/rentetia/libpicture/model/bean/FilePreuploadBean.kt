package com.rentetia.libpicture.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 文件預上传接口返回數據
 *
 */
data class FilePreuploadBean(
    @SerializedName("md5") var fileMd5:String = "",// 文件md5
    var fileKey:String = "", //oss路径
    var quickUpload:Boolean = false, // true: 秒传，不真实文件上传。 false：真实文件上传
    var bucket: String = "",



    //custom
    var localPath: String = "",         // 本地存储路径
    var zipPath: String = "",  //记录缓存资源路径
    var filePath: String = "",  //记录已经上传到OSS的资源路径


): Serializable
