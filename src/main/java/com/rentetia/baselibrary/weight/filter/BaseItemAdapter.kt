/*
 * Binds a flat filter list of group headers (type 0) and options (type 1); type 4 is given a
 * layout but convert leaves it unbound. Each option looks up its header through getParentPosition,
 * and the header picks one of three selection modes. A selectable header uses the adapter-wide
 * selectedId, which it shares with selectable headers. A singleChoice header keeps its chosen
 * value itself, and any other option toggles its own isChecked. getSelectedPosition finds the row
 * that currently matches selectedId so that row can be redrawn. Headers with no text collapse to
 * zero height, and expandable headers expand or collapse their children on tap.
 */
package com.rentetia.baselibrary.weight.filter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R
import com.rentetia.ui.R.color
import com.rentetia.ui.R.drawable
import java.io.Serializable
import unnamed.ContentItem
import unnamed.FilterGroupItem
import unnamed.clickWithTrigger
import android.view.View
import android.view.ViewGroup

/**
 * <b>功能描述：</b>通用筛选列表适配器<br>
 *
 */
open class BaseItemAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Compared with a selectable header's id and with the value of each option under a selectable
     * header, so choosing one such row moves the mark away from whichever row matched before.
     */
    var selectedId: Serializable? = null

    init {
        // These numbers must equal the item types the entities report, because convert switches on
        // the same 0, 1 and 4.
        addItemType(0, R.layout.m_model_item_helper_title)
        addItemType(1, R.layout.m_model_item_helper_content)
        addItemType(4, R.layout.m_model_item_helper_line_item)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            1 -> {
                val contentItem = item as ContentItem
                // If the parent position is out of range, parent is null and every parent?. test
                // below fails, so the option falls back to the checkbox icon and its own
                // isChecked.
                val parent = data.getOrNull(getParentPosition(item)) as? FilterGroupItem
                val titleTv = helper.getView<AppCompatTextView>(R.id.title)
                if (contentItem.titleRes != 0) {
                    titleTv.setText(contentItem.titleRes)
                } else {
                    titleTv.text = contentItem.title
                }
                val itemRadioIv = helper.getView<AppCompatImageView>(R.id.radioIv)
                if (parent?.singleChoice == true) {
                    itemRadioIv.setImageResource(drawable.bg_radio_button)
                } else {
                    itemRadioIv.setImageResource(drawable.bg_check_box)
                }
                helper.itemView.isEnabled = contentItem.isEnabled
                if (!contentItem.isEnabled) {
                    itemRadioIv.isEnabled = false
                    titleTv.setTextColor(helper.itemView.resources.getColor(color.dn_999999_666666))
                } else {
                    itemRadioIv.isEnabled = true
                    titleTv.setTextColor(helper.itemView.resources.getColor(color.dn_black_EEEEEE))
                }
                if (parent?.selectable == true) {
                    // 单选
                    itemRadioIv.isSelected = selectedId == contentItem.value
                    helper.itemView.clickWithTrigger {
                        val position = getSelectedPosition()
                        selectedId = contentItem.value
                        itemRadioIv.isSelected = true
                        if (position >= 0) {
                            notifyItemChanged(position)
                        }
                    }
                } else if (parent?.singleChoice == true) {
                    // 二级单选
                    itemRadioIv.isSelected = parent.selectedValue == contentItem.value
                    helper.itemView.setOnClickListener {
                        // Tapping the option that is already chosen does nothing, so a
                        // single-choice group cannot be emptied by tapping.
                        if (parent.selectedValue == contentItem.value) {
                            return@setOnClickListener
                        }
                        // The old choice is looked up among the header's subItems and then located
                        // in data. If it is not in data, for example when the group is collapsed,
                        // indexOf gives -1 and nothing is redrawn.
                        val oldSelected = parent.subItems.firstOrNull {
                            (it as? ContentItem)?.value == parent.selectedValue
                        }
                        parent.selectedValue = contentItem.value
                        val oldIndex = oldSelected?.let { data.indexOf(it) } ?: -1
                        if (oldIndex >= 0) notifyItemChanged(oldIndex)
                        itemRadioIv.isSelected = true
                        // In this mode the callback only ever receives true.
                        contentItem.onCheckedChanged?.invoke(itemRadioIv.isSelected)
                    }
                } else {
                    itemRadioIv.isSelected = contentItem.isChecked
                    helper.itemView.setOnClickListener {
                        // The flipped icon state is copied into isChecked so that a later rebind
                        // shows the same state, and the callback gets the new value.
                        itemRadioIv.isSelected = itemRadioIv.isSelected.not()
                        contentItem.isChecked = itemRadioIv.isSelected
                        contentItem.onCheckedChanged?.invoke(itemRadioIv.isSelected)
                    }
                }
            }
            0 -> {
                val titleItem = item as FilterGroupItem
                // A header with neither text nor a resource stays in the list but is hidden at
                // zero height. The WRAP_CONTENT reset below is needed because a recycled view may
                // still carry that zero height.
                if (titleItem.title.isEmpty() && titleItem.titleRes == 0) {
                    helper.itemView.visibility = View.GONE
                    val lp = helper.itemView.layoutParams
                    lp.height = 0
                    helper.itemView.layoutParams = lp
                    return
                }
                helper.itemView.visibility = View.VISIBLE
                val lp = helper.itemView.layoutParams
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                helper.itemView.layoutParams = lp
                if (titleItem.selectable) {
                    val itemRadioIv = helper.getView<View>(R.id.radioIv)
                    // Shares selectedId with options under selectable headers, but here it is
                    // compared against the header's id.
                    itemRadioIv.isSelected = selectedId == titleItem.id
                    itemRadioIv.visibility = View.VISIBLE
                    itemRadioIv.clickWithTrigger {
                        val position = getSelectedPosition()
                        selectedId = titleItem.id
                        itemRadioIv.isSelected = true
                        if (position >= 0) {
                            notifyItemChanged(position)
                        }
                    }
                } else {
                    helper.getView<View>(R.id.radioIv).visibility = View.GONE
                }
                when {
                    // A string resource takes precedence over the plain title.
                    titleItem.titleRes != 0 -> helper.setText(R.id.title, titleItem.titleRes)
                    titleItem.title.isNotEmpty() -> helper.setText(R.id.title, titleItem.title)
                    else -> {}
                }
                helper.itemView.setOnClickListener {
                    if (titleItem.expandable) {
                        // The position is read when the click happens, not at bind time, so it
                        // still points at this header after earlier expansions have inserted or
                        // removed rows.
                        val position = helper.bindingAdapterPosition
                        if (titleItem.isExpanded) {
                            collapse(position)
                        } else {
                            expand(position)
                        }
                    }
                }
                val arrowIv = helper.getView<AppCompatImageView>(R.id.arrowIv)
                arrowIv.visibility = if (titleItem.expandable) View.VISIBLE else View.GONE
                // The arrow is turned 180 degrees while the group is expanded and reset on rebind,
                // because recycled views keep their rotation.
                if (titleItem.isExpanded) {
                    arrowIv.rotation = 180f
                } else {
                    arrowIv.rotation = 0f
                }
            }
            else -> {

            }
        }
    }

    fun getSelectedPosition(): Int {
        // Returns the first match or -1. Because == on a null selectedId matches any header whose
        // id or option whose value is null, the first such row counts as selected.
        return data.indexOfFirst {
            when (it) {
                is FilterGroupItem -> it.id == selectedId
                is ContentItem -> it.value == selectedId
                else -> false
            }
        }
    }
}
