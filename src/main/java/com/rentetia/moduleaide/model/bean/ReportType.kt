package com.rentetia.moduleaide.model.bean

/**
 * 【注释】:举报类型：
 * MODEL: 模型举报
 * POST: 动态举报
 * CIRCLE: 圈子举报
 * COMMENT: 评论举报
 * USER: 用户举报
 * LOG_DEVICE: 设备端日志反馈举报
 * LOG: 打印日志反馈举报
 * LOG_FEEDBACK: 意见反馈日志上传
 *
 */
enum class ReportType(val v: Int)  {
    MODEL(1),
    POST(2),
    CIRCLE(3),
    COMMENT(4),
    USER(5),
    /**
     * 【注释】: 3mf本地_文件
     */
    PRINT_3MF(7),
    LOG_DEVICE(6),
    /**
     * LOG shares 7 with PRINT_3MF, so v alone cannot identify a constant.
     */
    LOG(7),
    LOG_FEEDBACK(8),
}
