/*
 * Contract for a view that shows and returns a category list and reports, through suspend calls,
 * whether the VIP, exclusive and discount models are enabled.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CategoryInfoBean

import java.util.ArrayList

/**
 * 分类列表设置界面View
 */
interface CategoryListView : BaseView2 {
    /**
     * 设置分类列表
     *
     * @param categoryList categoryList
     */
    fun setCategories(categoryList: ArrayList<CategoryInfoBean>)

    /**
     * 获取分类列表
     */
    val categories: ArrayList<CategoryInfoBean>

    suspend fun isVipModelEnabled(): Boolean

    suspend fun isExclusiveModelEnabled(): Boolean

    suspend fun isDiscountModelEnabled(): Boolean
}
