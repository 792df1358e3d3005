/*
 * Renders a model's tag chips. Type 0 items show their name and report taps by that name. Type 1
 * items become an add button that passes the whole tag list to a callback. The text colors read
 * from an add row's view are cached and applied to normal rows.
 */
package com.rentetia.modulemodel.module.modeldetail.helper

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.model.bean.TagInfoBean
import com.rentetia.modulemodel.R
import unnamed.ModelTagItemBinding
import unnamed.clickWithTrigger

class ModelTagAdapter(
    private val context: Context,
    private val tagList: List<TagInfoBean>,
    private val onTagClick: (tag: String) -> Unit,
    private val onAddClick: (List<TagInfoBean>) -> Unit
) : BaseQuickAdapter<TagInfoBean, DataBindBaseViewHolder>(
    R.layout.m_model_layout_detail_tag_item,
    tagList
) {

    /**
     * These are the text's original colors, read from an add row before it is recolored. A normal
     * row that reuses that recycled view can then restore them. The value stays null until an add
     * item is bound.
     */
    private var tagTextColors: ColorStateList? = null

    override fun convert(helper: DataBindBaseViewHolder, item: TagInfoBean?) {
        if (item == null) return

        val binding = helper.binding as? ModelTagItemBinding

        // Types other than 0 and 1 leave the row's previous content as it was.
        when (item.type) {
            // 普通标签
            0 -> {
                binding?.tvModelDetailTagText?.text = item.name
                tagTextColors?.let { binding?.tvModelDetailTagText?.setTextColor(it) }
                binding?.vModelDetailTagAdd?.isVisible = false
                // The listener is reset on every bind, so a recycled view reports this item's
                // name.
                helper.itemView.clickWithTrigger {
                    onTagClick(item.name)
                }
            }

            // 添加标签按钮
            1 -> {
                if (tagTextColors == null) tagTextColors = binding?.tvModelDetailTagText?.textColors
                binding?.tvModelDetailTagText?.text = context.getString(com.rentetia.baselibrary.R.string.m_group_text_add_label)
                binding?.tvModelDetailTagText?.setTextColor(
                    ContextCompat.getColor(context, com.rentetia.ui.R.color.textNormalColor)
                )
                binding?.vModelDetailTagAdd?.isVisible = true

                binding?.root?.clickWithTrigger {
                    // This passes the list given at construction.
                    onAddClick(tagList)
                }
            }
        }
    }
}
