package com.rentetia.moduledevices.model.bean

/**
 * Box Data - 控制面板提交状态
 * */
enum class ChangeValueStatus(val v:Int) {
    /**
     * v rises 0, 1, 2 in submission order; STATUS_NORMAL is the default.
     */
    STATUS_NORMAL(0),           //默认
    STATUS_SUBMIT_START(1),     //提交中
    STATUS_SUBMIT_END(2),       //提交结束
}
