/*
 * Bundles filter types and categories with an error code and message in one serializable result.
 */
package com.rentetia.modulemodel.model.bean

import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import java.io.Serializable

data class ModelCategoryAndFilterListBean
    (
    var filterList: ArrayList<ModelFilterTypeBean>? = null,
    var categoryList: ArrayList<CategoryInfoBean>? = null,
    var errorCode: Int = 0,
    var msg: String = "",
): Serializable
