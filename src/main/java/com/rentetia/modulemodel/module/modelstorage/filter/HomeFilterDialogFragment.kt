/*
 * Builds the filter dialog for a model list and writes the user's choices back to a parent-scoped
 * filter model. On creation, PrintFilterViewModel builds one section item per filter for the
 * parent's selectedCategory, and the sections are loaded into an expandable adapter. On confirm,
 * every section's selection is copied onto that same selectedCategory, the selection is tracked
 * and the dialog is dismissed. deviceTypeListLiveData is the shared printer list: its observer
 * inserts, rebuilds or removes the device section. Reset clears selections in place instead of
 * rebuilding the list.
 */
package com.rentetia.modulemodel.module.modelstorage.filter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.FilterPrintType
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.R
import unnamed.CategoryFilterViewModel
import unnamed.PrintFilterViewModel
import unnamed.ModelTracker
import unnamed.triggerClick

class HomeFilterDialogFragment : BaseFilterDialogFragment() {

    init {
        heightType = 1
    }

    /**
     * Scoped to the parent fragment, so selectedCategory, deviceTypes and the LiveData are the
     * parent's objects; this dialog must be shown as a child fragment, or requireParentFragment
     * throws IllegalStateException.
     */
    private val filterViewModel by viewModels<CategoryFilterViewModel>({ requireParentFragment() })
    /**
     * Scoped to this dialog, so its section references are read back by the confirm and reset
     * handlers.
     */
    val itemViewModel by viewModels<PrintFilterViewModel>()

    /**
     * Chooses the id sent to tracking by fromType. For F_CATEGORY, a null or empty first child id
     * falls back to bean.categoryId, so a category with no children still reports its own id. For
     * F_SEARCH and F_CATEGORY_ALL it sends "" in that case, and other types always send "".
     */
    fun reportFilterSelection(bean: CategoryInfoBean) {
        val categoryId = when (filterViewModel.fromType) {
            ModelFromType.F_CATEGORY -> (bean.children?.firstOrNull()?.categoryId ?: "").ifEmpty { bean.categoryId }
            ModelFromType.F_HOME_TOP -> filterViewModel.keyword
            ModelFromType.F_SEARCH,ModelFromType.F_CATEGORY_ALL -> bean.children?.firstOrNull()?.categoryId ?: ""
            else -> ""
        }

        ModelTracker.instance.trackAppModelScreeningMultiFilter(
            filterViewModel.fromType,
            categoryId,
            bean
        )
    }

    override fun createAdapter(): ExpandableItemAdapter {
        return MyAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 创建规格列表
        val list = ArrayList<MultiItemEntity>()
        val selectedBean = filterViewModel.selectedCategory
        if (selectedBean != null) {
            val visibleSection = itemViewModel.buildOnlyShowSection(requireContext(), selectedBean)
            val printWaySection = itemViewModel.buildPrintWaySection(requireContext(), selectedBean)
            val copyrightSection = itemViewModel.buildCopyrightSection(requireContext(), selectedBean)
            val formatSection = itemViewModel.buildFileFormatSection(requireContext(), selectedBean)
            val sourceSection = itemViewModel.buildSourceSection(requireContext(), selectedBean)
            // Falls back to an empty tag list when the tag LiveData has no value yet.
            val filamentSection = itemViewModel.buildFilamentSection(requireContext(), selectedBean, filterViewModel.tagListLiveData.value ?: arrayListOf())

            // The only-show section is optional; when it is null, its spacer is left out too.
            if (visibleSection != null) {
                list.add(visibleSection)
                list.add(SpacerItem())
            }

            // Setting the value here, before the observer at the end of this method is registered,
            // means the observer receives this latest value once it starts. null keeps the device
            // section out, and any list (even empty) makes updatePrinterItem insert it before the
            // print-way section.
            if (selectedBean.hasCfgFile != 1) {
                filterViewModel.deviceTypeListLiveData.value = null
            } else {
                filterViewModel.deviceTypeListLiveData.value = filterViewModel.deviceTypes ?: arrayListOf()
            }
            // Only categoryId "-13" goes without a print config section, so printConfigSection
            // stays unused on confirm for it.
            if (selectedBean.categoryId != "-13") {
                list.add(itemViewModel.buildPrintConfigSection(requireContext(), selectedBean, filterViewModel.deviceTypeListLiveData))
            }
            list.add(printWaySection)
            list.add(SpacerItem())
            list.add(copyrightSection)
            list.add(SpacerItem())
            list.add(formatSection)
            list.add(SpacerItem())
            list.add(sourceSection)
            // Only categoryId "-12" gets the AI section, placed between the source and filament
            // sections.
            if (selectedBean.categoryId == "-12") {
                list.add(SpacerItem())
                list.add(itemViewModel.buildAiSection(requireContext(), selectedBean))
            }
            list.add(SpacerItem())
            list.add(filamentSection)

            // 加载规格列表
            adapter.setNewData(list)
            // 默认展开所有折叠项
            adapter.expandAll()
            // 默认展开特定项
            if (!selectedBean.filamentTypes.isNullOrEmpty()) {
                // Runs after expandAll so the filament header is expanded again when the category
                // already carries filament types.
                expandTitle(filamentSection)
            }
        }

        mDataBind.confirmTv.triggerClick {
            // 确认点击
            filterViewModel.deviceTypes = filterViewModel.deviceTypeListLiveData.value
            // Maps the chosen print-way option's Sort to a print type; no selection or an
            // unmatched value gives ALL.
            val printType = when (itemViewModel.printWaySection?.bean?.Sort) {
                FilterPrintType.FDM.v -> FilterPrintType.FDM
                FilterPrintType.CLD.v -> FilterPrintType.CLD
                else -> FilterPrintType.ALL
            }

            // The print config choice is written as hasCfgFile, which decides at the next open
            // whether the device list is seeded.
            val hasCfgFile = itemViewModel.printConfigSection
            if (hasCfgFile != null) {
                filterViewModel.selectedCategory?.let {
                    it.hasCfgFile = hasCfgFile.bean?.Sort
                }
            }

            filterViewModel.selectedCategory?.let {
                // Becomes null when there is no AI section, so only "-12" categories keep a value.
                it.hasCubeMeModel = itemViewModel.aiSection?.bean?.Sort
            }
            filterViewModel.selectedCategory?.printType?.set(printType)
            // The filter keeps only selected ContentItems, so the casts in map apply only to
            // those; a missing section leaves licenses null.
            filterViewModel.selectedCategory?.licenses = itemViewModel.copyrightSection?.subItems?.filter {
                it is ContentItem && it.bean.select
            }?.map {
                (it as ContentItem).value as String
            }?.toCollection(arrayListOf())
            filterViewModel.selectedCategory?.end = itemViewModel.fileFormatSection?.subItems?.filter {
                it is ContentItem && it.bean.select
            }?.map {
                (it as ContentItem).bean.Name as String
            }?.toCollection(arrayListOf())
            filterViewModel.selectedCategory?.filamentTypes = itemViewModel.filamentSection?.subItems?.filter {
                it is ContentItem && it.bean.select
            }?.map {
                (it as ContentItem).bean.Name as String
            }?.toCollection(arrayListOf())
            // Printers are sent as each device's internalName; a null device list gives null.
            filterViewModel.selectedCategory?.printers = filterViewModel.deviceTypeListLiveData.value?.map {
                it.internalName
            }?.toCollection(arrayListOf())
            // The optional filter maps to 2 when selected and null otherwise.
            filterViewModel.selectedCategory?.realPhotoType = if (itemViewModel.optionalFilter?.bean?.select == true) {
                2
            } else {
                null // 未选择时传null
            }
            // Each toggle below writes 1 or null only when its filter section exists; otherwise
            // the field keeps its previous value.
            itemViewModel.exclusiveFilter?.let { filter ->
                filterViewModel.selectedCategory?.let {
                    it.isExclusive = if (filter.bean.select) {
                        1 // 选中时传1
                    } else {
                        null // 未选中时传null
                    }
                }
            }
            itemViewModel.pickModelFilter?.let {  filter ->
                filterViewModel.selectedCategory?.let {
                    it.isPickModel = if (filter.bean.select) {
                        1 // 选中时传1
                    } else {
                        null // 未选中时传null
                    }
                }
            }
            itemViewModel.commercialFilter?.let {  filter ->
                filterViewModel.selectedCategory?.let {
                    it.isCommercial = if (filter.bean.select) {
                        1 // 选中时传1
                    } else {
                        null // 未选中时传null
                    }
                }
            }
            itemViewModel.vipFilter?.let {  filter ->
                filterViewModel.selectedCategory?.let {
                    it.isVip = if (filter.bean.select) {
                        1 // 选中时传1
                    } else {
                        null // 未选中时传null
                    }
                }
            }
            itemViewModel.multiColorFilter?.let {  filter ->
                filterViewModel.selectedCategory?.let {
                    it.multiMark = if (filter.bean.select) {
                        1 // 选中时传1
                    } else {
                        null // 未选中时传null
                    }
                }
            }
            // Sale selected gives promoType 2 for category "-12" and 1 for others; unselected
            // gives 0.
            itemViewModel.saleFilter?.let {  filter ->
                filterViewModel.selectedCategory?.let {
                    it.promoType = if (filter.bean.select) {
                        if (filterViewModel.selectedCategory?.categoryId == "-12") {
                            2
                        } else {
                            1
                        }
                    } else {
                        0
                    }
                }
            }
            // These branches run after the sale filter, so when a discount or wallet filter exists
            // they overwrite promoType. With both present: both selected gives 1, discount only 3,
            // wallet only 2, neither 0. With only discount: 1 or 2. With only wallet: 1 or 3.
            if (itemViewModel.discountFilter != null && itemViewModel.walletCardFilter != null)  {
                filterViewModel.selectedCategory?.let {
                    it.promoType = if (itemViewModel.discountFilter?.bean?.select == true && itemViewModel.walletCardFilter?.bean?.select == true ) {
                        1
                    } else if (itemViewModel.discountFilter?.bean?.select == true) {
                        3
                    } else if (itemViewModel.walletCardFilter?.bean?.select == true) {
                        2
                    } else {
                        0
                    }
                }
            } else if (itemViewModel.discountFilter != null) {
                filterViewModel.selectedCategory?.let {
                    it.promoType = if (itemViewModel.discountFilter?.bean?.select == true) {
                        1
                    } else {
                        2
                    }
                }
            } else if (itemViewModel.walletCardFilter != null) {
                filterViewModel.selectedCategory?.let {
                    it.promoType = if (itemViewModel.walletCardFilter?.bean?.select == true) {
                        1
                    } else {
                        3
                    }
                }
            }
            // Sources are sent as the Sort codes of the selected options, defaulting to 0 when
            // Sort is null.
            filterViewModel.selectedCategory?.modelSources = itemViewModel.sourceSection?.subItems?.filter {
                (it as? ContentItem)?.bean?.select == true
            }?.map {
                (it as? ContentItem)?.bean?.Sort ?: 0
            }?.toCollection(arrayListOf())
            // Raises the loading flag before tracking and dismiss so the parent can react to the
            // updated selectedCategory.
            filterViewModel.loadingLiveData.value = true
            filterViewModel.selectedCategory?.let {
                reportFilterSelection(it)
            }
            dismiss()
        }
        mDataBind.resetTv.triggerClick {
            // 重置点击：重置所有filter
            adapter.data.forEach {
                if (it is CategoryItem) {
                    // Single-select sections lose their chosen bean; the three below are re-seeded
                    // with their first option, while others stay empty.
                    it.bean = null
                    // Multi-select sections keep their bean and only have each option unselected.
                    if (!it.isSingleSelect) {
                        it.subItems.forEach { sub ->
                            (sub as? ContentItem)?.bean?.select = false
                        }
                    }
                }
            }
            itemViewModel.aiSection?.bean = (itemViewModel.aiSection?.subItems?.firstOrNull() as? ContentItem)?.bean
            itemViewModel.printConfigSection?.bean = (itemViewModel.printConfigSection?.subItems?.firstOrNull() as? ContentItem)?.bean
            itemViewModel.printWaySection?.bean = (itemViewModel.printWaySection?.subItems?.firstOrNull() as? ContentItem)?.bean
            // Keeps the current printers in deviceTypes before the list is replaced below.
            filterViewModel.deviceTypes = filterViewModel.deviceTypeListLiveData.value
            // "-13" gets an empty list, so the observer rebuilds an empty device section; other
            // categories get null, which removes it.
            if (filterViewModel.selectedCategory?.categoryId == "-13") {
                filterViewModel.deviceTypeListLiveData.value = arrayListOf()
            } else {
                filterViewModel.deviceTypeListLiveData.value = null
            }

            // Needed because the selections were changed in place without per-item notifications.
            adapter.notifyDataSetChanged()
        }

        // Bound to the fragment's lifecycle; every new value goes through updatePrinterItem.
        filterViewModel.deviceTypeListLiveData.observe(this) {
            updatePrinterItem(it)
        }
    }

    /**
     * One row per printer already added to the device section.
     */
    class PrinterItem(var isSelected: Boolean = false, val bean: DeviceTypeInfoBean) : MultiItemEntity {
        override fun getItemType() = 3
    }

    /**
     * The row that opens the printer picker.
     */
    class PrinterSearchItem : MultiItemEntity {
        override fun getItemType() = 2
    }

    /**
     * Registers the two printer row layouts on top of the types the base adapter handles.
     */
    inner class MyAdapter : ExpandableItemAdapter(ArrayList()) {

        init {
            addItemType( 2, R.layout.m_model_item_helper_printer_search)
            addItemType(3, R.layout.m_model_item_helper_printer_item)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            // The base adapter binds its own item types first; only types 2 and 3 are handled
            // here.
            super.convert(helper, item)
            when (helper.itemViewType) {
                2 -> {
                    // The picker is shown on parentFragmentManager.
                    helper.itemView.triggerClick {
                        // 加号
                        PrinterFilterDialogFragment().show(parentFragmentManager, "123")
                    }
                }
                3 -> {
                    // 已添加的打印机
                    val bean = item as PrinterItem
                    helper.setText(R.id.tv_name, bean.bean.name)
                    helper.getView<View>(R.id.iv_clean).triggerClick {
                        // Removes the row, then removes the bean from the LiveData's list in
                        // place; since value is not reassigned, the observer does not run and the
                        // section is not rebuilt.
                        remove(helper.adapterPosition)
                        filterViewModel.deviceTypeListLiveData.value?.remove(bean.bean)
                    }
                }
            }
        }

    }

    /**
     * null removes the device section if it is in the adapter. A list inserts a new section at the
     * print-way section's index, so it appears just above it. For example, print-way at 4 puts the
     * device section at 4 and shifts print-way to 5. If a section already exists, it is removed
     * and rebuilt at the same index.
     */
    private fun updatePrinterItem(it: ArrayList<DeviceTypeInfoBean>?) {
        if (it == null && itemViewModel.deviceSection != null) {
            val beanIndex = adapter.data.indexOf(itemViewModel.deviceSection)
            if (beanIndex >= 0) {
                itemViewModel.deviceSection = null
                adapter.remove(beanIndex)
            }
            return
        } else if (it == null) {
            return
        }
        val index = adapter.data.indexOf(itemViewModel.printWaySection) // 打印方式index
        if (itemViewModel.deviceSection == null) {
            // Built from the LiveData's current value; returns without changes when no category is
            // selected.
            itemViewModel.deviceSection = itemViewModel.buildDeviceSection(requireContext(), filterViewModel.deviceTypeListLiveData.value, filterViewModel.selectedCategory ?: return)
            if (index >= 0) {
                adapter.addData(index, itemViewModel.deviceSection ?: return)
                adapter.expand(index) // 光添加没用，默认下收起状态
            }
        } else {
            val deviceIndex = adapter.data.indexOf(itemViewModel.deviceSection)
            // 重新创建
            if (deviceIndex >= 0) {
                adapter.remove(deviceIndex)
            }
            itemViewModel.deviceSection = itemViewModel.buildDeviceSection(requireContext(), filterViewModel.deviceTypeListLiveData.value, filterViewModel.selectedCategory ?: return)
            // Reuses the old index so the rebuilt section takes the removed one's place.
            adapter.addData(deviceIndex, itemViewModel.deviceSection ?: return)
            adapter.expand(deviceIndex)
        }
    }



}
