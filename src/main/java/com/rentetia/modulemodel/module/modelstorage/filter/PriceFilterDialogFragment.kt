/*
 * Shows one expanded group of preset sort options and shares the chosen option with the parent
 * fragment's view model. The group is built lazily from the view model's current filter, and a
 * saved selection overrides it after recreation. Reset changes only the local selection. Confirm
 * writes the selection back, sets the loading flag, sends a tracking event and dismisses.
 */
package com.rentetia.modulemodel.module.modelstorage.filter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.model.ModelFromType
import unnamed.CategoryFilterViewModel
import unnamed.CircleFilterPresets
import unnamed.ModelTracker
import unnamed.clickWithDelay

/**
 * 价格排序
 */
class PriceFilterDialogFragment : BaseFilterDialogFragment() {

    /**
     * Scoped to the parent fragment so the dialog and its host share one filter state; the dialog
     * must be shown as a child fragment.
     */
    private val viewModel by viewModels<CategoryFilterViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    val filterItem by lazy { createFilterItem() }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_PRICE, filterItem.selectedBean)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (null != savedInstanceState) {
            // Runs after the lazy item has read the view model, so the saved value wins; a missing
            // or mistyped value becomes null.
            filterItem.selectedBean = savedInstanceState.getSerializable(KEY_PRICE) as? CircleFilterTypeBean
        }
        adapter.setNewData(arrayListOf<MultiItemEntity>(filterItem))
        // The title item is the only top-level entry, so it is expanded to show the options at
        // once.
        adapter.expandAll()
        mDataBind.confirmTv.clickWithDelay { onConfirmClick(it) }
        mDataBind.resetTv.clickWithDelay { onResetClick(it) }
    }

    private fun createFilterItem(): BaseFilterDialogFragment.TitleItem {
        val item = BaseFilterDialogFragment.TitleItem("", true, false)
        item.selectedBean = viewModel.filterLiveData.value
        val children = CircleFilterPresets.getModelFilters().map {
            BaseFilterDialogFragment.ContentItem(it)
        }
        item.setSubItems(children)
        return item
    }

    private fun onResetClick(view: TextView) {
        // The view model is untouched until confirm.
        filterItem.selectedBean = CircleFilterPresets.getHomeAll()
        adapter.notifyDataSetChanged()
    }

    private fun onConfirmClick(view: TextView) {
        // A null selection keeps the current filter, but loading is still set.
        filterItem.selectedBean?.also {
            viewModel.filterLiveData.value = it
        }
        viewModel.loadingLiveData.value = true
        // 埋点统计
        viewModel.selectedCategory?.also {
            val fromType = viewModel.fromType
            var catFileId = ""
            // F_CATEGORY falls back to the category's own id when it has no first child id;
            // F_CATEGORY_ALL and F_SEARCH can report an empty id, and other types always do.
            when (fromType) {
                ModelFromType.F_HOME_TOP -> {
                    catFileId = viewModel.keyword
                }
                ModelFromType.F_CATEGORY -> {
                    catFileId = it.children?.firstOrNull()?.categoryId ?: ""
                    if (catFileId.isEmpty()) {
                        catFileId = it.categoryId
                    }
                }
                ModelFromType.F_CATEGORY_ALL, ModelFromType.F_SEARCH -> {
                    catFileId = it.children?.firstOrNull()?.categoryId ?: ""
                }
                else -> {}
            }
            // The sort value is 0 when nothing is selected.
            ModelTracker.instance.trackAppModelScreeningPay(
                viewModel.fromType, catFileId, filterItem.selectedBean?.Sort ?: 0
            )
        }
        dismiss()
    }

    companion object {
        private const val KEY_PRICE = "price"
    }
}
