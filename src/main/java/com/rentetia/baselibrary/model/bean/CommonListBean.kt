package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 * One page of a list response: the items, the paging fields and the totals the server reports.
 */
open class CommonListBean<T> : Serializable {
    var page: Int = 1
    var pageSize: Int = 20
    var count: Int = 0
    var allDevicesCount: Int = 0
    var nextCursor: String? = null
    var list: ArrayList<T>? = null
}
