/*
 * Sorts property keys into three kinds; TBIotPropertyKey defaults to NORMAL.
 */
package com.rentetia.moduledevices.model.bean

enum class TBIotPropertyKeyType {
    /**
     * 正常属性
     */
    NORMAL,

    /**
     * 温度检查测试
     */
    TEST,

    /**
     * ai功能控制
     */
    CONTROL
}
