/*
 * Binds a sectioned tag list: tag rows use the first layout through convert, and section headers
 * use the second through convertHead. Each row reads its selection and edit-mode state from the
 * shared LabelSelectViewModel when it is bound. A change to model.needsRefresh or to the selection
 * therefore shows only after rows are rebound. Taps on tag names, close buttons, the manage label
 * and the expand toggle are registered as child clicks for the adapter's listener.
 */
package com.rentetia.m.group.module.storage.filter

import android.graphics.drawable.Drawable

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostLabelInfoBean
import com.rentetia.m.group.module.publish.tag.MySectionEntity

import unnamed.LabelSelectViewModel

class CommTagListAdapter(val model: LabelSelectViewModel) :
    BaseSectionQuickAdapter<MySectionEntity, BaseViewHolder>(
        R.layout.m_group_community_filter_tag_item,
        R.layout.m_group_community_item_tag,
        null
    ) {
    /**
     * Both arrows are fetched lazily from mContext on first use and reused for every header; a
     * null drawable leaves the end slot empty.
     */
    val downIcon: Drawable? by lazy {
        ContextCompat.getDrawable(mContext, com.rentetia.baselibrary.R.mipmap.ic_tag_down)
    }
    val upIcon: Drawable? by lazy {
        ContextCompat.getDrawable(mContext, com.rentetia.baselibrary.R.mipmap.ic_tag_up)
    }

    override fun convert(helper: BaseViewHolder, item: MySectionEntity) {
        // Every non-header entry must carry a PostLabelInfoBean in t; any other type throws
        // ClassCastException here.
        val isSelected = model.isSelected(item.t as PostLabelInfoBean)
        helper.getView<AppCompatTextView>(R.id.tagName)?.apply {
            text = item.t.name
            setSelected(isSelected)
        }
        // While needsRefresh is true, followed tags lose their close control and the controls
        // next to it. All other tags always show them.
        if (model.needsRefresh && item.t.isAttention) {
            helper.setGone(R.id.space, true)
            helper.setGone(R.id.imageView, true)
            helper.setGone(R.id.close, true)
        } else {
            helper.setGone(R.id.space, false)
            helper.setGone(R.id.imageView, false)
            helper.setGone(R.id.close, false)
        }
        // These are registered on each bind, so recycled holders keep both child clicks wired;
        // handlers tell them apart by view id.
        helper.addOnClickListener(R.id.tagName)
        helper.addOnClickListener(R.id.close)
    }

    override fun convertHead(helper: BaseViewHolder, item: MySectionEntity) {
        helper.setText(R.id.titleTv, item.header)
        // The manage label reads as finish while needsRefresh is set, and as edit otherwise.
        helper.setText(
            R.id.managerTv,
            if (model.needsRefresh) {
                mContext.resources.getString(com.rentetia.baselibrary.R.string.finish_text)
            } else {
                mContext.resources.getString(com.rentetia.baselibrary.R.string.m_cs_custom_edit)
            }
        )

        // In the followed section, attTip and managerTv get opposite visibility flags, and the
        // flags swap when the tag list is empty. The empty case also sets the tag tip text.
        if (item.headBean != null && item.headBean!!.isAttention) {
            val tags = item.headBean?.tags
            if (tags != null) {
                if (tags.size > 0) {
                    helper.setGone(R.id.attTip, false)
                    helper.setGone(R.id.managerTv, true)
                } else {
                    helper.setGone(R.id.attTip, true)
                    helper.setText(R.id.attTip, R.string.m_group_text_tag_tip)
                    helper.setGone(R.id.managerTv, false)
                }
            }
        } else if (item.headBean?.categoryId == "4") {
            val tags = item.headBean?.tags
            if (tags != null) {
                helper.setGone(R.id.managerTv, false)
                helper.setGone(R.id.attTip, tags.isEmpty())
                helper.setText(R.id.attTip, R.string.m_group_text_tag_last_tip)
            }

        } else {
            helper.setGone(R.id.attTip, false)
            helper.setGone(R.id.managerTv, false)
        }

        // With no headBean, hideCount is null, which also differs from 0, so hideTv gets the same
        // flag as for a non-zero count.
        helper.setGone(R.id.hideTv, item.headBean?.hideCount != 0)

        // 设置展开收起状态
        setExpandState(item.headBean?.isExp ?: false, helper)

        // 添加点击事件
        helper.addOnClickListener(R.id.managerTv)
        helper.addOnClickListener(R.id.hideTv)
    }

    /**
     * Collapsed headers show the expand text with the down arrow, and expanded ones show the
     * collapse text with the up arrow. Callers can pass a live holder to flip only this view.
     */
    fun setExpandState(isExp: Boolean, helper: BaseViewHolder) {
        val view = helper.getView<AppCompatTextView>(R.id.hideTv)
        if (isExp) {
            view.setText(R.string.m_group_text_collapsed)
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, upIcon, null)
        } else {
            view.setText(R.string.m_group_text_expand)
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, downIcon, null)
        }

    }
}
