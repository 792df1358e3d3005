/*
 * Builds the sections of a model filter dialog from the current values in a CategoryInfoBean. Each
 * build method creates a CategoryItem with a localized title and a list of entries. It marks the
 * active choices either through each bean's select flag or through the section's addSelected. Most
 * builders also keep their section in a property with a private setter, so callers can read it
 * after the dialog is built. The print-config options write to a caller's MutableLiveData when
 * selected, and the device section wraps a printer list between a search row and a spacer.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.FilterCopyrightType
import com.rentetia.baselibrary.model.bean.FilterEndType
import com.rentetia.baselibrary.model.bean.FilterPrintType
import com.rentetia.baselibrary.model.bean.FilterSettingAI
import com.rentetia.baselibrary.model.bean.FilterSettingType
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.baselibrary.R as CR
import com.rentetia.ui.R as UR
import com.rentetia.modulemodel.module.modelstorage.filter.BaseFilterDialogFragment
import com.rentetia.modulemodel.module.modelstorage.filter.HomeFilterDialogFragment

class PrintFilterViewModel : ViewModel() {
    /**
     * These section properties stay null until their builder runs, and each later call replaces
     * the stored section.
     */
    var printWaySection: BaseFilterDialogFragment.CategoryItem? = null
        private set
    var aiSection: BaseFilterDialogFragment.CategoryItem? = null
        private set
    var printConfigSection: BaseFilterDialogFragment.CategoryItem? = null
        private set
    /**
     * These item properties are assigned only inside buildOnlyShowSection, and only when that item
     * is included. A later call that leaves an item out keeps the earlier item in its property.
     */
    var commercialFilter: BaseFilterDialogFragment.ContentItem? = null
        private set
    var pickModelFilter: BaseFilterDialogFragment.ContentItem? = null
        private set
    var optionalFilter: BaseFilterDialogFragment.ContentItem? = null
        private set
    var multiColorFilter: BaseFilterDialogFragment.ContentItem? = null
        private set
    var exclusiveFilter: BaseFilterDialogFragment.ContentItem? = null
        private set
    var walletCardFilter: BaseFilterDialogFragment.ContentItem? = null
        private set
    var discountFilter: BaseFilterDialogFragment.ContentItem? = null
        private set
    var saleFilter: BaseFilterDialogFragment.ContentItem? = null
        private set
    var vipFilter: BaseFilterDialogFragment.ContentItem? = null
        private set
    /**
     * Unlike its neighbours, this property has a public setter, and none of the builders here
     * assigns it.
     */
    var deviceSection: BaseFilterDialogFragment.CategoryItem? = null
    var copyrightSection: BaseFilterDialogFragment.CategoryItem? = null
        private set
    var fileFormatSection: BaseFilterDialogFragment.CategoryItem? = null
        private set
    var filamentSection: BaseFilterDialogFragment.CategoryItem? = null
        private set
    var sourceSection: BaseFilterDialogFragment.CategoryItem? = null
        private set

    /**
     * Multi-select section with one entry per FilterCopyrightType, in entry order. An entry is
     * selected when category.licenses contains its v. A null licenses list leaves every entry
     * unselected.
     */
    fun buildCopyrightSection(context: Context, category: CategoryInfoBean): BaseFilterDialogFragment.CategoryItem {
        val section = BaseFilterDialogFragment.CategoryItem(
            title = context.getString(R.string.m_model_source_copyright_license),
            isSingleSelect = false,
            isShowLine = true
        )
        val text =
            FilterCopyrightType.entries.map {
                // Only the COMMONLY entry gets a localized label; every other entry shows its raw
                // v. Because value keeps the raw v, a chosen entry still maps back to its enum
                // value whatever its label is.
                val text = if (it.v == FilterCopyrightType.COMMONLY.v) context.getString(CR.string.m_model_license_cxy_sl_title) else it.v
                BaseFilterDialogFragment.ContentItem(
                    bean = CircleFilterTypeBean(0, text).apply { select = category.licenses?.contains(it.v) ?: false },
                    value = it.v
                )
            }
        section.subItems = text
        this.copyrightSection = section
        return section
    }

    fun buildFileFormatSection(context: Context,category: CategoryInfoBean): BaseFilterDialogFragment.CategoryItem {
        val section = BaseFilterDialogFragment.CategoryItem(
            title = context.getString(R.string.m_model_file_format),
            isSingleSelect = false,
            isShowLine = true
        )
        val text =
            FilterEndType.entries.map {
                BaseFilterDialogFragment.ContentItem(
                    bean = CircleFilterTypeBean(0, it.v).apply { select = category.end?.contains(it.v) ?: false }
                )
            }
        section.subItems = text
        this.fileFormatSection = section
        return section
    }

    /**
     * One entry per string in the caller's list, in list order, each selected when
     * category.filamentTypes contains it. An empty list gives a section with no entries, and
     * duplicate strings give duplicate entries.
     */
    fun buildFilamentSection(context: Context, category: CategoryInfoBean, filaments: ArrayList<String>): BaseFilterDialogFragment.CategoryItem {
        val section = BaseFilterDialogFragment.CategoryItem(
            title = context.getString(CR.string.text_supplies_2),
            isSingleSelect = false,
            isShowLine = true
        )
        val text =
            filaments.mapIndexed { index, string ->
                println("index=$index, value=$string")
                BaseFilterDialogFragment.ContentItem(
                    bean = CircleFilterTypeBean(0, string).apply { select = category.filamentTypes?.contains(string) ?: false }
                )
            }
        section.subItems = text
        this.filamentSection = section
        return section
    }

    /**
     * Multi-select section of yes/no toggles. Each toggle is left out for one specific categoryId,
     * and some also depend on BuildConfig.IS_CIS_VERSION. The returned section is not stored in a
     * property.
     */
    fun buildOnlyShowSection(context: Context, category: CategoryInfoBean): BaseFilterDialogFragment.CategoryItem {
        val section = BaseFilterDialogFragment.CategoryItem(
            title = context.getString(R.string.m_model_only_show),
            isSingleSelect = false, isShowLine = true, checkMultiple = true
        )
        val filterList = mutableListOf<BaseFilterDialogFragment.ContentItem>()
        // The VIP toggle is omitted for category "-3". It is selected when isVip is 1, and a null
        // isVip counts as 0.
        if (category.categoryId != "-3") {
            vipFilter =
                BaseFilterDialogFragment.ContentItem(
                    bean = CircleFilterTypeBean(0, context.getString(R.string.m_model_text_vip_free)).apply { select = (category.isVip ?: 0) == 1 }
                )
            vipFilter?.let { filterList.add(it) }
        }
        if (category.categoryId != "-4") {
            // The sale toggle exists only in category "-12" or in a CIS build.
            if (category.categoryId == "-12" || BuildConfig.IS_CIS_VERSION) {
                saleFilter =
                    BaseFilterDialogFragment.ContentItem(
                        bean =
                            CircleFilterTypeBean(0, context.getString(R.string.m_model_sale_title)).apply {
                                // The same promoType is read two ways. In "-12" the toggle is
                                // selected for promoType 2, and elsewhere for promoType 1. For
                                // example, promoType 2 selects it under "-12" but not under
                                // another category in a CIS build.
                                select = if (category.categoryId == "-12") category.promoType == 2 else category.promoType == 1
                            }
                    )
                saleFilter?.let { filterList.add(it) }
            }
        }
        // Discount and wallet-card toggles appear only in non-CIS builds, outside "-12" and
        // outside their own excluded id.
        if (category.categoryId != "-9" && category.categoryId != "-12" && !BuildConfig.IS_CIS_VERSION) {
            discountFilter =
                BaseFilterDialogFragment.ContentItem(
                    bean =
                        CircleFilterTypeBean(0, context.getString(CR.string.m_model_discount)).apply {
                            // This shares promoType with the wallet toggle below. Value 1 selects
                            // both toggles, 3 selects only discount and 2 selects only wallet
                            // card.
                            select = category.promoType == 1 || category.promoType == 3
                        }
                )
            discountFilter?.let { filterList.add(it) }
        }
        if (category.categoryId != "-10" && category.categoryId != "-12" && !BuildConfig.IS_CIS_VERSION) {
            walletCardFilter =
                BaseFilterDialogFragment.ContentItem(
                    bean = CircleFilterTypeBean(0, context.getString(CR.string.m_model_wallet_card_you_title)).apply { select = category.promoType == 1 || category.promoType == 2 }
                )
            walletCardFilter?.let { filterList.add(it) }
        }

        // The exclusive, multi-color and pick-model toggles below share one shape. Each is skipped
        // for one categoryId and selected when its Int? flag equals 1, with null treated as 0.
        if (category.categoryId != "-5") {
            exclusiveFilter =
                BaseFilterDialogFragment.ContentItem(
                    bean = CircleFilterTypeBean(0, context.getString(CR.string.text_only_one_model)).apply { select = (category.isExclusive ?: 0) == 1 }
                )
            exclusiveFilter?.let { filterList.add(it) }
        }

        if (category.categoryId != "-11") {
            multiColorFilter =
                BaseFilterDialogFragment.ContentItem(
                    bean = CircleFilterTypeBean(0, context.getString(R.string.m_model_many_color)).apply { select = (category.multiMark ?: 0) == 1 }
                )
            multiColorFilter?.let { filterList.add(it) }
        }

        if (category.categoryId != "-14") {
            pickModelFilter =
                BaseFilterDialogFragment.ContentItem(
                    bean = CircleFilterTypeBean(0, context.getString(UR.string.m_models_cash_title)).apply { select = (category.isPickModel ?: 0) == 1 }
                )
            pickModelFilter?.let { filterList.add(it) }
        }

        // 商用
        if (!BuildConfig.IS_CIS_VERSION && category.categoryId != "-15") {
            // Selected when isCommercial is 1, with null treated as 0, as for the other flag
            // toggles.
            commercialFilter =
                BaseFilterDialogFragment.ContentItem(
                    bean =
                        CircleFilterTypeBean(0, context.getString(UR.string.f_model_commercial)).apply {
                            select = (category.isCommercial ?: 0) == 1
                        }
                )
            commercialFilter?.let { filterList.add(it) }
        }
        // toList copies the builder list, so the section holds its own list, separate from
        // filterList.
        section.subItems = filterList.toList()
        return section
    }

    /**
     * Single-select Yes/No section. Selection is recorded with section.addSelected rather than
     * each bean's select flag.
     */
    fun buildAiSection(context: Context, category: CategoryInfoBean): BaseFilterDialogFragment.CategoryItem {
        val section = BaseFilterDialogFragment.CategoryItem(
            title = context.getString(UR.string.m_models_show_ai_title),
            isSingleSelect = true, isShowLine = true, checkMultiple = false
        )
        val itemAi1 = BaseFilterDialogFragment.ContentItem(
            bean = CircleFilterTypeBean(FilterSettingAI.YES.v, context.getString(CR.string.m_cs_text_yes)),
            selectListener = { select ->
            }
        )
        val itemAi2 = BaseFilterDialogFragment.ContentItem(
            bean = CircleFilterTypeBean(FilterSettingAI.NO.v, context.getString(CR.string.m_cs_text_no)),
            selectListener = { select ->
            }
        )
        // hasCubeMeModel 2 selects No. The value 1, null and any other value select Yes, so Yes is
        // the default.
        when (category.hasCubeMeModel) {
            1 -> section.addSelected(itemAi1.bean)
            2 -> section.addSelected(itemAi2.bean)
            else -> section.addSelected(itemAi1.bean)
        }
        section.subItems = listOf(itemAi1, itemAi2)
        this.aiSection = section
        return section
    }

    /**
     * Single-select section whose entries drive the caller's printers LiveData as they are chosen.
     */
    fun buildPrintConfigSection(context: Context, category: CategoryInfoBean,printers:MutableLiveData<ArrayList<DeviceTypeInfoBean>?>): BaseFilterDialogFragment.CategoryItem {
        val section = BaseFilterDialogFragment.CategoryItem(
            title = context.getString(UR.string.m_filter_print_config_title),
            isSingleSelect = true, isShowLine = false, checkMultiple = true
        )
        // Choosing All sets printers to null.
        val itemConfig1 = BaseFilterDialogFragment.ContentItem(
            bean = CircleFilterTypeBean(FilterSettingType.ALL.v, context.getString(CR.string.text_all)),
            selectListener = {
                printers.value = null
            }
        )
        // Choosing Yes sets printers to an empty list rather than null, so observers can tell Yes
        // apart from All and No.
        val itemConfig2 = BaseFilterDialogFragment.ContentItem(
            bean = CircleFilterTypeBean(FilterSettingType.YES.v, context.getString(CR.string.m_cs_text_yes)),
            selectListener = {
                printers.value = arrayListOf()
            }
        )
        // Choosing No also sets printers to null, the same as All.
        val itemConfig3 = BaseFilterDialogFragment.ContentItem(
            bean = CircleFilterTypeBean(FilterSettingType.NO.v, context.getString(CR.string.m_cs_text_no)),
            selectListener = {
                printers.value = null
            }
        )
        // hasCfgFile 1 preselects Yes and 2 preselects No. The value 0, null and any other value
        // preselect All.
        when (category.hasCfgFile) {
            0 -> section.addSelected(itemConfig1.bean)
            1 -> section.addSelected(itemConfig2.bean)
            2 -> section.addSelected(itemConfig3.bean)
            else -> section.addSelected(itemConfig1.bean)
        }
        section.subItems = listOf(itemConfig1, itemConfig2, itemConfig3)
        this.printConfigSection = section
        return section
    }

    /**
     * Single-select print-way section with All, FDM and CLD entries, preselected from
     * category.printType.
     */
    fun buildPrintWaySection(context: Context, category: CategoryInfoBean): BaseFilterDialogFragment.CategoryItem {
        val section = BaseFilterDialogFragment.CategoryItem(
            title = context.getString(CR.string.m_model_print_way),
            isSingleSelect = true, isShowLine = true, checkMultiple = true
        )
        val item1 = BaseFilterDialogFragment.ContentItem(
            bean = CircleFilterTypeBean(FilterPrintType.ALL.v, context.getString(CR.string.text_all))
        )
        // The FDM entry shows the fixed text "FFF" instead of a string resource.
        val item2 = BaseFilterDialogFragment.ContentItem(
            bean = CircleFilterTypeBean(FilterPrintType.FDM.v, "FFF")
        )
        val item3 = BaseFilterDialogFragment.ContentItem(
            bean = CircleFilterTypeBean(FilterPrintType.CLD.v, context.getString(CR.string.m_model_explore_item_lcd))
        )
        // The when covers all three FilterPrintType entries plus null. A null printType leaves no
        // entry preselected.
        when (category.printType.get()) {
            FilterPrintType.ALL -> section.addSelected(item1.bean)
            FilterPrintType.FDM -> section.addSelected(item2.bean)
            FilterPrintType.CLD -> section.addSelected(item3.bean)
            null -> {}
        }
        section.subItems = listOf(item1, item2, item3)
        this.printWaySection = section
        return section
    }

    /**
     * Builds a section of printer rows instead of filter chips. Its title is set only for category
     * "-13", and is empty otherwise.
     */
    fun buildDeviceSection(context: Context, printers: ArrayList<DeviceTypeInfoBean>?, category: CategoryInfoBean): BaseFilterDialogFragment.CategoryItem {
        val section = BaseFilterDialogFragment.CategoryItem(
            title = if (category.categoryId == "-13") context.getString(CR.string.m_cs_menu_text_device) else "",
            isSingleSelect = true, isShowLine = false
        )
        // Rows are ordered as the search row first, then one PrinterItem per printer in list
        // order, then a spacer. A null printers list gives just the search row and the spacer.
        val sections = mutableListOf<MultiItemEntity>(
            HomeFilterDialogFragment.PrinterSearchItem()
        ).apply {
            printers?.map { printer ->
                HomeFilterDialogFragment.PrinterItem(bean = printer)
            }?.let { addAll(it) }
            add(BaseFilterDialogFragment.SpacerItem())
        }
        section.subItems = sections
        return section
    }

    fun buildSourceSection(context: Context,  category: CategoryInfoBean): BaseFilterDialogFragment.CategoryItem {
        val section = BaseFilterDialogFragment.CategoryItem(title = context.getString(R.string.m_model_source_title), isSingleSelect = false, isShowLine = true)
        // Multi-select section of three model sources in the order original, secondary creation,
        // non-original, built with ids 1, 3 and 2. The display order therefore differs from the
        // numeric id order.
        val typeList = arrayListOf(
            CircleFilterTypeBean(1, context.getString(R.string.m_model_source_type_original)),
            CircleFilterTypeBean(3, context.getString(R.string.m_model_secondary_creation)),
            CircleFilterTypeBean(2, context.getString(R.string.m_model_source_type_non_original)),
        ).map { bean ->
            bean.select = category.modelSources?.contains(bean.Sort) ?: false
            // Each entry is selected when category.modelSources contains the bean's Sort value. A
            // null modelSources leaves all three entries unselected.
            BaseFilterDialogFragment.ContentItem(bean)
        }
        section.subItems = typeList
        this.sourceSection = section
        return section
    }
}
