/*
 * List adapter that shows each string in textTv and reports clicks on itemLayout as child clicks;
 * layout id 0 is passed.
 */
package com.rentetia.renderlibrary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RenderMenuAdapter protected constructor() : BaseQuickAdapter<String, BaseViewHolder>(0) {
    public override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.textTv, item)
        helper.addOnClickListener(R.id.itemLayout)
    }
}
