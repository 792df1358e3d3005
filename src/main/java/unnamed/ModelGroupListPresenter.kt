/*
 * Keeps a list of MultiItemEntity rows for rootView and fills it page by page from
 * modelRepository, with a cursor telling a first page from a follow-on page. Drafts from
 * draftHelper are put at the head on each refresh, and server models whose id matches a draft are
 * skipped. EventBus events add, patch or flag rows in the list. init must run before any other
 * call, because it creates mDataList and registers for events; onDestroy unregisters and releases
 * the repository.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelFileTaskEvent
import com.rentetia.modulemodel.model.bean.ModelUploadBean
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class ModelGroupListPresenter(
    val rootView: GroupMemberView,
    private val modelRepository: ModelRepository,
    private val type: ModelGroupType, //内容类型
    val draftHelper: DraftModelManager?
) : ModelGroupPresenter2 {

    /**
     * Reading this before init() throws, because it is lateinit.
     */
    lateinit var mDataList: ArrayList<MultiItemEntity>
    /**
     * Set from every successful page; a blank value makes the next load count as a refresh.
     */
    var nextCursor: String = ""

    /**
     * keyword, categoryInfo and the time range are only read by loadList for NORMAL type, and
     * changing them does not reload by itself.
     */
    var keyword: String = ""
        private set
    var categoryInfo: CategoryInfoBean? = null
    /**
     * -1 means that end of the range is unset; hasTimeRange is true when either end is set.
     */
    var startTime = -1L
        private set
    var endTime = -1L
        private set

    override fun init() {
        mDataList = ArrayList()
        EventBus.getDefault().register(this)
    }
    override fun getItems(): List<MultiItemEntity> {
        return mDataList
    }
    override fun onDestroy(owner: LifecycleOwner) {
        draftHelper?.unregister()
        modelRepository.release()
        EventBus.getDefault().unregister(this)
    }
    /*=================================Model 相关===============================*/

    override fun refresh() {
        // A blank cursor makes PageLoadCallback clear the list and re-add drafts before adding the
        // page.
        loadList("")
    }

    open fun loadList(cursor: String) {
        // The callback keeps the cursor it was issued with, so each response knows whether to
        // replace or append, even if other loads overlap it.
        val callback = PageLoadCallback(cursor, this)
        when (type) {
            ModelGroupType.NORMAL -> callback.let {
                modelRepository.getUploadPage(cursor, 20, keyword, startTime, endTime, categoryInfo, null, it)
            }
            else -> callback.let {
                // Other types ask for pages of 20 by type.v only, so the keyword, time range and
                // category are ignored.
                modelRepository.fetchUploadsByType(cursor, 20, type.v, it)
            }
        }
    }

    override fun loadNextPage() {
        // When nextCursor is blank this reloads from the start instead of appending.
        loadList(nextCursor)
    }

    override fun updateKeyword(keyword: String) {
        this.keyword = keyword
    }

    //清除搜索文字
    override fun clearKeyword() {
        // Reloads only when there was text to clear. A keyword made only of spaces still counts
        // here, although hasKeyword reports false for it.
        if (keyword.isNotEmpty()) {
            keyword = ""
            refresh()
        }
    }

    override fun hasKeyword(): Boolean {
        return keyword.isNotBlank()
    }

    override fun onFilterChanged(list: ArrayList<String>?) {
    }

    override fun getSelectedFilters(): ArrayList<String>? {
        return null
    }

    override fun updateTimeRange(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
    }

    override fun hasTimeRange(): Boolean {
        return startTime > -1L || endTime > -1L
    }

    override fun getTimeRange(): Pair<Long, Long> {
        return Pair(startTime, endTime)
    }

    override fun updateModel(model: GroupModelSimpleBean<SimpleUserInfo>,isReplace :Boolean) {
        // Found with indexOf, so equality of the bean decides the match; the bean built in the
        // ModelFileTaskEvent handler is only found if it compares equal to the stored row.
        val index = mDataList.indexOf(model)
        if (index != -1) {
            val current = mDataList[index]
            if (current is GroupModelSimpleBean<*>) {
                // The stored row's printUVInfo is always carried over onto the incoming model.
                model.printUVInfo = (current as GroupModelSimpleBean<SimpleUserInfo>).printUVInfo
                if(isReplace){
                    // Replace mode keeps the stored createTime and swaps the whole row. Otherwise
                    // only fileSize, modelCount and covers are copied onto the stored row, and the
                    // incoming model is not kept.
                    model.createTime=current.createTime
                    mDataList[index] = model
                }else{
                    (current).let {
                        it.fileSize = model.fileSize
                        it.modelCount = model.modelCount
                        it.covers=model.covers
                    }
                }
                rootView.notifyItemRangeChanged3(index,1)
            }
        }
    }

    /*===============================User Interaction==============================*/
    override fun removeModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        val index = mDataList.indexOf(model)
        if (index == -1) {
            return
        }
        // Does nothing if the model is not in the list; otherwise one row is removed and the view
        // is told its position.
        mDataList.removeAt(index)
        rootView.notifyItemRangeRemoved(index,1)
    }

    override fun handleRefresh(isRefresh: Boolean?) {
        if(isRefresh == true){
            refresh()
        }else{
            // Removing through the iterator lets rows be dropped while the list is walked.
            val iterator = mDataList.iterator()
            while(iterator.hasNext()){
                val next = iterator.next()

                // Every row with itemType 1 is dropped, and the current drafts are then put back
                // at index 0.
                if (next.itemType == 1) {
                    iterator.remove()
                }
            }
            draftHelper?.getDrafts()?.let {
                mDataList.addAll(0,it)
            }

            rootView.showEmptyView()
        }
    }


    override fun likeModel(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {

        modelRepository.updateModelLike(model.id, model.isLike, object : ResultCallback2<Int> {
            override fun onSuccess(t: Int?) {
            }
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                // On failure the view is asked to toggle the row's like state. Codes 512 and 513
                // also remove the model from the list, and a non-empty message is shown as a
                // toast.
                rootView.toggleLikeState(model,position)
                if(code == 512 || code == 513){
                    removeModel(model)
                }
                if(!TextUtils.isEmpty(msg)){
                    rootView.showToast(msg!!)
                }
            }

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupModelUploadEvent) {
        // Delivered on the main thread and passed to an open method, so subclasses can change how
        // uploads are handled.
        onUploadEvent(event)
    }

    open fun onUploadEvent(event: GroupModelUploadEvent) {
        val tag = event.errorCode
        // Only errorCode 2 is acted on.
        if (tag != 2) {
            return
        }
        event.data?.apply {
            // Inserted at the top only if not already listed and its widgetId is empty.
            if (!mDataList.contains(this) && widgetId.isEmpty()) {
                mDataList.add(0, this)
                rootView.notifyItemRangeInserted(0, 1)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelFileTaskEvent) {
        if (event.errorCode == 2) {
            rootView.refreshList()
            event.data?.run {
                // Uses non-replace mode, so of the fields passed here only fileSize, modelCount
                // (from modelCount) and covers (from coversUrl) reach the stored row. The pricing
                // and purchase fields are not copied.
                updateModel(GroupModelSimpleBean(id = groupId,covers = coversUrl,modelCount =  modelCount,fileSize = totalFileSize,pricingMethod =  pricingMethod,totalPrice =  totalPrice,payMethod = payMethod,isPurchased =  isPurchased,isPay =  isPay),false)
            }
        }
    }

    /*===========================Event=======================*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        //分享状态变化
        if (event.actionType == 3) {
            // For actionType 3, the share flag is set on the first row whose id matches and the
            // loop stops. No redraw is requested.
            val iterator = mDataList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next is GroupModelSimpleBean<*>) {
                    next as GroupModelSimpleBean<SimpleUserInfo>
                    if (next.id == event.modelId) {
                        next.share = event.isPositive
                        break
                    }
                }
            }
        }
    }


    /*==========================Internal Class=======================*/
    class PageLoadCallback(private val cursor: String, private val presenter: ModelGroupListPresenter) : ResultCallback2<ModelUploadBean> {
        override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
            // If the first page fails while the list is empty, drafts are shown instead. With one
            // or more drafts it reports them as a finished refresh with no more pages. Otherwise
            // the error goes to the view.
            if (cursor.isBlank() && presenter.mDataList.isEmpty()) {
                presenter.draftHelper?.getDrafts()?.let {
                    presenter.mDataList.addAll(it)
                }

                val count = presenter.mDataList.size
                if (count > 0) {
                    presenter.rootView.onDataLoaded(0, count, true, false)
                    return
                }
            }
            presenter.rootView.onLoadError(code, msg ?: "", cursor.isBlank())
        }

        override fun onSuccess(t: ModelUploadBean?) {
            val isRefresh = cursor.isBlank()
            if (t == null) {
                if (isRefresh) {
                    // A null body on refresh resets the cursor, so loadNextPage starts again from
                    // the first page.
                    presenter.nextCursor = ""
                }
                presenter.rootView.onLoadError(0, "", isRefresh)
                return
            }
            //更新空间
            val userInfo = LoginConstant.getUserInfo()
            t.spaceItem?.let {
                // The storage quota is copied into the logged-in user only when both the reply and
                // the user are present.
                userInfo?.let { user ->
                    user.profileUserInfo.maxStorageSpace = it.maxStorageSpace
                    user.profileUserInfo.usedStorageSpace = it.usedStorageSpace
                }
            }


            presenter.rootView.hideEmptyView()

            presenter.nextCursor = t.nextCursor
            if (isRefresh) {
                // Clearing comes before startPos is read, so a refresh always reports from 0 and
                // the count includes the drafts. Example: 3 drafts plus 20 new models gives
                // onDataLoaded(0, 23, true, more), while appending 20 rows to 23 gives (23, 20,
                // false, more).
                presenter.mDataList.clear()
            }
            val startPos = presenter.mDataList.size

            if (isRefresh) {
                presenter.draftHelper?.getDrafts()
                    ?.let {

                        presenter.mDataList.addAll(it)
                    }
            }
            // Unchecked cast: the page entries are assumed to be GroupModelSimpleBean.
            val modelList = t.list as List<GroupModelSimpleBean<SimpleUserInfo>>
            val count = modelList.count()
            if (count > 0) {
                if(presenter.draftHelper!=null&&!presenter.draftHelper.getDrafts().isNullOrEmpty()){
                    modelList.forEach { b ->
                        var ishad=false
                        presenter.draftHelper.getDrafts()?.forEach { add ->
                            if(b.id==add.id.toString()){
                                ishad=true
                                return@forEach
                            }
                        }
                        if(!ishad){
                            presenter.mDataList.add(b)
                        }
                    }
                }else{
                    // With no drafts, every model on the page is appended as it comes.
                    presenter.mDataList.addAll(modelList)
                }


            }
            // The reported count is the number of entries actually added after startPos. A blank
            // nextCursor means no more pages.
            presenter.rootView.onDataLoaded(startPos, presenter.mDataList.size - startPos, isRefresh, t.nextCursor.isNotBlank())
        }
    }

}
