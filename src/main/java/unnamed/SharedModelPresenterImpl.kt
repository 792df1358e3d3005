/*
 * Presents one user's shared model list: it pages data from ModelRepository into an in-memory list
 * and tells the view about each change. init must run first, because it creates the repository and
 * seeds the category filter; refresh, loadNextPage and search all go through loadPage. loadPage
 * picks between a filtered query and the plain upload list, depending on whether any filter
 * differs from its default. The item list is shared with the view through getItemList. The update,
 * remove and folder methods edit that list in place and report the affected position, so the
 * view's adapter stays aligned with it.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.FilterPrintType
import com.rentetia.baselibrary.model.bean.FilterSortType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.model.bean.ModelInfoListBean
import com.rentetia.modulemodel.model.bean.ModelUploadItemBean
import unnamed.ResultCallback2 as ResultCallback

class SharedModelPresenterImpl(val rootView: ListFragmentContract):ModelListPresenter2 {
    /**
     * lateinit and assigned only in init, so calling onDestroy, toggleLike or any load before init
     * throws UninitializedPropertyAccessException.
     */
    private  lateinit var mRepository: ModelRepository
    /**
     * The same list instance is handed out by getItemList; it is cleared and refilled rather than
     * replaced, so the view's reference stays valid.
     */
    private val items: ArrayList<MultiItemEntity> = arrayListOf()
    private var keyword: String = ""
    private var proFilter: Int? = null
    /**
     * Holds the last page that loaded successfully, and loadNextPage asks for the one after it.
     */
    private var currentPage = 1
    private var userId: Long = 0
    private var categoryInfo: CategoryInfoBean = CategoryInfoBean("", "")

    /**
     * 是否有关键词
     */
    override fun hasKeyword(): Boolean {
        return keyword.isNotEmpty()
    }

    /**
     * 是否是自己的Id
     */
    override fun isOwnUser(): Boolean {
        return LoginManager.isCurrentUser(userId)
    }

    /**
     * Worked out again on every read, so changing the keyword, pro filter or category fields takes
     * effect on the next load. init sets sortType to UPLOAD, but this check reads filterType.
     */
    private val hasActiveFilter: Boolean
        get() = hasKeyword()
                || proFilter != null
                || hasCategoryFilter(categoryInfo)
                || categoryInfo.isPay != 0
                ||  categoryInfo.filterType != FilterSortType.UPLOAD.v

    override fun getItemList(): MutableList<MultiItemEntity> {
        return items
    }

    override fun getCategoryInfo(): CategoryInfoBean {
        return categoryInfo
    }

    /**
     * 判断分类筛选条件是否不是默认值
     *
     * @param categoryInfoBean 类型信息
     * @return false 为默认值
     */
    fun hasCategoryFilter(categoryInfoBean: CategoryInfoBean?): Boolean {
        // Any non-default star score or maximum price, or a null bean, skips straight to returning
        // true.
        if (categoryInfoBean != null && categoryInfoBean.starScore == 0f && categoryInfoBean.priceMax == 0) {
            val realPhotoType = categoryInfoBean.realPhotoType
            if ((realPhotoType ?: 0) == 0) {
                val children = categoryInfoBean.children
                if (!children.isNullOrEmpty()) {
                    // One selected child category is enough to count as a filter.
                    children.firstOrNull { child ->
                        child.isSelected.get() == true
                    }?.also {
                        return true
                    }
                }
                val end = categoryInfoBean.end
                if (end.isNullOrEmpty()) {
                    val modelSources = categoryInfoBean.modelSources
                    if (modelSources.isNullOrEmpty()) {
                        val licenses = categoryInfoBean.licenses
                        // False comes back only when every condition checked above holds at its
                        // default and the print type is ALL; every other path falls through to
                        // true.
                        if (licenses.isNullOrEmpty() && categoryInfoBean.printType.get() === FilterPrintType.ALL) return false
                    }
                }
            }
        }
        return true
    }

    fun init(userId: Long, keyword: String) {
        this.userId = userId
        mRepository = ModelRepository()
        this.keyword = keyword
        // The category name falls back to an empty string when the view has no context.
        categoryInfo.categoryName = rootView.getViewContext()?.resources?.getString(R.string.m_group_text_circle_cate).orEmpty()
        categoryInfo.children = ModelRepository.ModelCategoryList
        categoryInfo.sortType.set(FilterSortType.UPLOAD)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mRepository.clearDisposables()
    }

    /**
     * 设置 pro 过滤条件
     * @param pro Int?
     */
    override fun setProFilter(pro: Int?) {
        proFilter = pro
    }

    /**
     * 刷新初始并加载模型
     *
     */
    override fun refresh() {
        loadPage(1)
    }

    /**
     * 加载下一页数据
     *
     */
    override fun loadNextPage() {
        loadPage(currentPage + 1)
    }

    /**
     * 搜索关键词
     * @param keyword String
     */
    override fun search(keyword: String) {
        this.keyword = keyword
        refresh()
    }

    /**
     * 模型信息变更后更新列表项
     *
     * @param model
     */
    override fun updateModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        // indexOf matches by equals, so an updated copy of a model finds its old entry; a model
        // not in the list is ignored.
        val isHas = items.indexOf(model)
        if (isHas == -1) return
        val feed = items[isHas]
        // The price shown on the existing item is carried over to the new bean before it takes
        // that item's place.
        if (feed is GroupModelSimpleBean<*>) model.updateBeanNotifyPrice(feed.totalPrice)
        items[isHas] = model
        rootView.notifyItemsChanged(isHas, 1)
    }

    /**
     * 点赞状态变更
     *
     * @param model
     */
    override fun toggleLike(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        // model.isLike is sent as it stands, so the view is expected to have toggled it already;
        // on failure the view is told to show the item as not liked.
        mRepository.updateModelLike(model.id, model.isLike, object : ResultCallback<Int?> {
            override fun onSuccess(t: Int?) {
                // A successful toggle is reported to the view as an update result bundle for the
                // model.
                sendBeanResult(model,true)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.updateLikeState(model, position, false)
                if (!TextUtils.isEmpty(msg)) {
                    rootView.showMessage(msg!!)
                }
            }
        })
    }

    /**
     * 模型删除后移出列表，自己的列表在 resultCode 为 103 时保留
     * @param model
     * @param resultCode
     */
    override fun removeModel(model: GroupModelSimpleBean<SimpleUserInfo>, resultCode: Int) {
        // For another user's list, a removed model always leaves the list, and the view's count is
        // decremented only when the model was actually found.
        if (isOwnUser().not() || resultCode != 103) {
            val isHas = items.indexOf(model)
            if (isHas != -1) {
                rootView.changeCount(-1)
                items.removeAt(isHas)
                rootView.notifyItemsRemoved(isHas, 1)
            }
        }
    }

    /**
     * 文件夹信息更新
     * @param bean ModelFolderBean
     */
    override fun updateFolder(bean: ModelFolderBean) {
        var index = -1
        // The labelled run lets the return stop the forEach at the first folder whose id matches,
        // instead of scanning the whole list.
        kotlin.run folder@{
            items.forEachIndexed { i, any ->
                if (any is ModelFolderBean && any.id == bean.id) {
                    index = i
                    return@folder
                }
            }
        }

        if (index != -1) {
            items[index] = bean
            rootView.notifyItemsChanged(index, 1)
        }
    }

    /**
     * 加载页面
     * @param page Int
     */
    private fun loadPage(page: Int) {
        // The filtered query returns model beans only, while the default branch returns mixed
        // upload nodes, so each branch has its own callback type.
        if (hasActiveFilter) { // 加载带筛选条件过滤的模型
            mRepository.loadFilteredModels(userId, isOwnUser(), page, keyword = keyword, categoryInfo = categoryInfo, proFilter = proFilter, callback = object :
                ResultCallback<ModelInfoListBean<GroupModelSimpleBean<SimpleUserInfo>>?> {

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    rootView.onLoadFailed(code, msg.orEmpty(), page == 1)
                }

                override fun onSuccess(t: ModelInfoListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                    val pageNumber = page
                    val isRefresh = pageNumber == 1
                    if (t == null) {
                        // After a failed or empty response, currentPage is set only for page 1.
                        // For example, with currentPage 3, a failed request for page 4 leaves it
                        // at 3, so the next loadNextPage asks for page 4 again.
                        if (isRefresh) currentPage = pageNumber
                        rootView.onLoadFailed(0, "", isRefresh)
                        return
                    }

                    currentPage = pageNumber
                    // Clearing happens only once a page-1 response has arrived, so a failed
                    // refresh leaves the old items showing.
                    if (isRefresh) items.clear()
                    // oldCount and count give the view the start and length of the inserted range,
                    // and count of at least 1 tells it that more pages may follow.
                    val oldCount = items.size
                    val list = t.list as List<GroupModelSimpleBean<SimpleUserInfo>>
                    val count = list.size
                    if (count > 0) items.addAll(list)
                    rootView.setPromoCount(t.promoModelCount)
                    rootView.onLoadCompleted(oldCount, count, isRefresh, count >= 1)
                }
            })
        }else { // 加载默认List列表
            val mCallback: ResultCallback<CommonListBean<ModelUploadItemBean>?> = object : ResultCallback<CommonListBean<ModelUploadItemBean>?> {

                override fun onError(
                    code: Int,
                    msg: String?,
                    throwable: Throwable?
                ) {
                    rootView.onLoadFailed(code, msg.orEmpty(), page == 1)
                }

                override fun onSuccess(t: CommonListBean<ModelUploadItemBean>?) {
                    val isRefresh = page == 1;
                    if (t == null) {
                        if (isRefresh) currentPage = page
                        rootView.onLoadFailed(0, "", isRefresh)
                        return
                    }

                    currentPage = page
                    if (isRefresh) items.clear()
                    val oldCount = items.size
                    val list = t.list
                    val count = list?.size ?: 0
                    if (list != null && count > 0) {
                        list.forEach { data ->
                            if (data.nodeType == 2) {
                                data.folderInfo?.let { items.add(it) }
                            } else {
                                data.modelInfo?.let { items.add(it) }
                            }
                        }
                    }
                    // count is the size of the response list, so it can exceed the number of items
                    // added when entries were skipped.
                    rootView.onLoadCompleted(oldCount, count, isRefresh, count >= 1)
                }
            }
            // Your own list uses a separate endpoint that receives the keyword but not the
            // category or pro filters.
            if (isOwnUser()) {
                mRepository.loadOwnModels(page, keyword, null, null, 20, mCallback)
            } else {
                mRepository.loadUserModels(userId, page, keyword = keyword, categoryInfo = categoryInfo, proFilter = proFilter, callback = mCallback)
            }
        }
    }

    private fun sendBeanResult(bean: GroupModelSimpleBean<SimpleUserInfo>, isUpdate: Boolean) {
        val bundle = Bundle()
        // The bundle key records whether the bean was updated or deleted; this class only calls it
        // with true.
        val mKey = if (isUpdate) "update" else "delete"
        bundle.putSerializable(mKey, bean)
        rootView.setResultBundle(bundle)
    }
}
