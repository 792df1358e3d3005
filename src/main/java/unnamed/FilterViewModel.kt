/*
 * Builds the option groups of a filter panel: source, review status, price, visibility and a time
 * range. Each create method resolves labels through the given Context, fills a FilterGroupItem
 * with ContentItems whose values are filter enum constants, and stores the group in a property so
 * other code can read it later. The preselected option comes from categoryInfo when it holds a
 * value, otherwise from the group's first item, "all". categoryInfo should therefore be set before
 * the create calls, since each group reads it only once, when it is built.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterPublicType
import com.rentetia.baselibrary.model.bean.FilterSourceType
import com.rentetia.baselibrary.model.bean.FilterStatusType
import com.rentetia.modulemodel.R

class FilterViewModel: ViewModel() {

    //来源筛选
    var sourceFilter: FilterGroupItem? = null
        private set
    //状态筛选
    var statusFilter: FilterGroupItem? = null
        private set
    //价格筛选
    var priceFilter: FilterGroupItem? = null
        private set
    //可见性
    var publicFilter: FilterGroupItem? = null
        private set
    //时间
    private var timeFilter: FilterGroupItem? = null

    //加密选项
    var secretOption: ContentItem? = null
        private set

    //info
    var categoryInfo: CategoryInfoBean? = null

    /**
     * startTime and endTime start at -1 and are copied into the time item only when
     * createTimeFilter runs; later changes to them don't reach a group that is already built.
     */
    var startTime = -1L
    var endTime = -1L

    fun createSourceFilter(context: Context): FilterGroupItem {
        val group = FilterGroupItem(context.getString(R.string.m_model_source_title), expandable = true)
        val items: MutableList<ContentItem> = mutableListOf()
        items.add(ContentItem(context.getString(com.rentetia.baselibrary.R.string.text_all), value = FilterSourceType.ALL))
        items.add(ContentItem(context.getString(R.string.m_model_source_type_original), value = FilterSourceType.ORIGN))
        items.add(ContentItem(context.getString(R.string.m_model_secondary_creation), value = FilterSourceType.CREATE))
        items.add(ContentItem(context.getString(R.string.m_model_source_type_non_original), value = FilterSourceType.SHARE))
        // toList hands the group a new list, so items is not shared with it.
        group.setSubItems(items.toList())

        // 未设置时默认选中第一项
        group.selectedValue = categoryInfo?.sourceType?.get() ?: items.first().value
        sourceFilter = group
        return group
    }

    /**
     * 选项
     * */
    fun createStatusFilter(context: Context): FilterGroupItem {
        val group = FilterGroupItem(context.getString(R.string.m_model_filter_status), expandable = true)
        val items: MutableList<ContentItem> = mutableListOf()
        items.add(ContentItem(context.getString(com.rentetia.baselibrary.R.string.text_all), value = FilterStatusType.ALL))
        items.add(ContentItem(context.getString(com.rentetia.baselibrary.R.string.m_group_text_status_audit), value = FilterStatusType.REVIEWING))
        items.add(ContentItem(context.getString(R.string.m_model_filter_review_pass), value = FilterStatusType.REVIEW_PASS))
        items.add(ContentItem(context.getString(com.rentetia.ui.R.string.ui_text_audit_no_passed), value = FilterStatusType.REVIEW_UNPASS))
        items.add(ContentItem(context.getString(com.rentetia.baselibrary.R.string.m_cs_text_down), value = FilterStatusType.REMOVE))
        items.add(ContentItem(context.getString(R.string.m_model_proc), value = FilterStatusType.PROCESSING))
        group.setSubItems(items.toList())

        // Same fallback as the source group: a missing statusType selects FilterStatusType.ALL.
        group.selectedValue = categoryInfo?.statusType?.get() ?: items.first().value
        statusFilter = group
        return group
    }

    /**
     * 价格
     * */
    fun createPriceFilter(context: Context): FilterGroupItem {
        val group = FilterGroupItem(context.getString(R.string.m_model_text_price), expandable = true)
        val items: MutableList<ContentItem> = mutableListOf()
        items.add(ContentItem(context.getString(com.rentetia.baselibrary.R.string.text_all), value = FilterPriceType.ALL))
        items.add(ContentItem(context.getString(com.rentetia.baselibrary.R.string.m_model_text_free_model), value = FilterPriceType.FREE))
        items.add(ContentItem(context.getString(com.rentetia.baselibrary.R.string.m_model_text_pay_model), value = FilterPriceType.PAY))
        group.setSubItems(items.toList())

        // The price group reads priceSortType; without it, FilterPriceType.ALL is selected.
        group.selectedValue = categoryInfo?.priceSortType?.get() ?: items.first().value
        priceFilter = group
        return group
    }

    /**
     * 可见性
     * */
    fun createPublicFilter(context: Context): FilterGroupItem {
        val group = FilterGroupItem(context.getString(R.string.m_model_filter_secret), expandable = true)
        val items: MutableList<ContentItem> = mutableListOf()
        items.add(ContentItem(context.getString(com.rentetia.baselibrary.R.string.text_all), value = FilterPublicType.ALL))
        items.add(ContentItem(context.getString(com.rentetia.model.R.string.e_model_add_share_open), value = FilterPublicType.Public))
        // Assigned before being added, so secretOption and the group's third item are the same
        // object, and a new one is made on each call.
        secretOption = ContentItem(context.getString(R.string.m_model_filter_secret_2), value = FilterPublicType.SECRET)

        // Non-null here because it was assigned on the line above.
        items.add(secretOption!!)
        group.setSubItems(items.toList())

        // A missing publicType selects FilterPublicType.ALL.
        group.selectedValue = categoryInfo?.publicType?.get() ?: items.first().value
        publicFilter = group
        return group
    }

    /**
     * Unlike the other groups, this one is neither expandable nor selectable, holds one
     * EditTimeItem and gets no selectedValue; it is kept in the private timeFilter.
     */
    fun createTimeFilter(context: Context): FilterGroupItem {
        val group = FilterGroupItem(
            context.getString(com.rentetia.baselibrary.R.string.m_model_model_filter_time),
            expandable = false,
            selectable = false
        )
        group.setSubItems(listOf(EditTimeItem(startTime, endTime)))

        timeFilter = group
        return group
    }

}
