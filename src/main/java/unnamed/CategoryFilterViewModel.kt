/*
 * Holds the state of a category and sort filter screen: plain fields for the chosen category,
 * device types, source type, keyword and filters, several paired with LiveData that observers
 * read. Category lists start with a synthetic "all" entry made from a string resource.
 * setCategories fills the rest at once, while loadCategories hands the partial list to
 * CategoryListCallback, which appends the fetched categories and publishes them. Tags come from
 * ModelTagCache, and clearing the ViewModel resets ModelCategoryCache.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.model.ModelFromType
import com.rentetia.ui.R

class CategoryFilterViewModel : ViewModel() {

    var selectedCategory: CategoryInfoBean? = null
    var deviceTypes: ArrayList<DeviceTypeInfoBean>? = null
    var fromType: ModelFromType = ModelFromType.F_DEFAULT
    var keyword: String = ""
    var initialFilter: CircleFilterTypeBean = CircleFilterPresets.newUpdate
    val initialFilterLiveData = MutableLiveData(CircleFilterPresets.newUpdate)
    var currentFilter: CircleFilterTypeBean = CircleFilterPresets.allTime
    val currentFilterLiveData = MutableLiveData(CircleFilterPresets.allTime)
    val loadingLiveData = MutableLiveData<Boolean>()
    val filterLiveData = MutableLiveData(CircleFilterPresets.homeAll)
    val categoryListLiveData = MutableLiveData<ArrayList<CategoryInfoBean>>()
    val selectedCategoryLiveData = MutableLiveData<CategoryInfoBean>()
    val deviceTypeListLiveData = MutableLiveData<ArrayList<DeviceTypeInfoBean>?>()
    val tagListLiveData = MutableLiveData<ArrayList<String>>()
    val subTagListLiveData = MutableLiveData<ArrayList<String>>()
    /**
     * A new list, so adding or removing entries here leaves CircleFilterPresets.sortFilters
     * unchanged; the beans inside are shared.
     */
    val filterTypes = arrayListOf<CircleFilterTypeBean>().apply {
        addAll(CircleFilterPresets.sortFilters)
    }

    fun setCategories(context: Context, categoryList: List<CategoryInfoBean>) {
        val list = arrayListOf<CategoryInfoBean>()
        val allCategory = CategoryInfoBean(
            "", context.getString(R.string.t_filter_all_classify), false
        )
        list.add(allCategory)
        // Always resets the selection to the new "all" entry, unlike loadCategories, which keeps
        // an existing selection.
        selectedCategoryLiveData.value = allCategory
        list.addAll(categoryList)
        categoryListLiveData.value = list
    }

    override fun onCleared() {
        super.onCleared()
        ModelCategoryCache.reset()
    }

    fun loadTagList() {
        ModelTagCache.requestTags(object : NoopCallback<ArrayList<String>>() {
            override fun onSuccess(t: ArrayList<String>?) {
                // A null result leaves tagListLiveData unchanged.
                val list = t ?: return
                tagListLiveData.value = list
            }
        })
    }


    fun loadCategories(context: Context) {
        val list = arrayListOf<CategoryInfoBean>()
        val allCategory = CategoryInfoBean(
            "", context.getString(R.string.t_filter_all_classify), false
        )
        list.add(allCategory)
        // Keeps a selection made before a reload.
        if (selectedCategoryLiveData.value == null) {
            selectedCategoryLiveData.value = allCategory
        }
        // categoryListLiveData is updated only if onSuccess gets a non-null category list;
        // otherwise observers never see this list.
        ModelCategoryCache.requestCategories(CategoryListCallback(list, this))
    }
}
