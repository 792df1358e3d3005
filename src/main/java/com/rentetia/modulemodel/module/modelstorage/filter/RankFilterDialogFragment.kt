/*
 * Shows a dialog for picking a ranking option and, optionally, a time range, sharing filter state
 * with its parent fragment through a view model. Each group's selection starts from the view
 * model's live data and survives recreation through the saved-state bundle. It is written back to
 * the view model only when confirm is tapped. Choosing the newUpdate ranking locks the time group
 * to allTime by disabling every other time entry, and any other ranking re-enables them. Confirm
 * also raises the loading flag, reports the choice to ModelTracker and dismisses; reset reloads
 * initialFilter and currentFilter into the dialog alone.
 */
package com.rentetia.modulemodel.module.modelstorage.filter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.weight.filter.BaseFilterDialogFragment
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.model.ModelFromType
import com.rentetia.ui.R
import unnamed.CategoryFilterViewModel
import unnamed.CircleFilterPresets
import unnamed.ContentItem
import unnamed.DividerItem
import unnamed.FilterGroupItem
import unnamed.ModelTracker
import unnamed.triggerClick

internal class RankFilterDialogFragment : BaseFilterDialogFragment() {

    init {
        fullHeight = 1
    }

    // 与父 Fragment 共享筛选状态
    private val filterViewModel: CategoryFilterViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Built lazily on first access, so selectedValue takes whatever initialFilterLiveData holds at
     * that moment; each entry's Name is cast to Int and used as a string resource id.
     */
    private val rankItem by lazy {
        FilterGroupItem(
            title = getString(R.string.text_filter_rank),
            expandable = true
        ).apply {
            selectedValue = this@RankFilterDialogFragment.filterViewModel.initialFilterLiveData.value
            subItems = this@RankFilterDialogFragment.filterViewModel.filterTypes.map {
                ContentItem(
                    titleRes = it.Name as Int,
                    value = it
                )
            }
        }
    }

    /**
     * Each title formats the Name resource with sum as its argument; the starting selection comes
     * from currentFilterLiveData.
     */
    private val timeItem by lazy {
        FilterGroupItem(
            title = getString(R.string.text_filter_time),
            expandable = true
        ).apply {
            selectedValue = this@RankFilterDialogFragment.filterViewModel.currentFilterLiveData.value
            subItems = CircleFilterPresets.getDateFilters().map {
                ContentItem(
                    title = getString(it.Name as Int, it.sum),
                    value = it
                )
            }
        }
    }

    /**
     * Null when there are no arguments, so only an explicit false hides the time group.
     */
    private val showTime: Boolean? by lazy {
        arguments?.getBoolean("showTime")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores selections that may not have been confirmed yet, so they can be restored before
        // the list is rebuilt.
        outState.putSerializable("type", rankItem.selectedValue)
        outState.putSerializable("time", timeItem.selectedValue)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.let {
            // A missing or differently typed entry yields null here instead of throwing, which
            // clears that selection.
            rankItem.selectedValue = it.getSerializable("type") as? CircleFilterTypeBean
            timeItem.selectedValue = it.getSerializable("time") as? CircleFilterTypeBean
        }

        val items = mutableListOf<MultiItemEntity>()
        items.add(rankItem)
        if (showTime != false) {
            items.add(DividerItem())
            items.add(timeItem)
        }

        // Applies the newUpdate lock on first display too, e.g. when the restored or live-data
        // ranking is already newUpdate.
        if (rankItem.selectedValue == CircleFilterPresets.newUpdate) {
            timeItem.subItems.forEach {
                if (it is ContentItem) {
                    if (it.value == CircleFilterPresets.allTime) {
                        timeItem.selectedValue = CircleFilterPresets.allTime
                        it.isEnabled = true
                    } else {
                        it.isEnabled = false
                    }
                }
            }
        }

        adapter.setNewData(items)
        adapter.expandAll()

        // The checked-state argument is ignored, so these listeners act on every call: the
        // newUpdate entry locks the time group and every other entry unlocks it.
        rankItem.subItems.forEach {
            if (it is ContentItem && it.value == CircleFilterPresets.newUpdate) {
                it.onCheckedChanged = { _ ->
                    // 最新排序时只保留全部时间选项
                    timeItem.subItems.forEach { v ->
                        if (v is ContentItem) {
                            if (v.value == CircleFilterPresets.allTime) {
                                // Overrides any time range chosen earlier, so the time selection
                                // matches the single enabled entry.
                                timeItem.selectedValue = CircleFilterPresets.allTime
                                v.isEnabled = true
                            } else {
                                v.isEnabled = false
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            } else if (it is ContentItem) {
                // 如果不是最新条目，时间选项全部恢复
                it.onCheckedChanged = { _ ->
                    timeItem.subItems.forEach { v ->
                        if (v is ContentItem) {
                            v.isEnabled = true
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }

        // Only non-null selections overwrite the live data; a null selection leaves the previous
        // filter in place.
        mDataBind.confirmTv.triggerClick {
            rankItem.selectedValue?.let {
                filterViewModel.initialFilterLiveData.value = it as CircleFilterTypeBean
            }
            timeItem.selectedValue?.let {
                filterViewModel.currentFilterLiveData.value = it as CircleFilterTypeBean
            }

            // Set before the category check, so loading is flagged even when nothing is tracked.
            filterViewModel.loadingLiveData.value = true
            filterViewModel.selectedCategory?.let { c ->
                val tab = when (filterViewModel.fromType) {
                    // Uses the first child's id, falling back to the category's own id when that
                    // is empty; the search and all-category sources have no fallback and may send
                    // an empty string.
                    ModelFromType.F_CATEGORY -> c.children?.firstOrNull()?.categoryId.orEmpty().ifEmpty {
                        c.categoryId
                    }

                    ModelFromType.F_SEARCH,
                    ModelFromType.F_CATEGORY_ALL -> c.children?.firstOrNull()?.categoryId.orEmpty()

                    ModelFromType.F_HOME_TOP -> filterViewModel.keyword
                    else -> ""
                }

                // When a selection is null or not a CircleFilterTypeBean, fixed default codes are
                // sent in its place.
                ModelTracker.instance.trackAppModelScreeningSort(
                    source = filterViewModel.fromType,
                    categoryId = tab,
                    sort = (rankItem.selectedValue as? CircleFilterTypeBean)?.Sort ?: 10,
                    dataSource = (timeItem.selectedValue as? CircleFilterTypeBean)?.Sort ?: 3
                )
            }
            dismiss()
        }

        mDataBind.resetTv.triggerClick {
            // Only the dialog's items change here; the view model is updated only if confirm is
            // tapped afterwards.
            rankItem.selectedValue = filterViewModel.initialFilter
            timeItem.selectedValue = if (rankItem.selectedValue == CircleFilterPresets.newUpdate) {
                CircleFilterPresets.allTime
            } else {
                filterViewModel.currentFilter
            }

            // Repeats the listener rule so the enabled entries match the ranking that was just
            // reset.
            if (rankItem.selectedValue == CircleFilterPresets.newUpdate) {
                timeItem.subItems.forEach {
                    if (it is ContentItem) {
                        it.isEnabled = it.value == CircleFilterPresets.allTime
                    }
                }
            } else {
                timeItem.subItems.forEach {
                    if (it is ContentItem) {
                        it.isEnabled = true
                    }
                }
            }

            adapter.notifyDataSetChanged()
        }
    }
}
