package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean

/**
 * The purchased-orders list (ModelOrderListFragment): pages through the paid orders with a server
 * cursor, narrowed by a keyword and a time range (-1 for an open end), and hands each page to the
 * view.
 */
class ModelOrderPresenterImpl(private val view: StateStore) : ModelOrderFilterView {

    private val repository = ModelRepository()
    private val orders = ArrayList<ModelOrderInfoBean>()
    private var cursor = ""
    private var keyword = ""
    private var startTime = -1L
    private var endTime = -1L

    override fun getDataList(): List<ModelOrderInfoBean> = orders

    /** Whether a keyword or time range narrows the list, so an empty result reads "nothing found". */
    override fun isAllLoaded(): Boolean = keyword.isNotBlank() || startTime != -1L || endTime != -1L

    override fun getCategoryFilter(): Triple<CategoryInfoBean?, Long, Long> = Triple(null, startTime, endTime)

    override fun setTimeRange(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
    }

    override fun filterByKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun clearFilters() {
        keyword = ""
        startTime = -1L
        endTime = -1L
    }

    override fun refresh() = load("")

    override fun loadMore() = load(cursor)

    private fun load(from: String) {
        val isRefresh = from.isBlank()
        repository.queryOrderInfoList(from, PAGE_SIZE, keyword, startTime, endTime, object : ResultCallback2<CommonListBean<ModelOrderInfoBean>> {
            override fun onSuccess(result: CommonListBean<ModelOrderInfoBean>?) {
                if (isRefresh) orders.clear()
                val start = orders.size
                val list = result?.list.orEmpty()
                orders.addAll(list)
                cursor = result?.nextCursor ?: ""
                view.onDataLoaded(start, list.size, isRefresh, cursor.isNotBlank())
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                view.onDataLoadFailed(code, errorInfo ?: "", isRefresh)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
