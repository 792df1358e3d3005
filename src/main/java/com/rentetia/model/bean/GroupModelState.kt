package com.rentetia.model.bean

/**
 * No state uses code 5; Processing is 6, not 5.
 */
enum class GroupModelState(val v: Int) {
    Pending(1),//待审核
    ExaminationPassed(2),//审核通过
    AuditNotPassed(3),//审核未通过
    OffShelf(4),//已下架
    Processing(6), //涂鸦处理中
}
