/*
 * Declares a BaseQuickAdapter for untyped items, constructed with layout resource id 0.
 */
package com.rentetia.modulecloudslice.module.setting.menupage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ListParameterAdapter : BaseQuickAdapter<Any, BaseViewHolder>(0) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        throw NullPointerException()
    }

}
