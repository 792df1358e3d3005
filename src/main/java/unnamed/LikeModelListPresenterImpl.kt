/*
 * Loads the user's liked models from ModelRepository page by page into one list, which the adapter
 * shows, and reports each load to the view. refresh asks for page 1 and replaces the rows;
 * loadMore asks for the stored next page and appends to them. like, update and delete act on
 * single rows, and update and delete also send the model to the view in a Bundle. A login event
 * raises a flag, and the flag leads to an automatic refresh once the view is resumed or visible
 * and reports more data. The instance registers with EventBus when it is created and unregisters
 * in onDestroy.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc : 点赞模型列表业务类
 */
class LikeModelListPresenterImpl(val rootView: LikeModelListView) : LikeModelListPresenter {
    /**模型数据内容集合*/
    private val items = arrayListOf<MultiItemEntity>()
    /**下一次请求的页码*/
    private var pageIndex = 1
    /**
     * -1 is the unset value; any value of 0 or less is sent to the repository as null, which
     * leaves that bound open.
     */
    private var startTime = -1L
    private var endTime = -1L
    private val repository = ModelRepository()

    /**登录后等页面可见时再刷新*/
    private var pendingAutoRefresh = false

    init {
        EventBus.getDefault().register(this)
    }

    private fun loadPage(page: Int) {
        repository.loadLikedModelPage(page, PAGE_SIZE, startTime.takeIf { it > 0 }, endTime.takeIf { it > 0 },
            object : ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
                override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                    // page == 1 tells the view whether a refresh or a load-more failed.
                    rootView.onLoadError(code, errorInfo ?: "", page == 1)
                }

                override fun onSuccess(result: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                    if (result == null) {
                        // A null result is reported as an error with code 0 and an empty message.
                        rootView.onLoadError(0, "", page == 1)
                        return
                    }
                    // The first page can arrive twice (the cached copy, then the server's); each
                    // replaces the rows.
                    if (page == 1) items.clear()
                    // This is the position of the first new row, taken before the rows are
                    // appended, for the view's range update.
                    val index = items.size
                    val list = result.list ?: ArrayList()
                    items.addAll(list)
                    // The page number advances only on success, so a failed loadMore asks for the
                    // same page again.
                    pageIndex = page + 1
                    // There is more data while fewer rows are held than the server's total. With a
                    // total of 45 rows, two pages leave 40 (more to load), and a third page of 5
                    // makes 45, which ends loading.
                    rootView.onDataLoaded(index, list.size, page == 1, items.size < result.count)
                }
            })
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(pageIndex)
    }

    override fun getItemList(): ArrayList<MultiItemEntity> = items

    override fun setTimeRange(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
    }

    override fun like(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        // The row already shows the new state; a failure flips it back.
        repository.updateModelLike(model.id, model.isLike, object : ResultCallback2<Int> {
            override fun onSuccess(result: Int?) {}

            override fun onFailure(code: Int, errorInfo: String?, throwable: Throwable?) {
                rootView.toggleLikeState(model, position, false)
                if (!errorInfo.isNullOrEmpty()) rootView.showError(errorInfo)
            }
        })
    }

    override fun update(model: GroupModelSimpleBean<SimpleUserInfo>) {
        // indexOf relies on the model's equals; a model that is not in the list is ignored.
        val index = items.indexOf(model)
        if (index == -1) return
        items[index] = model
        rootView.insertRange(index, 1)
        notifyItemEvent(model, true)
    }

    override fun delete(model: GroupModelSimpleBean<SimpleUserInfo>) {
        val index = items.indexOf(model)
        if (index == -1) return
        items.removeAt(index)
        rootView.removeRange(index, 1)
        notifyItemEvent(model, false)
    }

    private fun notifyItemEvent(model: GroupModelSimpleBean<SimpleUserInfo>, isUpdate: Boolean) {
        val bundle = Bundle()
        // The key tells the receiver whether the model was changed or removed.
        bundle.putSerializable(if (isUpdate) "update" else "delete", model)
        rootView.dispatchMsg(bundle)
    }

    override fun setUserVisible(isVisibleToUser: Boolean) {
        if (isVisibleToUser) tryAutoRefresh()
    }

    private fun tryAutoRefresh() {
        // The flag is cleared only when the refresh actually starts, so a blocked attempt is
        // retried on the next resume or visibility change.
        if (pendingAutoRefresh && rootView.hasMoreData()) {
            pendingAutoRefresh = false
            rootView.autoRefresh()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        tryAutoRefresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.release()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        if (event.eventType == LoginEvent.LOGIN) {
            // The flag is set before the attempt, so a refresh that cannot start now still happens
            // later.
            pendingAutoRefresh = true
            tryAutoRefresh()
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
