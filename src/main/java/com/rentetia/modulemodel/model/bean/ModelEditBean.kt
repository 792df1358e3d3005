/*
 * Mutable, serializable record of a model's editable fields: name, category, introduction, sharing
 * flag, cover lists and optional category details.
 */
package com.rentetia.modulemodel.model.bean

import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import java.io.Serializable

data class ModelEditBean(
    var modelId: String,
    var modelName: String,
    var categoryId: String,
    var introduction: String,
    var shared: Boolean = false,
    var covers: List<String>? = null,
    var coversFileKey: List<String>? = null,
    var categoryInfo: CategoryInfoBean? = null
) : Serializable
