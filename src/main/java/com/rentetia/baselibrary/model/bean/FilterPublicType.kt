/*
 * Visibility filter codes: 0 for all, 1 for secret, 2 for public.
 */
package com.rentetia.baselibrary.model.bean

//公开或隐私筛选类型
enum class FilterPublicType( val v: Int) {
    ALL(0),
    Public(2),
    SECRET(1)
}
