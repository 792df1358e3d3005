/*
 * Holds one category node, its child nodes and the filter and sort choices tied to it, for
 * data-binding views. The list-row contract comes from id, name and isCanDrag, which return
 * categoryId, categoryName and canDrag. isSelected and the filter fields are ObservableFields that
 * bound views watch. update copies another bean's state into this instance in place. Identity
 * rests on categoryId alone, through the overridden equals and hashCode.
 */
package com.rentetia.baselibrary.model.bean

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableField
import java.io.Serializable
import unnamed.CategoryItem

data class CategoryInfoBean(
    var categoryId: String,
    var categoryName: String,
    var canDrag: Boolean = true,
    var children: MutableList<CategoryInfoBean>? = null,
    var fatherId: String = "",
    var fatherName: String? = null,
    var licenses: MutableList<String>? = null,
    var end: MutableList<String>? = null,
    var modelSources: MutableList<Int>? = null,
    var starScore: Float = 0f,
    var priceMin: Int = 0,
    var priceMax: Int = 0,
    var isRed: Boolean = false,
    var redTime: Long = 0L,
    var printers: MutableList<String>? = null,
    /**
     * 是否会员
     */
    var isVip: Int? = null,
    /**
     * 是否独家
     */
    var isExclusive: Int? = null,
    /**
     * 是否多色
     */
    var multiMark: Int? = null,
    /**
     * 是否选集
     */
    var isPickModel: Int? = null,
    /**
     * 是否商用
     */
    var isCommercial: Int? = null,
    /**
     * 耗材类型
     */
    var filamentTypes: MutableList<String>? = null
) : BaseObservable(), Serializable, CategoryItem {
    /**
     * Properties declared in the class body are outside the data-class constructor, so copy() does
     * not carry them over; every new instance starts unselected.
     */
    val isSelected: ObservableField<Boolean> = ObservableField(false)

    /**
     * 是否精选
     */
    var promoType: Int = 0

    /**
     * 是否付费
     */
    var isPay: Int = 0

    /**
     * 价格排序
     */
    val priceSortType = ObservableField(FilterPriceType.ALL)

    /**
     * 打印格式
     */
    val printType = ObservableField(FilterPrintType.ALL)

    /**
     * 排序
     */
    val sortType = ObservableField(FilterSortType.UPLOAD)

    val statusType = ObservableField(FilterStatusType.ALL)

    val publicType = ObservableField(FilterPublicType.ALL)

    val sourceType = ObservableField(FilterSourceType.ALL)

    /**
     * 是否有实拍原始模型
     */
    var realPhotoType: Int? = null

    val saleType = ObservableField(SaleType.ALL)

    /**
     * 是否有cfg文件
     */
    var hasCfgFile: Int? = null

    /**
     * 是否有CubeMe模型
     */
    var hasCubeMeModel: Int? = null

    var trendType: Int = 0

    var filterType: Int = 0

    /**
     * Unlike the other filter fields, endType starts with no value, so get() returns null until
     * something sets it.
     */
    val endType = ObservableField<MutableList<FilterEndType>>()

    /**
     * Only constructor properties appear here; selection and filter state are left out.
     */
    override fun toString(): String {
        return "CategoryInfoBean(categoryId=$categoryId, categoryName=$categoryName, canDrag=$canDrag, children=$children, fatherId=$fatherId, fatherName=$fatherName, licenses=$licenses, end=$end, modelSources=$modelSources, starScore=$starScore, priceMin=$priceMin, priceMax=$priceMax, isRed=$isRed, redTime=$redTime, printers=$printers, isVip=$isVip, isExclusive=$isExclusive, multiMark=$multiMark, isPickModel=$isPickModel, isCommercial=$isCommercial, filamentTypes=$filamentTypes)"
    }

    /**
     * A null value counts as unselected, so the first toggle on such a field sets it to true.
     */
    fun toggleSelect() {
        val select = isSelected.get() ?: false
        isSelected.set(!select)
    }

    override fun id(): String {
        return categoryId
    }

    override fun isCanDrag(): Boolean {
        return this.canDrag
    }

    override fun name(): String {
        return this.categoryName
    }

    /**
     * Lists are assigned by reference, so both beans then share the same list objects. fatherName,
     * isRed, redTime, printers, isVip, isExclusive, multiMark, isPickModel, isCommercial,
     * promoType, isPay, trendType, filterType, endType and isSelected keep this bean's values.
     * Each ObservableField.set notifies observers only when the new value differs.
     */
    fun update(bean: CategoryInfoBean) {
        categoryId = bean.categoryId
        categoryName = bean.categoryName
        canDrag = bean.canDrag
        children = bean.children
        fatherId = bean.fatherId
        licenses = bean.licenses
        modelSources = bean.modelSources
        starScore = bean.starScore
        priceMax = bean.priceMax
        priceMin = bean.priceMin
        end = bean.end
        filamentTypes = bean.filamentTypes
        sortType.set(bean.sortType.get())
        sourceType.set(bean.sourceType.get())
        printType.set(bean.printType.get())
        publicType.set(bean.publicType.get())
        statusType.set(bean.statusType.get())
        priceSortType.set(bean.priceSortType.get())
        saleType.set(bean.saleType.get())
    }

    /**
     * Only categoryId decides equality and the hash. Two beans with id "5" but different names or
     * filters are equal, so they match each other in sets, maps and indexOf.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CategoryInfoBean

        if (categoryId != other.categoryId) return false

        return true
    }

    override fun hashCode(): Int {
        return categoryId.hashCode()
    }
}
