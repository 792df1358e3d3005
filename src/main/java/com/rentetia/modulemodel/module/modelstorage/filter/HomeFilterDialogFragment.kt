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
        setDialogType(1)
    }

    /**
     * Scoped to the parent fragment, so the selected category and device list are shared with it
     * and outlive this dialog. itemViewModel is scoped to this dialog only.
     */
    private val filterViewModel by viewModels<CategoryFilterViewModel>({ requireParentFragment() })
    val itemViewModel by viewModels<PrintFilterViewModel>()

    fun reportFilterSelection(bean: CategoryInfoBean) {
        val categoryId = when (filterViewModel.getFromType()) {
            // Uses the first child's id and falls back to the category's own id when that id is
            // null or empty. The search branch below has no such fallback and may yield "".
            ModelFromType.F_CATEGORY -> (bean.children?.get(0)?.categoryId ?: "").ifEmpty { bean.categoryId }
            ModelFromType.F_HOME_TOP -> filterViewModel.getKeyword()
            ModelFromType.F_SEARCH,ModelFromType.F_CATEGORY_ALL -> bean.children?.get(0)?.categoryId ?: ""
            else -> ""
        }

        ModelTracker.getInstance().trackAppModelScreeningMultiFilter(
            filterViewModel.getFromType(),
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
        val selectedBean = filterViewModel.getSelectedCategory()
        if (selectedBean != null) {
            val visibleSection = itemViewModel.buildOnlyShowSection(requireContext(), selectedBean)
            val printWaySection = itemViewModel.buildPrintWaySection(requireContext(), selectedBean)
            val copyrightSection = itemViewModel.buildCopyrightSection(requireContext(), selectedBean)
            val formatSection = itemViewModel.buildFileFormatSection(requireContext(), selectedBean)
            val sourceSection = itemViewModel.buildSourceSection(requireContext(), selectedBean)
            val filamentSection = itemViewModel.buildFilamentSection(requireContext(), selectedBean, filterViewModel.getTagListLiveData().value ?: arrayListOf())

            if (visibleSection != null) {
                list.add(visibleSection)
                list.add(SpacerItem())
            }

            // A null device list makes the observer below remove the device section. A non-null
            // list, even an empty one, makes it build that section. The observer is registered
            // later in this method and then receives this latest value.
            if (selectedBean.hasCfgFile != 1) {
                filterViewModel.getDeviceTypeListLiveData().value = null
            } else {
                filterViewModel.getDeviceTypeListLiveData().value = filterViewModel.getDeviceTypes() ?: arrayListOf()
            }
            // Only category "-13" leaves out the print-config section.
            if (selectedBean.categoryId != "-13") {
                list.add(itemViewModel.buildPrintConfigSection(requireContext(), selectedBean, filterViewModel.getDeviceTypeListLiveData()))
            }
            list.add(printWaySection)
            list.add(SpacerItem())
            list.add(copyrightSection)
            list.add(SpacerItem())
            list.add(formatSection)
            list.add(SpacerItem())
            list.add(sourceSection)
            // Only category "-12" gets the AI section.
            if (selectedBean.categoryId == "-12") {
                list.add(SpacerItem())
                list.add(itemViewModel.buildAiSection(requireContext(), selectedBean))
            }
            list.add(SpacerItem())
            list.add(filamentSection)

            // 加载规格列表
            getFilterAdapter().setNewData(list)
            // 默认展开所有折叠项
            expandAllItems()
            // 默认展开特定项
            if (!selectedBean.filamentTypes.isNullOrEmpty()) {
                expandItem(filamentSection)
            }
        }

        getBinding().confirmTv.triggerClick {
            // 确认点击
            filterViewModel.setDeviceTypes(filterViewModel.getDeviceTypeListLiveData().value)
            // The print-way bean's sort is matched against the enum values. Null or unknown values
            // fall back to ALL.
            val printType = when (itemViewModel.getPrintWaySection()?.getBean()?.sort) {
                FilterPrintType.FDM.v -> FilterPrintType.FDM
                FilterPrintType.CLD.v -> FilterPrintType.CLD
                else -> FilterPrintType.ALL
            }

            // hasCfgFile changes only when the print-config section exists. Otherwise the earlier
            // value is kept.
            val hasCfgFile = itemViewModel.getPrintConfigSection()
            if (hasCfgFile != null) {
                filterViewModel.getSelectedCategory()?.let {
                    it.hasCfgFile = hasCfgFile.getBean()?.sort
                }
            }

            // This is always overwritten. It becomes null when there is no AI section.
            filterViewModel.getSelectedCategory()?.let {
                it.hasCubeMeModel = itemViewModel.getAiSection()?.getBean()?.sort
            }
            filterViewModel.getSelectedCategory()?.printType?.set(printType)
            filterViewModel.getSelectedCategory()?.licenses = itemViewModel.getCopyrightSection()?.subItems?.filter {
                it is ContentItem && it.getBean().select
            }?.map {
                (it as ContentItem).getValue() as String
            }?.toCollection(arrayListOf())
            filterViewModel.getSelectedCategory()?.end = itemViewModel.getFileFormatSection()?.subItems?.filter {
                it is ContentItem && it.getBean().select
            }?.map {
                (it as ContentItem).getBean().name as String
            }?.toCollection(arrayListOf())
            filterViewModel.getSelectedCategory()?.filamentTypes = itemViewModel.getFilamentSection()?.subItems?.filter {
                it is ContentItem && it.getBean().select
            }?.map {
                (it as ContentItem).getBean().name as String
            }?.toCollection(arrayListOf())
            filterViewModel.getSelectedCategory()?.printers = filterViewModel.getDeviceTypeListLiveData().value?.map {
                it.internalName
            }?.toCollection(arrayListOf())
            // Selected gives 2, unselected gives null.
            filterViewModel.getSelectedCategory()?.realPhotoType = if (itemViewModel.getOptionalFilter()?.getBean()?.select == true) {
                2
            } else {
                null // 未选择时传null
            }
            itemViewModel.getExclusiveFilter()?.let { filter ->
                filterViewModel.getSelectedCategory()?.let {
                    it.exclusive = if (filter.getBean().select) {
                        1 // 选中时传1
                    } else {
                        null // 未选中时传null
                    }
                }
            }
            itemViewModel.getPickModelFilter()?.let {  filter ->
                filterViewModel.getSelectedCategory()?.let {
                    it.pickModel = if (filter.getBean().select) {
                        1 // 选中时传1
                    } else {
                        null // 未选中时传null
                    }
                }
            }
            itemViewModel.getCommercialFilter()?.let {  filter ->
                filterViewModel.getSelectedCategory()?.let {
                    it.commercial = if (filter.getBean().select) {
                        1 // 选中时传1
                    } else {
                        null // 未选中时传null
                    }
                }
            }
            itemViewModel.getVipFilter()?.let {  filter ->
                filterViewModel.getSelectedCategory()?.let {
                    it.vip = if (filter.getBean().select) {
                        1 // 选中时传1
                    } else {
                        null // 未选中时传null
                    }
                }
            }
            itemViewModel.getMultiColorFilter()?.let {  filter ->
                filterViewModel.getSelectedCategory()?.let {
                    it.multiMark = if (filter.getBean().select) {
                        1 // 选中时传1
                    } else {
                        null // 未选中时传null
                    }
                }
            }
            // Selected gives 2 in category "-12" and 1 elsewhere. Unselected gives 0. The discount
            // and wallet-card blocks below run afterwards and overwrite promoType when either
            // filter exists.
            itemViewModel.getSaleFilter()?.let {  filter ->
                filterViewModel.getSelectedCategory()?.let {
                    it.promoType = if (filter.getBean().select) {
                        if (filterViewModel.getSelectedCategory()?.categoryId == "-12") {
                            2
                        } else {
                            1
                        }
                    } else {
                        0
                    }
                }
            }
            // With both filters present: both selected gives 1, discount only gives 3, wallet card
            // only gives 2, neither gives 0.
            if (itemViewModel.getDiscountFilter() != null && itemViewModel.getWalletCardFilter() != null)  {
                filterViewModel.getSelectedCategory()?.let {
                    it.promoType = if (itemViewModel.getDiscountFilter()?.getBean()?.select == true && itemViewModel.getWalletCardFilter()?.getBean()?.select == true ) {
                        1
                    } else if (itemViewModel.getDiscountFilter()?.getBean()?.select == true) {
                        3
                    } else if (itemViewModel.getWalletCardFilter()?.getBean()?.select == true) {
                        2
                    } else {
                        0
                    }
                }
            } else if (itemViewModel.getDiscountFilter() != null) {
                filterViewModel.getSelectedCategory()?.let {
                    it.promoType = if (itemViewModel.getDiscountFilter()?.getBean()?.select == true) {
                        1
                    } else {
                        2
                    }
                }
            } else if (itemViewModel.getWalletCardFilter() != null) {
                filterViewModel.getSelectedCategory()?.let {
                    it.promoType = if (itemViewModel.getDiscountFilter()?.getBean()?.select == true) {
                        1
                    } else {
                        3
                    }
                }
            }
            // Collects the sort of each selected ContentItem. Items of other types fail the filter
            // and are skipped.
            filterViewModel.getSelectedCategory()?.modelSources = itemViewModel.getSourceSection()?.subItems?.filter {
                (it as? ContentItem)?.getBean()?.select == true
            }?.map {
                (it as? ContentItem)?.getBean()?.sort ?: 0
            }?.toCollection(arrayListOf())
            // Set before dismiss so the parent can show loading while it applies the new filters.
            filterViewModel.getLoadingLiveData().value = true
            filterViewModel.getSelectedCategory()?.let {
                reportFilterSelection(it)
            }
            dismiss()
        }
        // Clears the chosen bean on every CategoryItem. Multi-select sections also get all their
        // options deselected.
        getBinding().resetTv.triggerClick {
            // 重置点击：重置所有filter
            getFilterAdapter().data.forEach {
                if (it is CategoryItem) {
                    it.setBean(null)
                    if (!it.isSingleSelect()) {
                        it.subItems.forEach { sub ->
                            (sub as? ContentItem)?.getBean()?.select = false
                        }
                    }
                }
            }
            // The AI, print-config and print-way sections are reset to their first option instead
            // of having no selection.
            itemViewModel.getAiSection()?.setBean((itemViewModel.getAiSection()?.subItems?.firstOrNull() as? ContentItem)?.getBean())
            itemViewModel.getPrintConfigSection()?.setBean((itemViewModel.getPrintConfigSection()?.subItems?.firstOrNull() as? ContentItem)?.getBean())
            itemViewModel.getPrintWaySection()?.setBean((itemViewModel.getPrintWaySection()?.subItems?.firstOrNull() as? ContentItem)?.getBean())
            // Saves the device list before it is cleared below.
            filterViewModel.setDeviceTypes(filterViewModel.getDeviceTypeListLiveData().value)
            // For "-13" an empty list keeps an empty device section. Other categories get null,
            // which removes the section.
            if (filterViewModel.getSelectedCategory()?.categoryId == "-13") {
                filterViewModel.getDeviceTypeListLiveData().value = arrayListOf()
            } else {
                filterViewModel.getDeviceTypeListLiveData().value = null
            }

            getFilterAdapter().notifyDataSetChanged()
        }

        // Every new device list adds, rebuilds or removes the device section.
        filterViewModel.getDeviceTypeListLiveData().observe(this) {
            updatePrinterItem(it)
        }
    }

    /**
     * View type 3 must match the layout registered in MyAdapter.
     */
    class PrinterItem(private var select: Boolean = false, private val bean: DeviceTypeInfoBean) : MultiItemEntity {
        fun getBean() = bean
        fun isSelected() = select
        fun setSelected(selected: Boolean) {
            this.select = selected
        }
        override fun getItemType() = 3
    }

    /**
     * View type 2 is the row that opens the printer picker.
     */
    class PrinterSearchItem : MultiItemEntity {
        override fun getItemType() = 2
    }

    inner class MyAdapter : ExpandableItemAdapter(ArrayList()) {

        init {
            addItemType( 2, R.layout.m_model_item_helper_printer_search)
            addItemType(3, R.layout.m_model_item_helper_printer_item)
        }

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            super.convert(helper, item)
            when (helper.itemViewType) {
                2 -> {
                    helper.itemView.triggerClick {
                        // 加号
                        PrinterFilterDialogFragment().show(parentFragmentManager, "123")
                    }
                }
                3 -> {
                    // 已添加的打印机
                    val bean = item as PrinterItem
                    helper.setText(R.id.tv_name, bean.getBean().name)
                    helper.getView<View>(R.id.iv_clean).triggerClick {
                        // Removes the row and also the bean from the live list in place. The value
                        // is not reassigned, so observers are not notified.
                        remove(helper.adapterPosition)
                        filterViewModel.getDeviceTypeListLiveData().value?.remove(bean.getBean())
                    }
                }
            }
        }

    }

    /**
     * Null removes the device section if it is in the adapter. A non-null list builds the section.
     * The first time, it is inserted at the print-way section's index, so it sits directly above
     * that section. Later lists rebuild it in its current position.
     */
    private fun updatePrinterItem(it: ArrayList<DeviceTypeInfoBean>?) {
        if (it == null && itemViewModel.getDeviceSection() != null) {
            val beanIndex = getFilterAdapter().data.indexOf(itemViewModel.getDeviceSection())
            if (beanIndex >= 0) {
                itemViewModel.setDeviceSection(null)
                getFilterAdapter().remove(beanIndex)
            }
            return
        } else if (it == null) {
            return
        }
        val index = getFilterAdapter().data.indexOf(itemViewModel.getPrintWaySection()) // 打印方式index
        if (itemViewModel.getDeviceSection() == null) {
            // Returns early when there is no selected category, leaving the section unset.
            itemViewModel.setDeviceSection(itemViewModel.buildDeviceSection(requireContext(), filterViewModel.getDeviceTypeListLiveData().value, filterViewModel.getSelectedCategory() ?: return))
            if (index >= 0) {
                getFilterAdapter().addData(index, itemViewModel.getDeviceSection() ?: return)
                // The section is inserted collapsed, so it must be expanded explicitly.
                getFilterAdapter().expand(index) // 光添加没用，默认下收起状态
            }
        } else {
            val deviceIndex = getFilterAdapter().data.indexOf(itemViewModel.getDeviceSection())
            // 重新创建
            if (deviceIndex >= 0) {
                getFilterAdapter().remove(deviceIndex)
            }
            itemViewModel.setDeviceSection(itemViewModel.buildDeviceSection(requireContext(), filterViewModel.getDeviceTypeListLiveData().value, filterViewModel.getSelectedCategory() ?: return))
            getFilterAdapter().addData(deviceIndex, itemViewModel.getDeviceSection() ?: return)
            getFilterAdapter().expand(deviceIndex)
        }
    }



}
