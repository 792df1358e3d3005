/*
 * View contract for a model order list that exposes the loaded data and whether all of it is
 * loaded, and applies category, time-range and keyword filters.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean

interface ModelOrderFilterView : BaseView3<ModelOrderInfoBean>, BasePresenter<ModelOrderInfoBean>, DefaultLifecycleObserver {
    fun getDataList(): List<ModelOrderInfoBean>

    fun isAllLoaded(): Boolean

    fun getCategoryFilter(): Triple<CategoryInfoBean?, Long, Long>
    fun setTimeRange(startTime: Long, endTime: Long)

    fun filterByKeyword(keyword: String)
    fun clearFilters()
}
