/*
 * Shows a category filter as a dialog. Categories come from a view model shared with the parent
 * fragment and become expandable title rows, each with child rows and a spacer. Confirming writes
 * the chosen category back to that view model, raises its loading flag, records a tracking event
 * and closes the dialog. The selection survives recreation through the saved state bundle.
 */
package com.rentetia.modulemodel.module.modelstorage.filter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.CategoryFilterViewModel
import unnamed.ModelTracker
import unnamed.onClick

class TypeFilterDialogFragment : BaseFilterDialogFragment() {

    // Shared with the parent fragment, which owns the filter state
    private val filterViewModel: CategoryFilterViewModel by viewModels(ownerProducer = { requireParentFragment() })

    init {
        // Sets the inherited filter identifier during construction, before any lifecycle callback
        // runs.
        val filterId: Int = 1
        this.filterId = filterId
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current selection under "type", which is read back when the category list
        // arrives.
        outState.putSerializable("type", adapter.selected)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDataBind.confirmTv.onClick {
            // Confirm does nothing unless the selection is a CategoryInfoBean, so the dialog stays
            // open.
            val category = adapter.selected as? CategoryInfoBean ?: return@onClick
            filterViewModel.selectedCategoryLiveData.value = category
            filterViewModel.loadingLiveData.value = true
            ModelTracker.instance.trackAppModelScreeningCategory(filterViewModel.fromType, category.categoryId)
            dismiss()
        }
        mDataBind.resetTv.onClick {
            // Reset selects the first title row's category, or null when the list is empty or does
            // not start with a title.
            adapter.selected = (adapter.data.firstOrNull() as? TitleItem)?.objects
            adapter.notifyDataSetChanged()
        }
        filterViewModel.categoryListLiveData.observe(this) {
            // An empty list leaves the previous rows and selection untouched.
            if (it.isEmpty()) return@observe
            val category = mutableListOf<MultiItemEntity>()
            for (categoryInfo in it) {
                val item = TitleItem(categoryInfo.name(), true, categoryInfo.children.isNullOrEmpty().not(), true, categoryInfo)
                item.subItems = categoryInfo.children?.map { child ->
                    ContentItem(CircleFilterTypeBean(0, child.name(), objects = child))
                }
                category.add(item)
                // Each title row is followed by a spacer row.
                category.add(SpacerItem())
            }
            // A restored state wins even when it holds no selection
            adapter.selected = if (savedInstanceState != null) savedInstanceState.getSerializable("type")
                else filterViewModel.selectedCategoryLiveData.value ?: (category.firstOrNull() as? TitleItem)?.objects
            adapter.setNewData(category)
            // Expanding after setNewData shows every category's children without a tap.
            adapter.expandAll()
        }
    }
}
