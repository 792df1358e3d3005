/*
 * Binds each MsgCommentBean into the m_msg_item_at data-binding row, giving every row the same
 * shared view model together with its own bean. Clicks on the whole row, the nickname and the
 * avatar are registered so that they reach the host's item child click listener.
 */
package com.rentetia.modulemsg.module.at.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgCommentBean
import unnamed.MMsgItemAtBinding
import unnamed.MsgViewModel

/**
 * at列表适配器
 *
 */
class MsgAtListAdapter(
    var list: ArrayList<MsgCommentBean>,
    val viewModel: MsgViewModel
) :
    BaseQuickAdapter<MsgCommentBean, DataBindBaseViewHolder>(R.layout.m_msg_item_at, list) {

    override fun convert(helper: DataBindBaseViewHolder, item: MsgCommentBean?) {
        // A null item leaves the recycled row holding its previous binding.
        if (item == null) return
        (helper.getBinding() as MMsgItemAtBinding).apply {
            this.viewModel = this@MsgAtListAdapter.viewModel
            bean = item
            // Applies the new variables at once, so a recycled row never shows the old bean until
            // the next frame.
            executePendingBindings()
        }
        helper.addOnClickListener(R.id.msgAtCl)
        helper.addOnClickListener(R.id.msgAtNickNameTv)
        helper.addOnClickListener(R.id.msgAtAvatarIv)
    }
}
