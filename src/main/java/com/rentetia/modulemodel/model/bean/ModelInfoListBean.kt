/*
 * Paged model list response that adds a promoted model count to the base list fields.
 */
package com.rentetia.modulemodel.model.bean

import com.rentetia.baselibrary.model.bean.CommonListBean

import java.io.Serializable

/**
 * desc   : 模型列表请求响应
 */
class ModelInfoListBean<T> : CommonListBean<T>(), Serializable {
    /**
     * Stays 0 when the response omits it.
     */
    var promoModelCount = 0
}
