package com.rentetia.modulecloudslice.model.bean

/**
 * 切片状态
 */
enum class State(val v: Int ) {
    /**开始切片 */
    START(0),
    /**进行中*/
    PROGRESS(1),
    /**切片完成 */
    COMPLETED(2),
    /**暂停切片 */
    PAUSE(3),
    /**切片异常 */
    ERROR(-1),
    /** 切片中止*/
    FINISH(4),
    /**通知失败 */
    NOTIFY_ERROR(-2),
    /**切片进行中*/
    IN_PROGRESS(5)
}
