package com.rentetia.baselibrary.model.bean

/**
 * 模型状态
 */
enum class GroupModelState(val v: Int) {
    /**
     * v holds the numeric status code, 1 through 4 in declaration order.
     */
    Pending(1),//待审核
    ExaminationPassed(2),//审核通过
    AuditNotPassed(3),//审核不通过
    OffShelf(4),//已下架
}
