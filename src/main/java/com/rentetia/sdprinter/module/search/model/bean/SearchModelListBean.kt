/*
 * List bean that adds a synonym flag and optional categories, defaulting to false and null.
 */
package com.rentetia.sdprinter.module.search.model.bean

import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import java.io.Serializable

class SearchModelListBean<T> : CommonListBean<T>(), Serializable {
    var isSynonyms: Boolean = false

    var categories:ArrayList<ClassInfoBean>? =null
}
