package com.rentetia.modulemodel.model.bean

/**
 * 模型组类型
 * @property v Int
 */
enum class ModelGroupType(val v: Int) {
    /**
     * Codes start at 1, so zero or unknown values match no constant.
     */
    NORMAL(1),  // 普通模型组
    IMAGE_3D(2), // 图片转3D模型组
    T_MODEL(3),
    MOON(4)
}
