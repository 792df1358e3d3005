/*
 * Each constant carries a distinct integer code v, numbered 1 through 9 in declaration order.
 */
package com.rentetia.modulemodel.model.bean

/**
 * 模型推荐内容类型
 * @property v Int
 */
enum class ModelContentType(val v: Int) {
    TYPE_RECOMMEND(1),
    TYPE_CATEGORY(2),
    TYPE_ALSO_LIKE(3),
    TYPE_OFFICIAL(4),
    TYPE_HOT(5),
    TYPE_PUSH_NEW(6),
    TYPE_UPLOAD(7),
    TYPE_COLLECT(8),
    TYPE_SHARE(9)
}
