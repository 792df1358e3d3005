package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean

/**
 * The presenter of a page of uploaded G-codes (see GcodeListPresenter2): the list it holds, paging,
 * the keyword, time and device filters, and the rows it inserts, updates and removes.
 */
interface GCodeUploadPresenter : BasePresenter<GcodeSimpleBean>, DefaultLifecycleObserver {
    fun getModelId(): String?
    fun getGcodeList(): ArrayList<GcodeSimpleBean>
    fun insertItemAtTop(item: GcodeSimpleBean)
    /** A G-code a page handed back (its edit, its detail): the row of the same id takes it, or a new one goes on top. */
    fun insertGCode(item: GcodeSimpleBean) = if (getGcodeList().contains(item)) onItemUpdated(item, false) else insertItemAtTop(item)
    fun removeItem(bean: GcodeSimpleBean)
    fun removeItems(removeList: ArrayList<GcodeSimpleBean>)
    fun dismissItem(item: GcodeSimpleBean)
    fun discardItem(bean: GcodeSimpleBean, isCache: Boolean)
    fun onItemUpdated(bean: GcodeSimpleBean, isPostMsg: Boolean)
    fun onModelInfoChanged(bean: GcodeInfoBean)
    fun loadFirstPage()
    fun loadNextPage()
    override fun loadMore() = loadNextPage()
    fun setTimeRange(startTime: Long, endTime: Long)
    fun setKeyword(keyword: String)
    fun setFilter(type: Int, filterList: Set<String>): Boolean
    fun start()
}
