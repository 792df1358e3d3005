package com.rentetia.model.bean

/**
 * @desc : 涂鸦模型类型
 */
enum class ModelGroupType(val v: Int) {
    /**
     * Code 7 has no entry; IMAGE_SCAN jumps to 8.
     */
    NORMAL(1),//打印模式模型
    IMAGE_3D(2),//3d图片
    T_MODEL(3),//T型模型
    MOON(4),
    PARK_SIGN(5),//停车牌
    PEN(6),//笔
    IMAGE_SCAN(8) //图片识别
}
