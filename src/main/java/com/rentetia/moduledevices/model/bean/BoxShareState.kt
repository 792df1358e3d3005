package com.rentetia.moduledevices.model.bean

/**
 * Box Data - 绑定结果
 *
 * */
enum class BoxShareState(val v:Int) {
    /**
     * v is the numeric bind result; codes run from 1 to 6 and none uses 0.
     */
    SUCCESS(1),          //绑定成功
    MAX_NUM(2),          //超过当前支持打印机数量
    EXPIRED(3),          //过期
    DENIED(4),           //无效
    NO_SELF(5),          //自己分享给自己
    ALREADY_IN(6)        //已分享
}
