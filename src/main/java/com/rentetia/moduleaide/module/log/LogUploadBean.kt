package com.rentetia.moduleaide.module.log

import com.rentetia.baselibrary.model.bean.VideoInfoBean
import java.io.Serializable

/**
 * Java serialization fails at runtime unless the nested bean types held here are serializable too.
 * objType has no default, so every constructor call must supply it. uploadState holds one of the
 * State.v codes.
 */
data class LogUploadBean(
    var fileKey: String = "",
    //文件名
    var fileName: String = "",
    //设备信息
    var deviceInfo: LogPickDeviceInfoBean? = null,
    //切片信息
    var gcodeInfoBean: GcodeInfoBean? = null,
    //bucket信息
    var fileBucket: String = "",
    //日志文件地址
    var fileUrl: String = "",
    //文件md5
    var fileMd5: String = "",
    //0发起上传(上传签名) 1开始上传(上传签名) 2上传成功(通知后台) 3上传暂停 -1 上传失败 4:取消 -2通知后台失败 5 通知后台中
    var uploadState: Int = 0,
    //进度
    var progress: Float = 0f,
    //联系方式
    var contact: String = "",
    //问题描述
    var content: String = "",
    //任务id
    var taskId: String = "",
    //网络url
    var netUrl: String = "",
    //截图
    var pictures: List<String>? = null,
    //视频url、尺寸与时长
    var media: VideoInfoBean? = null,
    //是否为崩溃日志
    var isCrash: Boolean = false,
    //打印id
    var printId: String? = null,
    //对象类型
    var objType: Int,
    //问题类型
    var problemTypeIds: List<String>? = null,
    //app日志是否开启
    var isAppLogOpen: Boolean? = null,
    //设备日志是否开启
    var isDeviceLogOpen: Boolean? = null,
) : Serializable
