/*
 * Loads group models page by page, filtered by tag ids, for one user. loadList picks the cursor
 * and tags and asks the repository for 20 items. GroupModelPageCallback then writes each page into
 * mDataList, records nextCursor and tells rootView what changed. Login events refresh the list or
 * clear it, and upload events insert a new model at the top. init also refreshes the small-tools
 * cache, whose ids serve as the default tags.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupModelListPresenter(
    private val workView: ModelGroupView2,
    private val userId: Long,
    private val widgetId: String?,
    private val modelRepository: ModelRepository,
    private val modelType: ModelGroupType,
    private val helper: DraftModelManager?
) : ModelGroupListPresenter(workView, modelRepository, modelType, helper) {
    /**
     * Used only to reload the small tools; the tag list itself is read from the static
     * WidgetMaterialRepository.getSmallTools.
     */
    private val dataCache = WidgetMaterialRepository()
    /**
     * Filter set through onFilterChanged; when non-null it takes precedence over widgetId and the
     * tool-derived tags.
     */
    private var selectedIds: ArrayList<String>? = null

    override fun init() {
        super.init()
        loadTools()
    }

    override fun refresh() {
        super.refresh()
    }

    override fun loadList(oldCursor: String) {
        // An owner who is logged out gets the login empty view and no request is made.
        if (isOwner() && !LoginManager.instance.isLoggedIn()) {
            workView.showLoginEmptyView()
            return
        }
        //加载新一页
        val cursor = if (oldCursor.isNullOrBlank()) null else nextCursor
        // null (first page) and non-empty cursors pass; "" marks the end, so the view is told that
        // zero items came at the current size and that there is no more.
        if (!isValidCursor(cursor)) {
            //cursor为空字符串时通知列表没有更多数据
            rootView.onDataLoaded(mDataList.size, 0, false, false)
            return
        }

        // Tag precedence: selectedIds, then widgetId alone, then the ids of all cached small tools
        // except wish-list ones, with each id added once.
        val tags = selectedIds ?: (widgetId?.let { arrayListOf(it) } ?: run {
            val list: ArrayList<String> = ArrayList()
            WidgetMaterialRepository.getSmallTools().forEach {
                if (it.isWishList()) {
                    return@forEach
                }
                if (!list.contains(it.id)) {
                    list.add(it.id)
                }
            }
            list
        })
        modelRepository.loadWidgetModels(
            tags,
            userId,
            cursor,
            keyword,
            startTime,
            endTime,
            20,
            callback = newPageCallback(cursor)
        )
    }

    fun newPageCallback(cursor: String?): ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> =
        GroupModelPageCallback(cursor)

    inner class GroupModelPageCallback(
        val cursor: String?
    ) : ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        override fun onStart() {}

        override fun onSuccess(t: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
            // A null or blank cursor means first page, so the list is replaced rather than
            // appended to.
            val clean = cursor.isNullOrBlank()
            //记录下一页cursor
            nextCursor = t?.nextCursor ?: ""
            t?.list?.let { list ->
                if (clean) {
                    mDataList.clear()
                }
                val posStart = mDataList.size
                val itemCount = list.size
                // Every loaded item has its type reset to 0.
                list.forEach {
                    it.type = 0
                }
                mDataList.addAll(list)
                // Example: with 20 items already listed, a page of 20 with nextCursor "abc" calls
                // onDataLoaded(20, 20, false, true).
                val noMore = nextCursor.isBlank()
                rootView.onDataLoaded(posStart, itemCount, clean, !noMore)
            } ?: run {
                // A response with no list reports error code 0, although nextCursor has already
                // been updated above.
                rootView.onLoadError(0, "", clean)
            }
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            val clean = cursor.isNullOrBlank()
            rootView.onLoadError(code, msg ?: "", clean)
        }

    }

    override fun getSelectedFilters(): ArrayList<String>? {
        return selectedIds
    }

    override fun onFilterChanged(ids: ArrayList<String>?) {
        selectedIds = ids
    }

    override fun hasTimeRange(): Boolean {
        return startTime > -1 || endTime > -1 || !(selectedIds.isNullOrEmpty())
    }

    override fun onUploadEvent(uploadEvent: GroupModelUploadEvent) {
        val uploadModel = uploadEvent.data

        // Uploads without a widgetId are ignored, and non-owners only receive uploads marked as
        // shared.
        if (uploadModel?.widgetId.isNullOrEmpty()) {
            return
        }
        if (!isOwner() && uploadEvent.data?.share != true) {
            return
        }
        // Only errorCode 2 inserts the model; the contains check keeps a duplicate out, and it
        // goes to index 0.
        if (uploadEvent.errorCode == 2) {
            uploadModel?.let { up ->
                if (!mDataList.contains(up)) {
                    mDataList.add(0, up)
                    rootView.notifyItemRangeInserted(0, 1)
                }
            }
        }
    }

    /**
     * Compares the logged-in user's id with userId; with no user info the comparison is null
     * against a Long, so it is false.
     */
    private fun isOwner() = (LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId == userId)

    fun isValidCursor(cursor: String?): Boolean {
        return cursor == null || cursor.isNotEmpty()
    }

    fun loadTools() {
        val toolCache = WidgetMaterialRepository.getSmallTools()
        // Reloads when the cache is empty or belongs to a different user; ToolListCallback ignores
        // both outcomes.
        if (toolCache.isNullOrEmpty() || !WidgetMaterialRepository.isCachedUserCurrent()) {
            dataCache.loadSmallTools(sortType = 1, callback = ToolListCallback())
        }
    }

    class ToolListCallback : ResultCallback2<CommonListBean<SmallToolsBean>> {
        override fun onSuccess(result: CommonListBean<SmallToolsBean>?) {
        }

        override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
        }
    }

    /**
     * 登陆状态改变时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Login refreshes the list; logout clears an owner's list and shows the login view, while
        // other users' lists are refreshed.
        when (event.eventType) {
            LoginEvent.LOGIN -> {
                refresh()
            }
            LoginEvent.LOGIN_OUT -> {
                if (isOwner()) {
                    mDataList.clear()
                    workView.showLoginEmptyView()
                } else {
                    refresh()
                }
            }
            else -> {

            }
        }
    }

}
