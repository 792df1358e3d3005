/*
 * Loads a paged list of small tools into the shared tools list and reports each result to
 * rootView. refresh starts again at page 1, and loadMore asks for the page after the last one that
 * loaded. Like clicks on one tool within a second of each other are summed. The sum is sent as one
 * count once clicking stops or another tool is clicked.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import unnamed.ResultCallback2 as ResultCallback

class ToolsListPresenter(
    private val sortType: Int,
    val rootView: SmallToolsCallback,
) : ToolsPresenter {
    /**
     * Advances only in onSuccess, so a failed loadMore requests the same page again.
     */
    private var currentPage = 1
    var clickCount = 0
        private set
    private var lastToolId: String? = null

    val tools = arrayListOf<SmallToolsBean>()
    private val repository = WidgetMaterialRepository()
    private val debouncer = Debouncer()

    override fun getToolList(): ArrayList<SmallToolsBean> {
        return tools
    }

    override fun start() {
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(currentPage + 1)
    }

    private fun loadPage(page: Int) {
        repository.loadSmallTools(
            page, sortType = sortType,
            callback = object : ResultCallback<CommonListBean<SmallToolsBean>> {
                override fun onSuccess(t: CommonListBean<SmallToolsBean>?) {
                    currentPage = page
                    val isFirstPage = page == 1
                    if (t != null) {
                        if (isFirstPage) {
                            // 下拉刷新
                            tools.clear()
                        }
                        // With 20 tools shown and a page of 10, the view gets insertStart 20 and
                        // insertCount 10. Page 1 clears the list first, so it starts at 0.
                        val insertStart = tools.size
                        val insertCount = t.list?.size ?: 0
                        t.list?.let { tools.addAll(it) }
                        // Any non-empty page allows another load; an empty page ends paging.
                        val canLoadMore = insertCount >= 1
                        rootView.onDataLoaded(insertStart, insertCount, isFirstPage, canLoadMore)
                    } else {
                        rootView.onLoadError(0, "", isFirstPage)
                    }
                }

                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    rootView.onLoadError(0, "", page == 1)
                }
            })
    }

    override fun onLikeClick(position: Int, toolsBean: SmallToolsBean) {
        if (lastToolId == toolsBean.id) {
            debouncer.cancel()
            clickCount++
        } else {
            // Switching tools first sends the previous tool's pending count: clicks A, A, B report
            // 2 for A at once and leave 1 pending for B.
            if (clickCount != 0) {
                debouncer.cancel()
                lastToolId?.let { reportLikeCount(it, clickCount) }
            }
            clickCount = 1
        }
        lastToolId = toolsBean.id
        toolsBean.likeShow = toolsBean.likeShow + 1
        rootView.onToolClick(position, toolsBean)
        debouncer.debounce(
            1000L,
            object : Debouncer.DebounceCallback {
                override fun onDebounce(number: Long) {
                    // Reads the clickCount field when it fires, so it sends every click made
                    // before the pause.
                    reportLikeCount(toolsBean.id, clickCount)
                }
            }
        )
    }

    // Reports the accumulated clicks and resets the click tracking
    private fun reportLikeCount(id: String?, clickCount: Int) {
        repository.updateMaterialCount(id, clickCount, NoOpIntegerCallback())
        this.clickCount = 0
        this.lastToolId = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.cancel()
        debouncer.cancel()
    }

}
