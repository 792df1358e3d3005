/*
 * Drives a pickable model list for a target id that is read once from rootView.getId(). The
 * request style depends on the value of rootView.getItemCount(): NORMAL and TOPIC load by cursor,
 * or by page number while searching; REP_WORK loads by cursor through requestRepWorkList; any
 * other value loads by page through loadPage. Each request carries a callback that writes back
 * into models, nextCursor, pageNumber, cursorPageIndex or cachedList and then notifies the view.
 * search and onLoadMore switch the searching flag, and cachedList and cachedCursor hold the list
 * and cursor to restore afterwards. requestRepWorkList, requestRemoveIds and loadPage do nothing
 * unless a subclass overrides them.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.module.modelpick.PickModelType
import java.util.ArrayList

/**
 * 模型选择列表式 Presenter，实现列表管理、分页加载、搜索、收藏与群组相关操作。
 *
 * @property rootView 视图接口，用于更新 UI 与提示信息
 * @property pickChildModel 是否选择子模型
 */
open class PickModelListPresenter(private val rootView: GroupMemberView5, private val pickChildModel: Boolean) : GroupMemberView4 {

    /**
     * 搜索模式下的当前页码。
     */
    var pageNumber: Int = 0

    /**
     * 按页码加载时的当前页码。
     */
    var cursorPageIndex: Int = 0

    /**
     * 搜索前的缓存列表，用于在结束搜索后恢复。
     */
    var cachedList: ArrayList<GroupModelSimpleBean<SimpleUserInfo>>? = null

    /**
     * 是否处于搜索模式。
     */
    private var searching: Boolean = false

    /**
     * 当前已加载的模型数据源。
     */
    val models = ArrayList<GroupModelSimpleBean<SimpleUserInfo>>()

    /**
     * 模型网络仓库实例。
     */
    @get:JvmName("modelApiValue")
    private val modelApi: ModelRepository by lazy { createModelApi() }

    /**
     * 提供视图接口。
     */
    fun getView(): GroupMemberView5 = rootView

    /**
     * 返回当前列表数据。
     */
    override fun getModelsList(): MutableList<GroupModelSimpleBean<SimpleUserInfo>> = models

    /**
     * 返回模型 API 仓库。
     */
    fun getModelApi(): ModelRepository = modelApi

    /**
     * 返回模型 API 仓库实例。
     */
    fun getModelApiInstance(): ModelRepository = getModelApi()

    /**
     * 构造模型仓库实例。
     */
    private fun createModelApi(): ModelRepository = ModelRepository()

    /**
     * 下一次游标请求的位置。
     */
    var nextCursor: String = ""

    /**
     * 搜索前缓存的游标位置，用于恢复普通加载。
     */
    private var cachedCursor: String = ""

    /**
     * 当前搜索关键字。
     */
    var keyword: String = ""

    /**
     * 当前关联的群组/目标 ID。
     */
    val targetId = rootView.getId()

    /** 按页码搜索模型列表. */
    private fun searchPage(page: Int) {
        // The first argument is 1 when child models are picked and 0 otherwise. Pages hold 20
        // rows, and the last three filters are left null.
        modelApi.searchGroupModels(
            if (pickChildModel) 1 else 0,
            keyword,
            page,
            targetId,
            pageSize = 20, hasPromo = null, priceMin = null, priceMax = null,
            callback = PageListCallback(page, this)
        )
    }

    /**
     * 按照当前类型加载下一页数据。
     */
    override fun loadMore() {
        val type = rootView.getItemCount()
        when (type) {
            PickModelType.NORMAL.v, PickModelType.TOPIC.v -> {
                if (searching) {
                    // pageNumber is the last page that PageListCallback applied, so after page 1
                    // this asks for page 2.
                    searchPage(pageNumber + 1)
                } else {
                    loadByCursor(nextCursor)
                }
            }

            PickModelType.REP_WORK.v -> {
                loadRepWorkCursor(nextCursor)
            }

            else -> {
                loadPageOfModels(cursorPageIndex + 1)
            }
        }
    }

    /**
     * 通过游标方式拉取模型列表。
     */
    fun loadByCursor(cursor: String?) {
        // A null cursor is sent as an empty string but still reaches CursorListCallback as null,
        // which is how the callback recognises a refresh.
        modelApi.getUploadCollect(
            cursor ?: "",
            20,
            targetId,
            callback = CursorListCallback(cursor, this)
        )
    }

    /**
     * 按游标与关键字请求列表，子类可覆写。
     *
     * @param cursor 游标位置
     * @param keyword 搜索关键字
     * @param targetId 目标 ID
     */
    open fun requestRepWorkList(
        cursor: String,
        keyword: String,
        targetId: String,
        callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>
    ) {
    }

    /**
     * 提交非普通类型下选中的模型 ID，子类可覆写。
     */
    open fun requestRemoveIds(targetId: String, ids: List<String>, callback: ResultCallback2<Int>) {

    }

    /**
     * 过滤重复列表项，仅返回不在当前数据源中的模型。
     */
    fun excludeExisting(list: ArrayList<GroupModelSimpleBean<SimpleUserInfo>>): List<GroupModelSimpleBean<SimpleUserInfo>> {
        // filteredList is the same object as list, so matching rows are removed from the caller's
        // list in place and that list is returned.
        val filteredList = list
        // Nothing is filtered when either list is empty. Otherwise each row costs an indexOf scan
        // of models, which compares with the bean's equals.
        if (models.isNotEmpty() && list.isNotEmpty()) {
            val iterator = filteredList.iterator()
            while (iterator.hasNext()) {
                val model = iterator.next()
                val index = models.indexOf(model)
                if (index != -1) {
                    iterator.remove()
                }
            }
        }
        return filteredList
    }

    /**
     * 模型已在缓存列表中时将其移除，否则加入缓存列表。
     *
     * @param model 需要处理的模型数据
     */
    fun toggleCachedModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        // While cachedList is null, nothing is recorded. It is null at the start and after a
        // failed refresh.
        cachedList?.let {
            val index = it.indexOf(model)
            if (index != -1) {
                it.removeAt(index)
            } else {
                // The model object itself is changed, so any list holding that object also sees
                // the highlighted name.
                model.name = FormatUtils.highlightKeywords(model.name).toString()
                it.add(model)
            }
        }
    }

    /**
     * 按页码方式加载模型数据。
     */
    fun loadPageOfModels(page: Int) {
        val callback = PageIndexCallback(page, this)
        // The keyword is sent only while searching, so this path serves both browsing and search
        // for types other than NORMAL, TOPIC and REP_WORK.
        loadPage(page, if (searching) keyword else "", targetId, callback)
    }

    /**
     * 按游标拉取 REP_WORK 类型的列表。
     *
     * @param cursor 游标位置
     */
    fun loadRepWorkCursor(cursor: String?) {
        val callback = CursorRefreshCallback(cursor, this)
        // The current keyword is passed here even when not searching.
        requestRepWorkList(cursor ?: "", keyword, targetId, callback)
    }

    /**
     * 按当前类型提交选中的模型 ID。
     */
    override fun deleteByIds(ids: List<String>) {
        val callback = object : ResultCallback2<Int> {
            override fun onFailure(code: Int, msg: String?, t: Throwable?) {
                msg?.let { getView().showError(it) }
            }

            override fun onSuccess(result: Int?) {
                getView().showLoadingView()
            }
        }

        // NORMAL and TOPIC send the ids to addModelsToGroup. Every other type goes to
        // requestRemoveIds, which is empty unless a subclass overrides it.
        when (rootView.getItemCount()) {
            PickModelType.NORMAL.v, PickModelType.TOPIC.v -> {
                modelApi.addModelsToGroup(targetId, ids, callback)
            }

            PickModelType.REP_WORK.v -> {
                requestRemoveIds(targetId, ids, callback)
            }

            else -> {
                requestRemoveIds(targetId, ids, callback)
            }
        }
    }

    /**
     * 按页码请求列表，子类可覆写以定义具体请求。
     */
    open fun loadPage(
        pageIndex: Int,
        keyword: String,
        targetId: String,
        callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>
    ) {}

    /**
     * 是否正在搜索状态。
     */
    override fun isEditing(): Boolean = searching

    /**
     * 更新点赞状态，在失败时回滚数据。
     *
     * @param model 列表项数据
     * @param position 列表项位置
     */
    override fun bindItem(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        // The view is updated with true before the request goes out, and onFailure calls addMember
        // again with false to undo it.
        rootView.addMember(model, position, true)
        modelApi.updateModelLike(model.id, model.isLike,
            object : ResultCallback2<Int> {
                override fun onSuccess(result: Int?) {
                }

                override fun onFailure(code: Int, msg: String?, t: Throwable?) {
                    getView().addMember(model, position, false)
                    if (ErrorCodes.isResourceDeleted(code)) {
                        removeItem(model)
                    }
                    if (!TextUtils.isEmpty(msg)) getView().showError(msg!!)
                }
            }
        )

    }
    override fun removeItem(model: GroupModelSimpleBean<*>) {
        val index = models.indexOf(model)
        if (index == -1) return
        models.removeAt(index)
        // Only models changes here, so a row held in cachedList stays there.
        rootView.notifyItemRangeChanged(index, 1)
    }
    /**
     * 退出搜索模式并恢复搜索前的列表。
     */
    override fun onLoadMore(){
        if (searching) {
            searching = false
            // Restores the cursor saved when the search began, so loadMore continues the list from
            // before the search.
            nextCursor = cachedCursor
            models.clear()
            cachedList?.let {
                if (it.isNotEmpty()) {
                    models.addAll(it)
                }
            }
            rootView.onRefreshComplete()
            // If nothing was cached, start() shows the empty view and reloads from scratch.
            if (models.isEmpty()) {
                start()
            }
        }
    }
    /**
     * 释放仓库资源。
     */
    override fun onDestroy(owner: LifecycleOwner) {
        modelApi.release()
    }

    /**
     * 根据当前模式刷新列表。
     */
    override fun refresh() {
        val type = rootView.getItemCount()
        when (type) {
            PickModelType.NORMAL.v, PickModelType.TOPIC.v -> {
                if (searching) {
                    searchPage(1)
                } else {
                    // A null cursor makes the callback clear models and start a fresh cachedList.
                    loadByCursor(null)
                }
            }

            PickModelType.REP_WORK.v -> {
                loadRepWorkCursor(null)
            }

            else -> {
                loadPageOfModels(1)
            }
        }
    }

    /**
     * 启动加载流程，先刷新空视图再刷新数据。
     */
    override fun start() {
        rootView.showEmptyView()
        refresh()
    }

    /**
     * 根据关键字进行搜索，并切换为搜索模式。
     */
    override fun search(keyword: String) {
        // The snapshot is taken only when search begins, so a second search keeps the first one.
        // Rows are copied only if cachedList exists and is empty, and cachedCursor is saved
        // whenever cachedList exists.
        if (!searching) {
            cachedList?.let {
                if (it.isEmpty()) {
                    it.addAll(models)
                }
                cachedCursor = nextCursor
            }
        }
        searching = true
        this.keyword = keyword
        // models is emptied before the refresh so the search rows replace the browsing rows. For
        // NORMAL and TOPIC the request becomes searchPage(1).
        models.clear()
        rootView.onLoadFinished()
        refresh()
    }

    /**
     * 切换模型收藏状态.
     */
    override fun showGroupDetail(model: GroupModelSimpleBean<SimpleUserInfo>) {
        // This asks for the opposite of the current isCollection. CollectCallback changes the flag
        // and the count only after the server answers.
        modelApi.setModelAction(model.id, !model.isCollection, CollectCallback(model, this))
    }


}
