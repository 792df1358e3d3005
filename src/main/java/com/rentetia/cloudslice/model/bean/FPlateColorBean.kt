package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * Must stay Serializable, since FPlateInfoBean serializes it inside colorFilament; every field may
 * be null.
 */
data class FPlateColorBean(
    /**
     * 挤出头id
     */
    val extruderId: String? = null,
    /**
     * 耗材类型
     */
    val type: String? = null,
    /**
     * 耗材名称
     */
    val name: String? = null,
    /**
     * 耗材颜色
     */
    val color: String? = null,
    /**
     * 耗材预计使用长度
     */
    val length: Double? = null,
    /**
     * 耗材预计使用重量
     */
    val weight: Double? = null,
    /**
     * 耗材用量 (the amount a local device file reports)
     */
    val use: Double? = null,
): Serializable
