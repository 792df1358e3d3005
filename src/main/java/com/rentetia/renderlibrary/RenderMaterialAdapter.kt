/*
 * List adapter that shows each material's name in textTv and reports clicks on itemLayout as child
 * clicks; layout id 0 is passed.
 */
package com.rentetia.renderlibrary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RenderMaterialAdapter protected constructor() : BaseQuickAdapter<MaterialParamsBean, BaseViewHolder>(0) {
    public override fun convert(helper: BaseViewHolder, item: MaterialParamsBean?) {
        // A null item sets null text.
        helper.setText(R.id.textTv, item?.name)
        helper.addOnClickListener(R.id.itemLayout)
    }
}
