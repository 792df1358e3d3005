/*
 * Appends categories from a successful fetch to the view model's list, which already holds its
 * "all" entry, and publishes it; a null result or null category list publishes nothing.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean

class CategoryListCallback(
    private val list: ArrayList<CategoryInfoBean>,
    private val viewModel: CategoryFilterViewModel
) : NoopCallback<ModelCategoryAndFilterListBean?>() {

    override fun onSuccess(t: ModelCategoryAndFilterListBean?) {
        val categoryList = t?.categoryList ?: return
        list.addAll(categoryList)
        viewModel.categoryListLiveData.value = list
    }
}
