package com.rentetia.modulemodel.module.selfmodel

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libshare.ShareParamBean
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelDraftBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import com.rentetia.modulemodel.module.editgroup.EditModelV3Activity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig3
import org.greenrobot.eventbus.EventBus
import unnamed.AppRouter
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.CopyrightDialog
import unnamed.DensityUtils2
import io.reactivex.disposables.CompositeDisposable
import unnamed.GifLoaderHolder
import unnamed.GroupMemberView3
import unnamed.GroupModelListPresenter2
import unnamed.GroupModelRepository
import unnamed.LazyClickListener
import unnamed.MessageDialog2
import unnamed.ModelSharePresenter
import unnamed.ModelTracker
import unnamed.PagedListView
import unnamed.ShareCallback
import unnamed.SimpleUserInfoHolder
import unnamed.StaggeredGridItemDecoration
import org.greenrobot.eventbus.Subscribe
import unnamed.Throttle

class SelfModelListFragment : BaseCommonListFragment(), PagedListView {
    /**
     * Set in onCreate; createAdapter, onLazyLoad and other callers read it, so reaching them
     * before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: GroupMemberView3
    lateinit var mAdapter: ModelPrivateListAdapter
    /**
     * Called from setEmptyState with the presenter's empty flag; stays null until setEmptyListener
     * is called.
     */
    private var empty: ((Boolean) -> Unit)? = null
    /**
     * Receives the full adapter data list, checked and unchecked, on every selection change; the
     * receiver works out the checked subset itself.
     */
    private var changeListener: ((List<GroupModelSimpleBean<SimpleUserInfo>>) -> Unit)? = null

    /**
     * A single task reused for every check; it stays null until the first scheduleScrollCheck.
     */
    private var scrollCheckTask: ScrollCheckTask? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The repository and its CompositeDisposable are built on the first getRepository call, which
     * only happens when the share presenter is first needed.
     */
    private val repositoryLazy = lazy { createRepository() }
    private var operateDialog: ModelSharePresenter? = null

    private var currentPage = 1
    /**
     * Request code for the detail screen; onActivityResult sends every other code down a separate
     * branch.
     */
    private val requestCode=34

    fun setEmptyListener(emptyListener: (Boolean) -> Unit) {
        this.empty = emptyListener
    }

    /**
     * Adds the 5dp and 7dp spacing decoration before returning a vertical layout manager with two
     * columns; ScrollCheckTask casts the layout manager back to CustomStaggeredGridLayoutManager.
     */
    override fun createLayoutManager(): androidx.recyclerview.widget.RecyclerView.LayoutManager {
        recyclerView.addItemDecoration(
            StaggeredGridItemDecoration(
                QMUIDisplayHelper.dpToPx(5 ),
                QMUIDisplayHelper.dpToPx(7)
            )
        )
        return CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Built over presenter.getItems(), so the presenter must already be set; the placeholder
        // view is initialised first so it can serve as the adapter's empty view.
        val adapter =  ModelPrivateListAdapter(presenter.getItems(), 3).also {
            initPlaceholderView()
            it.emptyView = placeholderView?.getView()
        }
        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { baseAdapter, view, position ->

                if ( baseAdapter.getItem(position) !is GroupModelSimpleBean<*>) return@OnItemChildClickListener
                val item = baseAdapter.getItem(position) as GroupModelSimpleBean<SimpleUserInfo>
                if (!Throttle.isValidClick()) return@OnItemChildClickListener
                when (view.id) {
                    R.id.menuIv ->
                        if (adapter.selectMode) {
                            item.isCheck = !item.isCheck
                            mAdapter.notifyItemChanged(position)
                            notifySelectionChanged()
                        } else {
                            showItemMenu(
                                adapter.headerLayoutCount + position,
                                item
                            )
                        }

                    R.id.modelItemLayout ->
                        if (adapter.selectMode) {
                            item.isCheck = !item.isCheck
                            mAdapter.notifyItemChanged(position)
                            notifySelectionChanged()
                        } else {
                            // Uses requestCode 34, so results from the detail page land in the
                            // resultCode switch of onActivityResult.
                            AppRouter.openModelDetail(
                                this@SelfModelListFragment,
                                item.id,
                                requestCode = requestCode,
                                fromType = ModelFromType.F_DEFAULT.v
                            )
                            currentPage = 0
                        }

                    R.id.copyCl ->
                        when (item.copyright) {
                            2 -> {
                                AppRouter.openWebPage(
                                    this@SelfModelListFragment,
                                    "",
                                    AppConfig3.AppConfigAccessor.getDownloadUrl(item.id),
                                    11129
                                )
                            }
                            3 -> showCopyrightDialog()
                        }
                    R.id.modelTint -> {
                        // Code 105 routes the edit screen's result to the groupModel branch of
                        // onActivityResult.
                        EditModelV3Activity.launchFromFragment(
                            this@SelfModelListFragment,
                            item.id,
                            item.modelCount,
                            105
                        )
                        ModelTracker.create()
                            .trackEditModelStart("3", item.id)
                    }

                }
            }
        mAdapter = adapter
        // No item animator, so the notifyItemChanged calls made on every check toggle redraw in
        // place without a change animation.
        recyclerView.itemAnimator = null
        mAdapter.bindToRecyclerView(recyclerView)
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    fun showItemMenu(pos: Int, item: MultiItemEntity) {
        val delItem = LibDialogCommonItemBean(
            id = 2,
            name = resources.getString(com.rentetia.baselibrary.R.string.text_del)
        )
        // Drafts get only the delete entry; other items get edit followed by delete, so a draft
        // can never reach the edit cast below.
        val itemList: ArrayList<LibDialogCommonItemBean> = if (item is GroupModelDraftBean) {
            arrayListOf(delItem)
        } else {
            arrayListOf(
                LibDialogCommonItemBean(
                    id = 1,
                    name = resources.getString(com.rentetia.baselibrary.R.string.text_edit)
                ),
                delItem
            )
        }
        BottomListDialog(requireActivity())
            .showItems(itemList) {d, whichItem ->
                d.dismiss()
                // Dispatches on the item id, not the list index, so reordering itemList does not
                // change which action runs.
                when (itemList[whichItem].id){
                    1->{//编辑
                        editModelGroup(item as GroupModelSimpleBean<SimpleUserInfo>)
                    }
                    2->{//删除
                        showDeleteDialog(item)
                    }
                }
            }
    }
    /**
     * Asks for confirmation before deleting; only the right button deletes, through the lazily
     * created share presenter.
     */
    private fun showDeleteDialog(item: MultiItemEntity) {
        val dialog =
            MessageDialog2(
                requireActivity(),
                resources.getString(R.string.m_model_hint_del_model_group),
                leftClickListener = DialogInterface.OnClickListener { di, _ -> di.dismiss() },
                rightClickListener = DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                    getOperateDialog()?.deleteModel((item as GroupModelSimpleBean<SimpleUserInfo>).id)
                }
            )
        // Neither back nor an outside touch closes it, so one of the two buttons has to be chosen.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }


    /**
     * On the first visible load the list is empty, so a pull-to-refresh is triggered; later visits
     * only redraw the items already held.
     */
    override fun onLazyLoad() {
        if (presenter.getItems().isEmpty()) {
            refreshLayout?.autoRefresh()
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    fun setPresenter(presenter: GroupMemberView3) {
        this.presenter = presenter
    }

    override fun dispatchMsg(bundle: Bundle) {
        // Tags the bundle with this fragment's hashCode before the host forwards it to its
        // fragments.
        bundle.putInt("hashCode", hashCode())
        host?.postBundleToFragments(bundle)
    }

    override fun receiveMessage(bundle: Bundle) {
        // Only the "refresh" action is handled: scroll to the top first, then refresh; other
        // actions are ignored.
        if (bundle.containsKey("Action")) {
            when (bundle.getString("Action")) {
                "refresh" -> {
                    recyclerView.scrollToPosition(0)
                    autoRefresh()
                }
            }
        }
    }

    override fun autoRefresh() {
        refreshLayout?.autoRefresh()
    }

    fun selectAll(selectAll: Boolean) {
        // The safe cast skips items that are not GroupModelSimpleBean, and the listener then gets
        // the updated list.
        mAdapter.data.forEach { (it as? GroupModelSimpleBean<*>)?.isCheck = selectAll }
        mAdapter.notifyDataSetChanged()
        notifySelectionChanged()
    }

    fun setChangeListener(changeListener: (List<GroupModelSimpleBean<SimpleUserInfo>>) -> Unit) {
        this.changeListener = changeListener
    }

    fun getCheckedIds(): List<String> {
        // Keeps only items whose isCheck is true; an item whose id is missing maps to an empty
        // string.
        val checkedList = mAdapter.data
            .filter { (it as? GroupModelSimpleBean<*>)?.isCheck == true }
        return checkedList.map { (it as? GroupModelSimpleBean<*>)?.id ?: "" }
    }

    fun notifySelectionChanged() {
        // Casts every adapter item, so this relies on the data holding only GroupModelSimpleBean
        // entries.
        changeListener?.invoke(mAdapter.data.map { it as GroupModelSimpleBean<SimpleUserInfo> })
    }

    override fun showEmpty() {
        showLoadingDialog()
    }

    override fun showError() {
        dismissLoadingDialog()
    }

    override fun finishRefresh() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Returns early when the view is gone, because the placeholder and adapter would be touched
     * after destruction.
     */
    override fun onLoadSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        if (isViewDestroyed())return
        // The empty view is turned off in onViewReady and turned back on here, so it appears only
        // once a load has finished.
        mAdapter.isUseEmpty(true)
        if (isRefresh) {
            showEmptyState()
        }
        updateListData(index, len, isRefresh, hasMore)
        // Only a refresh with items restarts GIF handling; for example, a refresh of 20 items
        // resets the GIF loader and schedules a visibility check, while a load-more of 20 does
        // not.
        if (isRefresh && len > 0) {
            GifLoaderHolder.getInstance().reset()
            scheduleScrollCheck()
        }
    }

    override fun onItemsInserted(index: Int, len: Int) {
        // Offsets by the header count; with one header, index 0 and len 5 refresh adapter
        // positions 1 to 5.
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + index, len)
    }

    /**
     * The placeholder switches to the empty state only when the presenter's last item has been
     * removed.
     */
    override fun onItemsRemoved(index: Int, len: Int) {
        mAdapter.isUseEmpty(true)
        if (presenter.getItems().isEmpty()) {
            showEmptyState()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun deleteItems(ids: List<String>) {
        // Removes in place every item whose id is in ids, then redraws and reports the new
        // selection.
        mAdapter.data.removeAll { ids.contains((it as? GroupModelSimpleBean<*>)?.id ?: 0) }
        mAdapter.notifyDataSetChanged()
        notifySelectionChanged()
    }

    override fun setEmptyState(isEmpty: Boolean) {
        empty?.invoke(isEmpty)
    }

    /**
     * Hands the ids of all checked items to the presenter.
     */
    fun submitCheckedIds() {
        presenter.showMemberInfo(getCheckedIds())
    }

    fun getModelPresenter(): GroupMemberView3 {
        return presenter
    }

    /**
     * While selecting, pull-to-refresh and load-more are disabled so the list does not reload
     * under the user's selection.
     */
    fun setEditMode(isEdit: Boolean) {
        mAdapter.selectMode = isEdit
        mAdapter.notifyDataSetChanged()
        refreshLayout?.setEnableRefresh(!isEdit)
        refreshLayout?.setEnableLoadMore(!isEdit)
        notifySelectionChanged()
    }

    /**
     * Any code other than 34 is either the edit screen (105), whose serialized groupModel goes to
     * showGroupMembers, or is passed to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != this.requestCode){
            if (requestCode==105){
                if (data != null) {
                    val groupModel = data.getSerializableExtra("groupModel")
                    if (groupModel != null && groupModel is GroupModelItemBean) {
                        presenter.showGroupMembers(groupModel.getGroupModelSimpleBean())
                    }
                }
            }else{
                super.onActivityResult(requestCode, resultCode, data)
            }
            return
        }
        // From the detail page, 104 passes the returned bean to showGroupDetail, 102 and 103 pass
        // it to showGroupMembers, and other result codes are ignored.
        when (resultCode) {
            104 -> {
                val infoBean = data?.getSerializableExtra("aRouterModelInfo")
                if (infoBean != null && infoBean is GroupModelSimpleBean<*>) {
                    presenter.showGroupDetail((infoBean as GroupModelSimpleBean<SimpleUserInfo>))
                }
            }

            102,
            103 -> {
                val infoBean = data?.getSerializableExtra("aRouterModelInfo")
                if (infoBean != null && infoBean is GroupModelSimpleBean<*>) {
                    presenter.showGroupMembers((infoBean as GroupModelSimpleBean<SimpleUserInfo>))
                }
            }
        }
    }


    /**
     * Removes any pending run before posting again, so no more than one check is ever queued on
     * the handler.
     */
    private fun scheduleScrollCheck() {
        scrollCheckTask?.let { handler.removeCallbacks(it) }

        // The task is created once, so it keeps the adapter and RecyclerView it was given on the
        // first call.
        if (scrollCheckTask == null) {
            scrollCheckTask = ScrollCheckTask(mAdapter, recyclerView)
        }

        scrollCheckTask?.let {
            // The 300 ms delay lets layout settle after a refresh or a scroll stop before visible
            // positions are read.
            handler.postDelayed(it, 300)
        }
    }

    /**
     * Runnable posted on the main-thread handler that reports the visible range to the adapter so
     * GIFs can load.
     */
    class ScrollCheckTask(
        val adapter: ModelPrivateListAdapter,
        val recyclerView: RecyclerView
    ) : Runnable {

        override fun run() {
            val layoutManager: StaggeredGridLayoutManager = recyclerView.layoutManager as CustomStaggeredGridLayoutManager
            layoutManager.let {
                // Each call fills an array with one position per span; with spans 2, first [4,5]
                // and last [10,11] give the range 4 to 11.
                val firstPos = it.findFirstVisibleItemPositions(IntArray(it.spanCount))
                val lastPos = it.findLastVisibleItemPositions(IntArray(it.spanCount))
                adapter.loadVisibleGifs(
                    recyclerView,
                    System.currentTimeMillis().toInt(),
                    firstPos?.get(0) ?: 0,
                    lastPos?.get(lastPos.size - 1) ?: 0
                )
            }
        }
    }

    private fun addScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs only once scrolling
                // has stopped.
                if(newState == 0) scheduleScrollCheck()
            }
        })
    }

    /**
     * The presenter is set before the adapter exists, because createAdapter reads its items; it is
     * also registered as a lifecycle observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setPresenter(GroupModelListPresenter2(this))
        addLifecycleObserver(getModelPresenter())
    }

    /**
     * Drops a pending check so it cannot run against a detached fragment, and stops EventBus
     * delivery.
     */
    override fun onDetach() {
        scrollCheckTask?.let { handler.removeCallbacks(it) }
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * Runs on the main thread; for each recommend item whose author matches the event's user,
     * copies the new relationship and redraws that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SimpleUserInfoHolder) {
        presenter.getItems().forEachIndexed { index, multiItemEntity ->
            if (multiItemEntity is HomeRecommendBean && multiItemEntity.model?.authorInfo?.userId == event.userInfo.userId) {
                multiItemEntity.model?.authorInfo?.relationship =
                    event.userInfo.relationship
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    private fun editModelGroup(item: GroupModelSimpleBean<SimpleUserInfo>) {
        EditModelV3Activity.launchFromFragment(
            this@SelfModelListFragment,
            item.id,
            item.modelCount,
            105
        )
    }

    /**
     * This can be called before onCreate, which is why the presenter is checked for initialisation
     * before use.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        cancelScrollCheck()
        if(::presenter.isInitialized) presenter.setUserVisible(isVisibleToUser)
    }

    private fun cancelScrollCheck() {
        // Removes a pending check only when the fragment is not resumed, not visible to the user,
        // or hidden.
        if (!isResumed || !userVisibleHint || isHidden) scrollCheckTask?.let { handler.removeCallbacks(it) }
    }

    override fun hasMore(): Boolean {
        // Returns true only while the page is both visible to the user and resumed.
        return userVisibleHint&& isResumed
    }

    /**
     * A toast is shown for every failure; the error view with its retry button appears only when a
     * refresh fails with an empty list.
     */
    override fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (isViewDestroyed())return
        mAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(
            RetrofitThrowable.create(errorCode, errorMsg)
        )

        if (isRefresh&& mAdapter.data.isEmpty()) {
            showErrorView(errorCode, errorMsg)
            placeholderView?.setButtonClickListener(object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    // Retry asks the presenter for a fresh first page.
                    getModelPresenter().refresh()
                }
            })
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The footer is always updated as a refresh, with hasMore taken from the presenter.
     */
    override fun onLoadCompleted(len: Int, hasMore: Boolean) {
        if (isViewDestroyed())return
        updateFooter(isRefresh = true, hasMore = hasMore)
        (recyclerView.adapter)?.notifyDataSetChanged()
    }

    override fun getViewContext(): Context? {
        return context
    }

    /**
     * 创建仓库
     */
    private fun createRepository(): GroupModelRepository {
        return GroupModelRepository(CompositeDisposable())
    }
    private fun getRepository(): GroupModelRepository {
        return repositoryLazy.value
    }
    /**
     * Creates the share presenter once and caches it; it uses the shared repository and loading
     * dialog and follows this fragment's lifecycle.
     */
    private fun getOperateDialog(): ModelSharePresenter? {
        if (operateDialog == null) {
            operateDialog = ModelSharePresenter(getRepository(), this).also {
                it.setLoadingDialog(getLoadingDialog())
                this.addLifecycleObserver(it)
                it.setListener(object : ShareCallback {
                    override fun onTypeChanged(type: Int) {
                    }

                    override fun onGroupShareChanged(id: String, isShare: Boolean) {
                    }

                    override fun onOptionSelected(which: Int) {
                    }

                    // Of all the callbacks only deletion acts: the presenter gets a bean holding
                    // just the deleted group's id.
                    override fun onIdDeleted(groupId: String) {
                        getModelPresenter().showGroupDetail(GroupModelSimpleBean<SimpleUserInfo>(groupId))
                    }

                    override fun onIdAdded(id: String) {
                    }

                    override fun onShareParamsChanged(share: ShareParamBean, infoBean: GroupModelSimpleBean<SimpleUserInfo>) {
                    }

                    override fun onIdClicked(id: String) {
                    }
                })
            }
        }
        return operateDialog
    }
    /**
     * Dismissable notice with a single confirm button styled as a 30dp-high gradient button with
     * 38dp margins.
     */
    private fun showCopyrightDialog() {
        CopyrightDialog(
            requireContext(),
            getString(R.string.m_model_text_copyright),
            okText = resources.getString(com.rentetia.baselibrary.R.string.text_next_ok),
            confirmListener = { d, _ ->
                d.dismiss()
            })
            .also {
                it.setButtonBackground(com.rentetia.baselibrary.R.drawable.bg_selector_btn_gradient_radius_19)
                it.setButtonHeight(DensityUtils2.dp2px(30f))
                it.setButtonTextColor(
                    ContextCompat.getColor(
                        it.getContext(),
                        com.rentetia.ui.R.color.textNormalColor
                    )
                )
                it.setButtonMargin(DensityUtils2.dp2px(38f))
            }.also {
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(true)
            }.show()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Keeps the empty view hidden until the first load result arrives, and starts listening
        // for scroll stops.
        mAdapter.isUseEmpty(false)
        addScrollListener()
    }

    /**
     * 设置空态界面的图片与文案
     */
    private fun showEmptyState() {
        placeholderView?.showEmpty(
            com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model,
            text = getString(R.string.m_model_empty_text_no_data)
        )
        // The empty state has no action button; it is hidden with an empty label.
        placeholderView?.setButton("", View.GONE)
    }

    /**
     * Builds a fragment with no arguments; the presenter is only created in onCreate.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SelfModelListFragment {
            return SelfModelListFragment()
        }
    }
}
