/*
 * Shows the current user's uploaded models, and drafts, in a two-column staggered grid. The list
 * itself belongs to a ModelGroupPresenter2 built in onCreate. The adapter is created from that
 * presenter's items and is always rebound as a whole. The presenter reports back through the view
 * callbacks here: loads, errors and range changes each end in updateEmptyState, which toggles the
 * adapter's empty view. Item clicks lead to menus, likes, dialogs or detail screens. Activity
 * results come back by request code and are fed into the presenter. After a refresh, or when
 * scrolling stops, a delayed runnable asks the adapter to load the GIFs in the visible range.
 */
package com.rentetia.modulemodel.module.minestorage.upload

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.GroupModelState
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelDraftBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.module.editgroup.EditModelV3Activity
import com.rentetia.modulemodel.module.minestorage.upload.adapter.WorkModelListAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import unnamed.AppConfig3
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.CommonEmptyViewHelper
import unnamed.CopyrightDialog
import unnamed.DensityUtils
import unnamed.DensityUtils2
import io.reactivex.disposables.CompositeDisposable
import unnamed.DraftModelManager
import unnamed.FormatUtils
import unnamed.GifLoaderHolder
import unnamed.StaggeredGridItemDecoration
import unnamed.GroupMemberView
import unnamed.GroupModelRepository
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.ModelGroupListPresenter
import unnamed.ModelGroupPresenter2
import unnamed.ModelSharePresenter
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import unnamed.ShareCallback
import unnamed.Throttle

/**
 * 自己已上传的模型列表
 *
 */
open class ModelUploadedListFragment : BaseCommonListFragment(), GroupMemberView {

    /**
     * Request code passed to openModelDetail; onActivityResult reads result codes 102/103 (update
     * the item) and 104 (remove the item) under it.
     */
    val requestCodeRouter = 34
    /**
     * Results arriving under this code with resultCode -1 (RESULT_OK) trigger a full presenter
     * refresh.
     */
    val requestCodeRefresh = 262
    /**
     * Assigned in onCreate before anything reads it; isPresenterInitialized lets receiveMessage
     * skip work until then.
     */
    open lateinit var presenter: ModelGroupPresenter2
    /**
     * Assigned at the end of createAdapter, so every method that touches mAdapter needs the
     * adapter to have been created first.
     */
    lateinit var mAdapter: WorkModelListAdapter
    private lateinit var mGroupModelRepository: GroupModelRepository
    /**
     * Read from the "params_type" argument in onCreate; it picks the empty-state text and decides
     * whether detail screens open in IMAGE_3D mode.
     */
    private var groupType: ModelGroupType = ModelGroupType.NORMAL
    private var draftHelper: DraftModelManager? = null
    /**
     * Built on the first call to scheduleVisibleReport and then reused; any pending post is
     * removed before it is posted again.
     */
    private var reportRunnable: VisibleRangeReporter? = null
    private val mHandler = Handler(Looper.getMainLooper())
    private var modelOperator: ModelSharePresenter? = null
    /**
     * Built once and then cached; showRemovedDialog replaces its right-button action and message
     * on every call.
     */
    private var removedDialog: MessageDialog2? = null
    /**
     * Stays null until updateEmptyState first runs, then holds whether the presenter list was
     * empty at the last check.
     */
    private var isEmpty: Boolean? = null

    /**
     * Builds the share presenter lazily and caches it, sharing this fragment's loading dialog and
     * lifecycle. Of its callbacks, only onIdDeleted does anything: it forwards the deleted id to
     * the list presenter. Delete requests started in showDeleteDialog and showRemovedDialog
     * therefore reach the list through this path.
     */
    private fun getModelOperator(): ModelSharePresenter? {
        if (modelOperator == null) {
            modelOperator = ModelSharePresenter(
                mGroupModelRepository,
                this
            ).apply {
                setLoadingDialog(this@ModelUploadedListFragment.loadingDialog)
                this@ModelUploadedListFragment.addLifecycleObserver(this)
                setListener(object : ShareCallback {
                    override fun onTypeChanged(
                        type: Int
                    ) {
                    }

                    override fun onGroupShareChanged(
                        groupId: String,
                        isChecked: Boolean
                    ) {
                    }

                    override fun onOptionSelected(which: Int) {}
                    override fun onIdDeleted(
                        groupId: String
                    ) {
                        // Only the id is filled in, so the list presenter has to find its entry by
                        // id.
                        this@ModelUploadedListFragment.presenter.removeModel(
                            GroupModelSimpleBean(id = groupId)
                        )
                    }

                    override fun onIdAdded(
                        groupId: String
                    ) {
                    }


                    override fun onShareParamsChanged(
                        shareBean: ShareParamBean,
                        groupModelSimpleBean: GroupModelSimpleBean<SimpleUserInfo>
                    ) {
                    }

                    override fun onIdClicked(
                        groupId: String
                    ) {
                    }
                })
            }
        }
        return modelOperator
    }


    /**
     * A failed load stops the spinner and shows a toast in every case. The error view and the
     * empty-state sync happen only on a refresh, so a failed load-more leaves the items already
     * shown in place.
     */
    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            updateEmptyState()
        }
    }

    /**
     * Example: a refresh that returns 0 items shows the empty placeholder and syncs the empty
     * state, but schedules no GIF report. A refresh that returns 8 items resets the GIF loader and
     * schedules the report. A load-more of any size only updates the list data.
     */
    override fun onDataLoaded(index: Int, len: Int, isRfresh: Boolean, hasMore: Boolean) {
        updateListData(index, len, isRfresh, hasMore)
        if (isRfresh && len == 0) {
            showEmptyView2()
        }
        if (isRfresh) {
            updateEmptyState()
        }
        if (isRfresh && len > 0) {
            GifLoaderHolder.getInstance().reset()
            scheduleVisibleReport()
        }

    }

    override fun notifyItemRangeInserted(
        index: Int,
        len: Int
    ) {
        // Called for an upload added at the top; the whole list is rebound.
        mAdapter.notifyDataSetChanged()
    }

    // 范围删除
    override fun notifyItemRangeRemoved(index: Int, len: Int) {
        // 处理空数据状态
        if (presenter.getItems().isEmpty()) {
            showEmptyView2()
        }
        // The whole list is rebound instead of only the removed range, then the adapter's empty
        // view follows the list size. The log line prints the presenter and adapter counts side by
        // side.
        this.mAdapter.notifyDataSetChanged()
        updateEmptyState()
        LogUtils.d("${presenter.getItems().size}+++++++${mAdapter.data.size}-------Remove")
    }

    // 范围增加
    override fun notifyItemRangeChanged3(index: Int, len: Int) {
        // An added range is handled the same way as a removal: full rebind, then the empty-state
        // sync.
        this.mAdapter.notifyDataSetChanged()
        updateEmptyState()
        LogUtils.d("${presenter.getItems().size}+++++++${mAdapter.data.size}-------add")
    }

    /**
     * Never hides the placeholder outright; if the list is still empty, updateEmptyState keeps the
     * empty view on.
     */
    override fun hideEmptyView() {
        updateEmptyState()
    }

    override fun showEmptyView() {
        // 处理空数据状态
        if (presenter.getItems().isEmpty()) {
            // Same steps as notifyItemRangeRemoved: placeholder text only when the list is empty,
            // then rebind and sync.
            showEmptyView2()
        }
        this.mAdapter.notifyDataSetChanged()
        updateEmptyState()
        LogUtils.d("${presenter.getItems().size}+++++++${mAdapter.data.size}-------------")
    }

    /**
     * Only the NORMAL type gets the uploaded-specific text; every other group type gets the
     * generic no-data text. The placeholder's button is always hidden.
     */
    open fun showEmptyView2() {
        placeholderView?.apply {
            val textResId = if (this@ModelUploadedListFragment.groupType != ModelGroupType.NORMAL) {
                R.string.m_model_empty_text_no_data
            } else {
                R.string.m_model_empty_text_no_data_uploaded
            }
            showEmpty(
                com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model,
                text = this@ModelUploadedListFragment.getString(textResId)
            )
        }
        placeholderView?.setButton("", View.GONE)
    }


    /**
     * Request code 105 is handled in onActivityResult, which reads the edited group from the
     * "groupModel" extra.
     */
    fun goEditModel(item: GroupModelSimpleBean<SimpleUserInfo>) {
        EditModelV3Activity.launchFromFragment(
            this,
            item.id,
            item.modelCount,
            105
        )
    }

    /**
     * A refresh request here only resyncs the empty view; it does not reload data.
     */
    override fun refreshList() {
        updateEmptyState()
    }

    /**
     * The list cannot load without a login: the refresh ends and the placeholder stands in the
     * list.
     */
    fun setNeedLogin(needLogin: Boolean) {
        finishLoading(true)
        // true turns the adapter's empty view (the placeholder) on and false turns it off.
        mAdapter.isUseEmpty(needLogin)
    }

    /**
     * Requires the presenter's list to be an ArrayList, since it is cast before clearing. The
     * empty view is not resynced here.
     */
    fun clearData() {
        (presenter.getItems() as ArrayList<MultiItemEntity>).clear()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The single place where the adapter's empty-view flag is derived from the presenter list.
     * Most callbacks above end by calling it.
     */
    fun updateEmptyState() {
        isEmpty = presenter.getItems().isEmpty()
        mAdapter.isUseEmpty(isEmpty == true)
        mAdapter.notifyDataSetChanged()
    }


    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The empty view starts off so that the placeholder stays hidden until the first load
        // decides. With the item animator removed, the frequent full rebinds redraw without change
        // animations.
        mAdapter.isUseEmpty(false)
        recyclerView.itemAnimator = null
        addScrollReporter()
    }

    /**
     * Debounces the visible-range report. Example: scrolling goes idle at 0 ms and again at 100
     * ms. The first post is removed, so the report runs once, at 400 ms.
     */
    private fun scheduleVisibleReport() {
        // 取消之前的
        reportRunnable?.let { mHandler.removeCallbacks(it) }
        if (reportRunnable == null) reportRunnable = VisibleRangeReporter(mAdapter, recyclerView)
        reportRunnable?.let {
            mHandler.postDelayed(it, 300)
        }
    }

    private fun addScrollReporter() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the change to idle schedules a report; dragging and settling do not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleVisibleReport()
                }
            }
        })
    }

    /**
     * Called from both onPause and onResume. It drops a pending report whenever the fragment is
     * not resumed, lacks the user-visible hint, or is hidden.
     */
    private fun cancelReportIfHidden() {
        if (!isResumed || !userVisibleHint || isHidden) reportRunnable?.let { mHandler.removeCallbacks(it) }
    }


    /**
     * 停止滚动或刷新后，处理所有可见item
     */
    class VisibleRangeReporter(val adapter: WorkModelListAdapter, val recyclerView: RecyclerView) :
        Runnable {
        /**
         * Relies on createLayoutManager having installed a CustomStaggeredGridLayoutManager. The
         * range runs from the first span's first visible item to the last span's last one.
         * Example: first positions [4,5] and last positions [9,10] give 4..10. The current time,
         * truncated to Int, goes along with it.
         */
        override fun run() {
            val layoutManager = recyclerView.layoutManager as CustomStaggeredGridLayoutManager
            val firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.spanCount))
            val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount))
            adapter.loadVisibleGifs(
                recyclerView, System.currentTimeMillis().toInt(),
                firstVisibleItemPositions?.get(0) ?: 0,
                lastVisibleItemPositions?.get(lastVisibleItemPositions.size - 1) ?: 0
            )
        }

    }


    /**
     * 布局管理器
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {

        // 2.5dp of horizontal padding on the list, plus the 5dp decoration between items, sets the
        // grid spacing.
        recyclerView.setPadding(
            DensityUtils.dpToPx(2.5f),
            0,
            DensityUtils.dpToPx(2.5f),
            0
        ) //左右边设置
        val itemDecoration =
            StaggeredGridItemDecoration(QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(5))
        recyclerView.addItemDecoration(itemDecoration)

        // Two vertical columns; VisibleRangeReporter reads span arrays sized from this span count.
        return CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * 子类可以根据需要重写
     */
    open fun isRefreshEnabled(): Boolean {
        return true
    }


    fun isPresenterInitialized(): Boolean {
        return ::presenter.isInitialized
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    /**
     * The value is passed to the adapter; type 2 also restyles the placeholder in createAdapter.
     */
    open fun getListType(): Int {
        return 0
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter is built on the presenter's item list, so onCreate must already have created
        // the presenter.
        val adapter = WorkModelListAdapter(
            presenter.getItems(),
            getListType()
        )
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val item = quickAdapter.getItem(position) as? MultiItemEntity
                ?: return@setOnItemChildClickListener
            // Checked after the item is resolved, so taps in quick succession on any child view
            // are dropped.
            if (!Throttle.tryAcquire()) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.menuIv -> {
                    // The header count is added so that the menu receives an adapter position
                    // rather than a data index.
                    showItemMenu(adapter.headerLayoutCount + position, item)
                    return@setOnItemChildClickListener
                }

                R.id.categoryLayer -> {
                    if (item is GroupModelSimpleBean<*>) {
                        // The rejection-reason dialog opens only when the item carries a remark
                        // name; an empty name ignores the tap.
                        val remark = item.remark?.name ?: ""
                        if (remark.isEmpty()) {
                            return@setOnItemChildClickListener
                        }
                        MessageDialog2(
                            requireActivity(),
                            remark,
                            getString(com.rentetia.ui.R.string.ui_text_reason_for_rejection),
                            null,
                            rightText = getString(com.rentetia.baselibrary.R.string.got_it),
                            rightClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                                dialogInterface.dismiss()
                            }).apply {
                            setMessageSize(DensityUtils2.dpToPx(250f))
                        }
                            .show()
                    }
                }
                // 点赞
                R.id.modelLikeActionLayout -> {
                    // The like UI is updated before the request is sent. The raw data position is
                    // passed here; toggleLikeState adds the header count itself.
                    if (LoginManager.ensureLoggedIn(this, 3) && item is GroupModelSimpleBean<*>) {
                        val modelItem = item as GroupModelSimpleBean<SimpleUserInfo>
                        // 判断是否屏蔽
                        if (RelationshipUtil.isBlockRelation(
                                modelItem.authorInfo?.blackRelationship ?: 0
                            )
                        ) {
                            // 加入屏蔽名单
                            showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                        } else {
                            // 先更新界面上的点赞状态
                            toggleLikeState(modelItem, position, true)
                            // 请求接口点赞
                            presenter.likeModel(modelItem, position)
                        }
                    }
                }
                // 不允许转载
                R.id.copyCl -> {
                    if(item is GroupModelSimpleBean<*>){
                        item as GroupModelSimpleBean<SimpleUserInfo>
                        val status  = item.copyright
                        if(status ==2){
                            RouteNavigator.openWebPage(
                                this,
                                "",
                                AppConfig3.AppConfigAccessor.getDownloadUrl(item.id),
                                11129,
                            )
                        }else if(status == 3){
                            showCopyrightDialog()
                        }
                    }
                }

                else -> when (item.itemType) {
                    // itemType 1 marks a draft, which the draft helper edits. Every other type is
                    // treated as an uploaded model.
                    1 -> {
                        draftHelper?.editDraft(item as GroupModelDraftBean)
                    }

                    else -> {
                        val groupModel = item as? GroupModelSimpleBean<*>
                        // An off-shelf model opens the removed dialog instead of its detail
                        // screen.
                        if(groupModel!=null && groupModel.status==GroupModelState.OffShelf.v){
                            showRemovedDialog(item  as GroupModelSimpleBean<SimpleUserInfo> )
                        }else{
                            val mid = (item as GroupModelSimpleBean<*>).id
                            // The detail screen's result comes back under requestCodeRouter.
                            // isImage3d is true only for the IMAGE_3D group type.
                            RouteNavigator.openModelDetail(
                                this,
                                mid,
                                requestCode = requestCodeRouter,
                                fromType = getModelFromType().v,
                                isImage3d = groupType == ModelGroupType.IMAGE_3D
                            )
                        }
                    }
                }
            }


        }
        initPlaceholderView()
        // List type 2 switches the placeholder to its alternate empty style before it becomes the
        // adapter's empty view.
        if (getListType() == 2) {
            placeholderView?.let {
                (it as CommonEmptyViewHelper).setEmptyStyle()
            }
        }
        adapter.setEmptyView(placeholderView?.getView())
        mAdapter = adapter
        @Suppress("UNCHECKED_CAST")
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. A draft is removed from
     * the list and from the draft store right away. An uploaded model is deleted through the share
     * presenter, whose onIdDeleted later removes it from the list.
     */
    fun showDeleteDialog(item: MultiItemEntity) {
        MessageDialog2(
            requireActivity(),
            resources.getString(R.string.m_model_hint_del_model_group),
            leftClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            },
            rightClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
                if (item.itemType == 1) {
                    (presenter.getItems() as ArrayList<MultiItemEntity>).remove(item)
                    mAdapter.notifyDataSetChanged()
                    draftHelper?.deleteDraft(item as GroupModelDraftBean)
                } else {
                    getModelOperator()?.deleteModel((item as GroupModelSimpleBean<SimpleUserInfo>).id)
                }
            }).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Drafts get only Delete (id 2); other items get Edit (id 1) and Delete. The action is chosen
     * by menu[which].id, not by index. Example: for a draft, which 0 maps to id 2, which is
     * delete.
     */
    open fun showItemMenu(pos: Int, item: MultiItemEntity) {
        val deleItem = LibDialogCommonItemBean(
            2,
            name = resources.getString(com.rentetia.baselibrary.R.string.text_del)
        )
        val menu: ArrayList<LibDialogCommonItemBean>
        if (item is GroupModelDraftBean) {
            menu = arrayListOf(
                deleItem
            )
        } else {
            menu = arrayListOf(
                LibDialogCommonItemBean(
                    1,
                    name = resources.getString(com.rentetia.baselibrary.R.string.text_edit)
                ),
                deleItem
            )
        }
        BottomListDialog(requireActivity()).setItems(
            menu
        ) { dialog, which ->
            dialog.dismiss()
            when (menu[which].id) {

                //编辑
                1 -> {
                    if (item.itemType == 1) {
                        draftHelper?.editDraft(item as GroupModelDraftBean)
                    } else {
                        goEditModel(item as GroupModelSimpleBean<SimpleUserInfo>)
                    }
                }
                //删除
                2 -> {
                    showDeleteDialog(item)
                }
            }
        }
    }

    override fun receiveMessage(bundle: Bundle) {
        // Reacts only to the "Action"="refresh" message, and only once the presenter exists: it
        // scrolls to the top, then pulls to refresh.
        if (isPresenterInitialized() && bundle.containsKey("Action") && bundle.getString(
                "Action"
            ) == "refresh"
        ) {
            recyclerView.scrollToPosition(0)
            refreshLayout?.autoRefresh()
        }
    }

    fun notifyParent() {
        dispatchMsg(Bundle())
    }

    /**
     * Changes in draft visibility are forwarded to presenter.handleRefresh with the same nullable
     * flag.
     */
    open fun initDraftHelper() {
        this.draftHelper = DraftModelManager(this,
            object : DraftModelManager.DraftListener {
                override fun notifyVisible(isRefresh: Boolean?) {
                    presenter.handleRefresh(isRefresh)
                }
            },
            groupType
        )
    }

    override fun onLazyLoad() {
        // The draft helper is unregistered before the base lazy load runs.
        draftHelper?.unregister()
        super.onLazyLoad()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The draft helper gets the first chance at every result; if it returns true, nothing else
        // runs.
        if (draftHelper?.handleActivityResult(requestCode, resultCode, data) == true) {
            return
        }
        // A recognised request code whose checks fail just falls out of the when without reaching
        // super. Example: requestCodeRouter with resultCode 0 does nothing at all. Only
        // unrecognised codes are passed on to super.
        when (requestCode) {
            requestCodeRouter -> {
                when (resultCode) {
                    102, 103 -> {
                        val modelInfo = data?.getSerializableExtra("aRouterModelInfo")
                        if (modelInfo is GroupModelSimpleBean<*>) {
                            presenter.updateModel(modelInfo as GroupModelSimpleBean<SimpleUserInfo>, true)
                            return
                        }
                    }

                    104 -> {
                        val modelInfo = data?.getSerializableExtra("aRouterModelInfo")
                        if (modelInfo is GroupModelSimpleBean<*>) {
                            presenter.removeModel(modelInfo as GroupModelSimpleBean<SimpleUserInfo>)
                            return
                        }
                    }
                }
            }

            requestCodeRefresh -> {
                if (resultCode == -1) {
                    presenter.refresh()
                    return
                }
            }

            105 -> {
                val groupModel = data?.getSerializableExtra("groupModel")
                if (groupModel is GroupModelItemBean) {
                    presenter.updateModel(groupModel.getGroupModelSimpleBean(), true)
                    return
                }
            }

            // Code 1124 with RESULT_OK scrolls to the top and refreshes, the same as the refresh
            // message.
            1124 -> {
                if (resultCode == -1) {
                    recyclerView.scrollToPosition(0)
                    refreshLayout?.autoRefresh()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * Order matters here. groupType must be read before the draft helper is built, the helper must
     * exist before createPresenter receives it, and the presenter is registered as a lifecycle
     * observer before init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGroupModelRepository = GroupModelRepository(CompositeDisposable())
        groupType = arguments?.getSerializable("params_type") as ModelGroupType?
            ?: ModelGroupType.NORMAL
        initDraftHelper()
        presenter = createPresenter(groupType, mGroupModelRepository, draftHelper)
        addLifecycleObserver(this.presenter)
        presenter.init()
    }

    /**
     * Subclasses can override this to supply a different list presenter; the default is a
     * ModelGroupListPresenter for the given group type.
     */
    open fun createPresenter(
        type: ModelGroupType,
        groupModelRepository: GroupModelRepository,
        draftHelper: DraftModelManager?
    ): ModelGroupPresenter2 {
        return ModelGroupListPresenter(this, groupModelRepository, type, draftHelper)
    }

    /**
     * Sent as fromType when opening a model detail; subclasses can override it.
     */
    open fun getModelFromType(): ModelFromType {
        return ModelFromType.F_UPLOADED
    }


    override fun onDetach() {
        // Removes any pending visible-range report before the fragment detaches.
        reportRunnable?.let {
            mHandler.removeCallbacks(it)
        }
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        cancelReportIfHidden()
    }

    override fun onResume() {
        super.onResume()
        cancelReportIfHidden()

    }

    override fun getHostContext(): Context? {
        return context
    }

    /**
     * Flips the like flag and adjusts the count, which never goes below 0. Example: a liked item
     * with likeNum 0 becomes unliked and stays at 0. Only a bound, on-screen holder is patched
     * directly; others show the new values when rebound from the item.
     */
    override fun toggleLikeState(
        item: GroupModelSimpleBean<SimpleUserInfo>,
        position: Int,
        isAnim: Boolean
    ) {
        if (item.isLike) {
            item.isLike = false
            item.likeNum -= 1
            if (item.likeNum < 0) item.likeNum = 0
        } else {
            item.isLike = true
            item.likeNum += 1
        }
        // 查找指定位置 ViewHolder
        val viewHolder =
            recyclerView.findViewHolderForAdapterPosition(position + mAdapter.headerLayoutCount)
        if (null != viewHolder) {
            // 获取控件并修改状态
            viewHolder.itemView?.apply {
                findViewById<SVGLikeView>(R.id.m_model_modelLike)?.setLikeState(
                    item.isLike,
                    isAnim,
                    LikeIndex.LIKE_COMMENT
                )
                findViewById<AppCompatTextView>(R.id.m_model_modelLikeNum).apply {
                    // A count of 0 shows blank text rather than "0"; the colour follows the new
                    // like state.
                    if (item.likeNum == 0) {
                        text = ""
                    } else {
                        text = FormatUtils.formatCountNullable(item.likeNum)
                    }
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            if (item.isLike) {
                                com.rentetia.ui.R.color.c_FF3764
                            } else {
                                com.rentetia.ui.R.color.dn_black_999999
                            }
                        )
                    )
                }
            }

        }
    }

    private fun showCopyrightDialog(){
        // Only a confirm button is set, and the dialog closes on cancel or on an outside touch.
        val dialog = CopyrightDialog(
            context = requireContext(),
            describe = getString(R.string.m_model_text_copyright),
            okText = this.resources.getString(
                com.rentetia.baselibrary.R.string.text_next_ok),
            confirmListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            }).apply{
            setButtonBackground(com.rentetia.baselibrary.R.drawable.bg_selector_btn_gradient_radius_19)
            setCornerRadius(DensityUtils2.dpToPx(30f))
            setButtonTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.textNormalColor))
            setButtonHeight(DensityUtils2.dpToPx(38f))
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        dialog.show()
    }

    /**
     * The dialog is created once, with its left button leading to the "modelRemove" feedback page.
     * Its right action and message are replaced on every call, so they always refer to the item
     * passed in rather than the first one shown.
     */
    fun showRemovedDialog(groupItem:GroupModelSimpleBean<SimpleUserInfo>){
        if(null == removedDialog){
            val dialog = MessageDialog2(
                requireContext(),
                "",
                getString(R.string.m_model_removed_title),
                getString(com.rentetia.baselibrary.R.string.m_model_customer_sevice),
                DialogInterface.OnClickListener { _, _ ->
                    removedDialog?.dismiss()
                    activity?.let { RouteNavigator.canOpenFeedback(it, "modelRemove") }
                },
                getString(R.string.m_model_delete_child)
            )
            // 特殊设置
            dialog.binding.messageView.setTextColor(ContextCompat.getColor(dialog.context, com.rentetia.ui.R.color.textNormalColor))
            removedDialog = dialog
        }
        removedDialog?.setRightClickAction(DialogInterface.OnClickListener { _, _ ->
            removedDialog?.dismiss()
            // Deleting goes through the share presenter's confirmation; on success, onIdDeleted
            // removes the item from the list.
            getModelOperator()?.showDeleteConfirm(groupItem.id)
        })
        removedDialog?.setMessageContent(groupItem.remark?.name ?: "")
        removedDialog?.show()
    }

    companion object
}
