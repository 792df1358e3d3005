package com.rentetia.modulemodel.module.modelstorage.filter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulemodel.R
import unnamed.CategoryFilterViewModel
import unnamed.ModelTracker
import unnamed.PrintFilterViewModel
import unnamed.triggerClick

class IZoneFilterDialogFragment : BaseFilterDialogFragment() {
    // Scoped to the parent fragment so the selected filters are shared with it
    private val categoryViewModel by viewModels<CategoryFilterViewModel>(ownerProducer = { requireParentFragment() })
    private val itemViewModel by viewModels<PrintFilterViewModel>()

    init {
        filterId = 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sections = mutableListOf<MultiItemEntity>()
        // With no selected category the list stays empty, and Confirm then writes nothing back but
        // still sets loading and closes.
        categoryViewModel.selectedCategory?.also { category ->
            val copyrightSection = itemViewModel.buildCopyrightSection(requireContext(), category)
            val fileFormatSection = itemViewModel.buildFileFormatSection(requireContext(), category)
            val sourceSection = itemViewModel.buildSourceSection(requireContext(), category)

            sections += copyrightSection
            sections += SpacerItem()
            sections += fileFormatSection
            sections += SpacerItem()
            sections += sourceSection

            adapter.setNewData(sections)
            // Sections are expanded at once, so their content rows sit in the adapter's flat data
            // list, which Reset goes through.
            adapter.expandAll()
        }

        mDataBind.confirmTv.triggerClick {
            categoryViewModel.selectedCategory?.also {
                // Only checked ContentItem rows count, and each row's value is cast to String. If
                // the section was never built, licenses becomes null rather than empty.
                it.licenses = itemViewModel.copyrightSection?.subItems
                    ?.filter { it is ContentItem && it.bean.select }
                    ?.map { it as ContentItem }
                    ?.map { it.value as String }?.toMutableList()

                it.end = itemViewModel.fileFormatSection?.subItems
                    ?.filter { it is ContentItem && it.bean.select }
                    ?.map { it as ContentItem }
                    ?.map { it.bean.Name as String }?.toMutableList()

                // Uses safe casts, so a non-content row is skipped, and a checked row with a null
                // Sort is stored as 0.
                it.modelSources = itemViewModel.sourceSection?.subItems
                    ?.filter { (it as? ContentItem)?.bean?.select == true }
                    ?.map { (it as? ContentItem)?.bean?.Sort ?: 0 }?.toMutableList()
            }

            categoryViewModel.loadingLiveData.value = true

            categoryViewModel.selectedCategory?.also {
                ModelTracker.instance.trackAppModelScreeningMultiFilter(categoryViewModel.fromType, it.categoryId, it)
            }

            dismiss()
        }

        mDataBind.resetTv.triggerClick {
            adapter.data.forEach {
                // CategoryItem rows lose their bean entirely, while ContentItem rows are only
                // unchecked.
                if (it is BaseFilterDialogFragment.CategoryItem) {
                    it.bean = null
                } else if (it is BaseFilterDialogFragment.ContentItem) {
                    it.bean.select = false
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun createAdapter(): BaseFilterDialogFragment.ExpandableItemAdapter {
        return MyAdapter()
    }

    inner class MyAdapter : ExpandableItemAdapter(mutableListOf()) {
        init {
            addItemType(2, R.layout.m_model_item_helper_printer_search)
            addItemType(3, R.layout.m_model_item_helper_printer_item)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            super.convert(helper, item)
            when (helper.itemViewType) {
                2 -> {
                    helper.itemView.triggerClick {
                        PrinterFilterDialogFragment().show(childFragmentManager, "123")
                    }
                }
                3 -> {
                    val devices = item as DeviceItem
                    helper.setText(R.id.tv_name, devices.deviceInfo.name)
                    helper.getView<View>(R.id.iv_clean).triggerClick {
                        // Removes the row at its current position, then drops the same device from
                        // the list held by the shared view model.
                        remove(helper.adapterPosition)
                        categoryViewModel.deviceTypeListLiveData.value?.remove(devices.deviceInfo)
                    }
                }
            }
        }
    }

    class DeviceItem : MultiItemEntity {
        /**
         * Must be set before the row is bound, because convert reads it without a check.
         */
        lateinit var deviceInfo: DeviceTypeInfoBean

        override fun getItemType(): Int {
            return 3
        }
    }
}
