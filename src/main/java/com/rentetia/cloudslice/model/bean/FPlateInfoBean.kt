package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * Every field defaults to null, so a partly filled plate is valid and readers must null-check each
 * value, success and hasGcode included. Serializing colorFilament works only while FPlateColorBean
 * stays Serializable. Data-class equality compares every field, including the list.
 */
data class FPlateInfoBean(
    /**
     * 盘面名称 plate name
     */
    val name: String? = null,

    /**
     * 备用盘面名称
     */
    val secondName: String? = null,

    /**
     * 盘面索引 plate index
     */
    val index: Int? = null,

    /**
     * 缩略图 plate thumbnail
     */
    val thumbnail: String? = null,

    /**
     * 层高 layerHeight
     */
    val layerHeight: String? = null,

    /**
     * 填充 infill
     */
    val sparseInfillDensity: String? = null,

    /**
     * 墙 wall
     */
    val wallLoops: String? = null,

    /**
     * 切片是否成功
     */
    val success: Boolean? = null,

    /**
     * 层数
     */
    val layerCount: Int? = null,

    /**
     * 预计打印时长
     */
    val printTime: Long? = null,

    /**
     * 打印总长度
     */
    val filamentLen: Double? = null,

    /**
     * 打印总重量
     */
    val filamentWeight: Double? = null,

    /**
     * x
     */
    val x: Float? = null,
    /**
     * y
     */
    val y: Float? = null,
    /**
     * z
     */
    val z: Float? = null,
    /**
     * 是否有gcode
     */
    val hasGcode: Boolean? = null,

    /**
     * 切片生成的gcode 名
     */
    val gcodeName: String? = null,

    /**
     * 切片出现的错误信息
     */
    val errorMessage: String? = null,

    /**
     * 盘面的耗材颜色列表
     */
    val colorFilament: List<FPlateColorBean>? = null,
    /**
     * 耗材用量 (the amount a local device file reports)
     */
    val use: Double? = null,
): Serializable
