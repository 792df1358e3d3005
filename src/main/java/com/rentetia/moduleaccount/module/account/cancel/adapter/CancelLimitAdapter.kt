/*
 * Binds cancel-limit items into card rows of a BaseQuickAdapter list. Each row gets 15dp left,
 * right and bottom margins, with the same top margin added only on the first row, so spacing
 * between cards stays even. Each row shows the item's head and first content line, and shows the
 * title icon based on linkType.
 */
package com.rentetia.moduleaccount.module.account.cancel.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.CancelLimitItemBean
import com.rentetia.moduleaccount.R
import unnamed.DensityUtils
import unnamed.LanguageHelper

class CancelLimitAdapter(var items : List<CancelLimitItemBean>) : BaseQuickAdapter<CancelLimitItemBean, BaseViewHolder>(
    R.layout.m_account_item_cancel_limit, items) {

    override fun convert(helper: BaseViewHolder, item: CancelLimitItemBean?) {
        if (item == null) return
        val margin = DensityUtils.dp2px(15f)
        // For example, position 0 gets a top margin of 15dp converted to px, and every later row
        // gets 0.
        val top = if (helper.adapterPosition == 0) margin else 0
        with(helper) {
            with(itemView.layoutParams as ViewGroup.MarginLayoutParams) {
                leftMargin = margin
                rightMargin = margin
                topMargin = top
                bottomMargin = margin
            }
            // linkType arrives as a string: "0" or "3" shows the icon, while "-1" or a non-numeric
            // value hides it.
            val linkType: Int? = item.linkType.toIntOrNull()
            setText(R.id.itemCancelLimitTitleTv, item.content?.head ?: "")
            setText(R.id.itemCancelLimitTipTv, item.content?.contentOne ?: "")
            setVisible(R.id.itemCancelLimitTitleIv, linkType != null && linkType >= 0)//如果是0或大于0都认为有跳转
            // The tip line is removed from the layout when LanguageHelper reports a foreign
            // language.
            setGone(R.id.itemCancelLimitTipTv, LanguageHelper.isForeignLanguage())
        }
    }
}
