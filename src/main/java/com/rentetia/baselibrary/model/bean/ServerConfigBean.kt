package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * 描述:服务器对象配置文件
 */
data class ServerConfigBean(
    /**
     * 创建时间
     */
    val createTime: Long = 0,
    /**
     * 类型配置文件版本号
     */
    val version: Int = 0,
    /**
     * 外链配置
     */
    val externalLink: ExternalLink? = null,
    /**
     * 模型举报理由
     */
    val modelReport: List<ReportBean>? = null,
    /**
     * 帖子举报理由
     */
    val postReport: List<ReportBean>? = null,
    /**
     * 评论举报理由
     */
    val commentReport: List<ReportBean>? = null,
    /**
     * 用户举报理由
     */
    val userReport: List<ReportBean>? = null,
    /**
     * 模型和切片文件和总大小
     */
    val uploadNum: UploadNum? = null,

    /**
     * 模型和切片文件和总大小、容量
     */
    val uploadSize: UploadSize? = null,

    /**
     * 图片上传数量
     */
    val picUploadNum: PicUploadNum? = null,

    /**
     * 我的打印机数量限制
     */
    val myPrinterLimit: LimitBean = LimitBean(),
    /**
     * 我的切片个数限制
     */
    val mySliceParamLimit: LimitBean = LimitBean(),
    /**
     * 设置相关配置
     */
    val settings: InnerSettingConfigBean? = null,
) : Serializable
