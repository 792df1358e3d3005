/*
 * Shows a two-level category list: rows of item type 0 are groups that can expand and rows of type
 * 1 are child categories. One CategoryInfoBean is held as the selection. A group is highlighted
 * when it is selected itself or when its categoryId is the fatherId of the selection, and that
 * group is remembered in parentCategory while it is drawn. selectCategory and toggleCategory
 * change the selection and redraw every row. expandGroup2 collapses each item stored by
 * setExpandableData before it expands the tapped one.
 */
package com.rentetia.modulemodel.module.addgroup.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.R
import unnamed.ExpandableCategory

class CategorySectionAdapter(list: List<ExpandableCategory>) :
    BaseMultiItemQuickAdapter<ExpandableCategory, BaseViewHolder>(list) {
    /**
     * Returns the adapter's own list object, so changes made by the caller affect expandGroup2.
     */
    fun getExpandedItems(): ArrayList<ExpandableCategory> = expandedItems

    private val expandedItems: ArrayList<ExpandableCategory> = ArrayList()

    private var parentCategory: CategoryInfoBean? = null

    private var selectedCategory: CategoryInfoBean? = null

    fun getSelectedCategory(): CategoryInfoBean? = selectedCategory

    /**
     * Replaces the adapter data and records the same items in expandedItems, which expandGroup2
     * collapses before each single expand.
     */
    fun setExpandableData(list: ArrayList<ExpandableCategory>) {
        this.setNewData(list)
        expandedItems.clear()
        expandedItems.addAll(list)
    }

    //list引用
    var sourceList = list

    /**
     * View type 0 uses the group layout and 1 the child layout; convert draws nothing for other
     * types.
     */
    init {
        addItemType(0, R.layout.m_model_item_expandable_category1)
        addItemType(
            1,
            R.layout.m_model_item_expandable_category2
        )
    }

    private val singleExpandMode: Boolean = true

    override fun convert(helper: BaseViewHolder, item: ExpandableCategory?) {
        item ?: return
        when (item.itemType) {
            0 -> {
                convertExpandCategory(helper, item)
            }
            1 -> {
                convertChildCategory(helper, item)
            }
        }
    }

    fun convertChildCategory(helper: BaseViewHolder, item: ExpandableCategory) {
        val isSelect = selectedCategory?.categoryId == item.category.categoryId
        helper.getView<AppCompatImageView>(R.id.itemChildCategoryIv).isSelected = isSelect
        helper.setText(
            R.id.itemChildCategoryTv,
            item.category.categoryName
        )
        helper.addOnClickListener(R.id.itemChildCl)
    }

    fun isSelected(item: ExpandableCategory, select: CategoryInfoBean?) =
        select?.categoryId == item.category.categoryId

    /**
     * True only when the selection has a non-blank fatherId equal to the group's categoryId; a
     * null selection gives false.
     */
    fun isParentOf(group: ExpandableCategory, select: CategoryInfoBean?) =
        select?.let {
            !it.fatherId.isNullOrBlank() && it.fatherId == group.category.categoryId
        } ?: false


    fun convertExpandCategory(helper: BaseViewHolder, item: ExpandableCategory) {
        val isThisSelect = isSelected(item, selectedCategory)
        val isChildSelect = isParentOf(item, selectedCategory)
        // parentCategory is set only during binding, so it holds the last drawn group that parents
        // the selection; selectCategory relies on it.
        if (isChildSelect) {
            parentCategory = item.category
        }
        helper.getView<AppCompatImageView>(R.id.itemExpandCategoryArrowView)?.apply {
            // The arrow turns 90 degrees when the group is expanded and is hidden when the group
            // has no children.
            rotation = if (item.isExpanded) 90f else 0f
            visibility = if (!item.category.children.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        helper.setText(R.id.itemExpandCategoryTv, item.category.categoryName)
        helper.getView<AppCompatImageView>(R.id.itemExpandCategoryIv).apply {
            isSelected = isThisSelect || isChildSelect
        }
        helper.addOnClickListener(R.id.itemExpandCl)
        helper.addOnClickListener(R.id.itemExpandCategoryView)
    }

    fun selectCategory(item: ExpandableCategory) {
        val isThisSelect = isSelected(item, selectedCategory)
        // Tapping the selected category moves the selection to parentCategory, which is null until
        // a parenting group has been bound; any other item becomes the selection.
        selectedCategory = if (isThisSelect) parentCategory else item.category
        notifyDataSetChanged()
    }

    /**
     * Does not redraw; the caller must notify the adapter.
     */
    fun setSelectedCategory(category: CategoryInfoBean?) {
        this.selectedCategory = category
    }

    fun toggleCategory(item: ExpandableCategory) {
        // Clears the selection when this group or one of its children is selected, and otherwise
        // selects the group.
        selectedCategory = if (isParentOf(item, selectedCategory) || isSelected(item, selectedCategory)) null
        else
            item.category
        notifyDataSetChanged()
    }

    /**
     * In single mode each stored item is collapsed at its current data index. The tapped item is
     * then found again by identity, because collapsing earlier groups shifts indices, and
     * headerLayoutCount is added for expand. Any exception is logged and the expand is skipped.
     */
    fun expandGroup2(item: ExpandableCategory, position: Int) {
        if (item.isExpanded) {
            collapse(position)
        } else {
            if (singleExpandMode) {
                try {
                    val parentItem = data[position] as IExpandable<*>
                    expandedItems.forEach {
                        collapse(data.indexOf(it))
                    }
                    val indexOf = data.indexOf(parentItem) + headerLayoutCount
                    expand(indexOf)
                } catch (e: Throwable) {
                    LogUtils.e("CategorySectionAdapter expandGroup() ${e.message}")
                }
            } else {
                expand(position)
            }
        }
    }
}
