/*
 * List adapter built with layout id 0 whose rows are bound by handing each holder and item, with a
 * null first argument, to AdapterBinder.bindItem.
 */
package com.rentetia.modulecloudslice.module.setting.other

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import unnamed.AdapterBinder

class MenuOtherPlateAdapter protected constructor() :
    BaseQuickAdapter<CommonAdapterItem?, BaseViewHolder?>(0) {
    override fun convert(helper: BaseViewHolder, item: CommonAdapterItem?) {
        AdapterBinder.bindItem(null, helper, item)
    }
}
