package com.rentetia.cloudslice.model.bean

/**
 * 画质枚举
 */
enum class Quality(v: Int) {
    // 高画质
    High(1),
    // 中画质
    Medium(2),
    // 低画质
    Low(3),
    // 自定义
    Custom(4);

    /**
     * Stored as QualityInfoBean.quality; codes other than 1 to 3 read back as Custom.
     */
    val v: Int = v
}
