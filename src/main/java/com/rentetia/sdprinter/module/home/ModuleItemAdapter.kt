/*
 * Binds each module item to a list row, filling its image, title and description views from the
 * item's image resource, title and subtitle.
 */
package com.rentetia.sdprinter.module.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.sdprinter.R

internal class ModuleItemAdapter : BaseQuickAdapter<FirstViewActivity.ModuleItem, BaseViewHolder>(
    2131494383
) {
    public override fun convert(helper: BaseViewHolder, item: FirstViewActivity.ModuleItem) {
        helper.setImageResource(R.id.iv_view_img, item.imageRes())
        helper.setText(R.id.tv_view_title, item.title())
        helper.setText(R.id.tv_view_description, item.subtitle())
    }
}
