/*
 * Rows are drawn by ModelNormalHolder3, which createBaseViewHolder creates. convert passes the
 * keyword only on the SEARCH tab and sets the purchase flag only on the PURCHASE tab.
 */
package com.rentetia.modulemodel.module.slicepick

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.TAB
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelNormalHolder3

/**
 * The model grid of one tab of SliceModelPickActivity; the search tab highlights its keyword.
 */
class SliceModelPickAdapter(list: List<GroupModelSimpleBean<SimpleUserInfo>>, val tab: TAB) :
    BaseQuickAdapter<GroupModelSimpleBean<SimpleUserInfo>, BaseViewHolder>(R.layout.m_model_item_model_viewstyle, list) {

    private var keyword = ""

    /**
     * Rows already bound are not redrawn; the new keyword applies from the next bind.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun createBaseViewHolder(parent: ViewGroup?, layoutResId: Int): BaseViewHolder =
        ModelNormalHolder3(getItemView(layoutResId, parent))

    /**
     * If the holder is not a ModelNormalHolder3, the row is left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: GroupModelSimpleBean<SimpleUserInfo>?) {
        (helper as? ModelNormalHolder3)?.bindItem(
            item,
            if (tab == TAB.SEARCH) keyword else null,
            purchaseList = tab == TAB.PURCHASE
        )
    }
}
