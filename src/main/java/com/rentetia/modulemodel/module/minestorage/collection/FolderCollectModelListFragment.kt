/*
 * Shows the models collected in one folder as a two-column staggered grid, driven by the LiveData
 * streams of a fragment-scoped ModelCollectViewModel. onViewReady subscribes to those streams,
 * reads the folder, list type and author from the arguments and passes them to the ViewModel in
 * one call; paging calls go straight to the ViewModel. The companion-object functions receive the
 * fragment explicitly and do most of the state handling: list results, like feedback, folder
 * edits, moves and pick results. Each folder change goes through setFolderResult, which refreshes
 * the header count and title and stores the new folder as the activity result. When scrolling
 * stops, a 300 ms delayed runnable loads GIFs for the visible range; it is removed on pause,
 * detach and view destruction.
 */
package com.rentetia.modulemodel.module.minestorage.collection

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.collection.helper.ModelCollectFolderHelper
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation
import com.rentetia.modulemodel.module.modelpick.CollectFolderModelPickListActivity
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelCollectListAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.greenrobot.eventbus.ThreadMode
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.DensityUtils2
import unnamed.ExposureReporter
import unnamed.GifLoaderHolder
import unnamed.LazyClickListener
import unnamed.LikeEvent
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.ModelCollectViewModel
import unnamed.RelationshipUtil
import unnamed.ReportHelper
import unnamed.RouteNavigator
import unnamed.StaggeredGridItemDecoration
import unnamed.Throttle
import unnamed.UserProfileNavigator
import unnamed.ErrorCodes
import unnamed.clickWithTrigger
import unnamed.formatCountNullable
import org.greenrobot.eventbus.EventBus
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import org.greenrobot.eventbus.Subscribe

class FolderCollectModelListFragment : BaseCommonListFragment() {
    /**
     * Bound to the main looper, so the delayed exposure runnable always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so onDestroyView can dismiss a remove dialog that is still showing.
     */
    private var dialog: MessageDialog2? = null

    /**
     * The count label in the list header; it exists only while a header was built by
     * createHeaderView, otherwise updateCountView does nothing.
     */
    private var countView: AppCompatTextView? = null
    private var taskHandle: ReportHelper? = null

    /**
     * Pending GIF-loading task; nulled in onDestroyView so the next view gets a runnable bound to
     * its own RecyclerView.
     */
    private var scrollRunnable: ExposureRunnable? = null


    /**
     * Debounces GIF loading: each idle scroll or first-page load cancels the pending run and posts
     * it again, so only the last request within 300 ms actually runs.
     */
    private fun scheduleExposureCheck() {
        // 如果已有未执行的任务，先移除
        scrollRunnable?.let { handler.removeCallbacks(it) }

        // 创建新任务
        if (scrollRunnable == null) {
            // Created once per view and reused, so it keeps the adapter and recyclerView of that view.
            scrollRunnable = ExposureRunnable(adapter, recyclerView)
        }

        // 延时 300ms 执行
        scrollRunnable?.let { handler.postDelayed(it, 300) }
    }

    /**
     * Single path for folder changes: stores the folder in the ViewModel, redraws the count header
     * and title, and sets result code 118 with the folder under "info" so the caller sees the
     * latest state; each call overwrites the previous result. A null bean clears the title to an
     * empty string.
     */
    private fun setFolderResult(bean: ModelFolderBean?) {
        viewModel.folder = bean
        updateCountView()
        titleBarHost?.getTitleBar()?.setTitle(bean?.name ?: "")
        val intent = Intent()
        intent.putExtra("info", bean)
        activity?.apply {
            setResult(118, intent)
        }
    }

    /**
     * Resolved on first access through the fragment's viewModels delegate, so the ViewModel is
     * scoped to this fragment.
     */
    val viewModel by lazy { viewModels<ModelCollectViewModel>().value }

    /**
     * Holds the adapter and RecyclerView it was built with, which is why it must be rebuilt after
     * the view is recreated.
     */
    class ExposureRunnable(
        private val adapter: ModelCollectListAdapter,
        private val recyclerView: RecyclerView
    ) : Runnable {

        override fun run() {
            // The cast relies on createLayoutManager having installed a
            // CustomStaggeredGridLayoutManager.
            val layoutManager = recyclerView.layoutManager as CustomStaggeredGridLayoutManager
            // Each array holds one position per span; the first span's first visible item and the
            // last span's last visible item bound the range, e.g. first [4, 5] and last [10, 11]
            // give loadGifs the range 4 to 11.
            val itemPositions = layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.spanCount))
            val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount))
            adapter.loadGifs(recyclerView, System.currentTimeMillis().toInt(), itemPositions?.get(0) ?: 0, lastVisibleItemPositions?.last() ?: 0)
        }
    }

    /**
     * Adds a second scroll listener, separate from the exposure listener in createLayoutManager,
     * that only triggers GIF loading once scrolling settles.
     */
    private fun registerScrollListener() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleExposureCheck()
                }
            }
        })
    }

    /**
     * Handles a successful page; results that arrive after the view is gone are ignored.
     */
    private fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        if (!isViewDestroyed()) {
            // Allows the empty view only now that data has arrived; onViewReady turns it off so it
            // does not appear before the first load.
            adapter.isUseEmpty(true)
            if (isRefresh) {
                // A refresh starts exposure counting again and rebuilds the empty view, because
                // the owner state or collection type may differ from the last load.
                exposureTracker.resetExposure()
                updateEmptyView()
            }
            updateListData(index, len, isRefresh, hasMore)
            // GIF and exposure work only runs for a non-empty first page; load-more pages rely on
            // the scroll listeners instead.
            if (isRefresh && len > 0) {
                GifLoaderHolder.getInstance().reset()
                scheduleExposureCheck()
                exposureTracker.pageVisibleExposure(recyclerView, false)
            }
        }
    }

    /**
     * Stops the refresh or load-more spinner, shows the resolved error message, and replaces the
     * list with an error view only when the failure was a refresh; a failed load-more keeps the
     * current items.
     */
    private fun onLoadError(errorCode: Int, errorMsg: String?, isRefresh: Boolean) {
        if (isViewDestroyed()) {
            return
        }
        adapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg ?: ""))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg ?: "")
        }
        // Redraws the whole list so the empty or error view enabled above actually appears.
        adapter.notifyDataSetChanged()
    }

    /**
     * Chooses the empty-state text and button: in someone else's collection the text changes and
     * the button shows only for an owner or admin; otherwise it is always shown.
     */
    private fun updateEmptyView() {
        var showDrawable = com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model
        var resourceText = R.string.m_model_folder_empty_tip
        var inviteVisible = true

        if (viewModel.isOtherCollection()) {
            inviteVisible = viewModel.isOwnerOrAdmin()
            resourceText = R.string.m_model_text_no_data_like_hole
        }


        placeholderView?.showEmpty(showDrawable, text = getString(resourceText))

        placeholderView?.setButton(getString(R.string.m_model_pick_topic), if (inviteVisible) View.VISIBLE else View.GONE)

        placeholderView?.setButtonClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                // Does nothing when the ViewModel has no folder, because the pick screen needs a
                // folder id.
                viewModelOf(this@FolderCollectModelListFragment).folder?.let {
                    navigateToPick(this@FolderCollectModelListFragment, it)
                }
            }
        })
    }

    /**
     * Builds the count header only for an owner or admin and returns null otherwise, so callers
     * add a header only when one is returned.
     */
    private fun createHeaderView(): View? {
        if (viewModel.isOwnerOrAdmin()) {
            val rootView = FrameLayout(requireContext())
            countView = AppCompatTextView(requireContext())
            countView?.setTextColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_666666_999999))
            countView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            // Width wraps its content (-2) and height matches the parent (-1); the same 10 dp is
            // used for the start and top margins.
            val params = FrameLayout.LayoutParams(-2, -1)
            val marginLeft = DensityUtils2.dp2px(10f)
            params.marginStart = marginLeft
            params.topMargin = marginLeft
            rootView.addView(countView, params)
            updateCountView()
            return rootView
        }
        return null
    }

    /**
     * Built lazily by the companion createAdapter, which also sets up the placeholder view as the
     * empty view.
     */
    val adapter: ModelCollectListAdapter by lazy { createAdapter(this) }

    /**
     * isDelete true shows a one-button notice that the model was deleted; false shows a two-button
     * notice that the collection can no longer be kept. In both, the confirming button removes the
     * model through the ViewModel. Nothing is shown without a context.
     */
    private fun showRemoveDialog(isDelete: Boolean, model: GroupModelSimpleBean<*>) {
        context?.let {
            if (isDelete) {
                val title = resources.getString(R.string.m_model_has_deleted)
                val okText = resources.getString(com.rentetia.baselibrary.R.string.got_it)
                dialog = MessageDialog2(it, title, "", null, null, okText) { di, _ ->
                    onDeleteConfirmed(this, model, di)
                }
            } else {
                val title = resources.getString(R.string.m_model_error_cancel_collection)
                dialog =
                    MessageDialog2(
                        it,
                        title,
                        "",
                        leftClickListener = { di, _ -> onCancelDismiss(di) },
                        rightClickListener = { di, _ -> onCancelCollectConfirmed(this, model, di) }
                    )
            }
            dialog?.show()
        }
    }

    /**
     * Folder menu built with ids 1 edit, 3 pick, 4 privacy toggle and 2 delete; onItemMenuSelected
     * dispatches on the id, not on the list index, so the display order can change freely.
     */
    private fun showItemMenu(itemBean: ModelFolderBean) {
        val list = ArrayList<LibDialogCommonItemBean>()
        list.add(LibDialogCommonItemBean(1, name = resources.getString(com.rentetia.baselibrary.R.string.text_edit)))
        list.add(LibDialogCommonItemBean(3, name = resources.getString(R.string.m_model_pick_topic)))
        // Only an explicit false offers "open"; a null isPublic is treated like public and offers
        // "private".
        val str = if (itemBean.isPublic == false) R.string.m_model_folder_open else R.string.m_model_folder_private
        list.add(LibDialogCommonItemBean(4, name = resources.getString(str)))
        list.add(LibDialogCommonItemBean(2, name = resources.getString(com.rentetia.baselibrary.R.string.text_del)))
        BottomListDialog(requireActivity()).showList(list) { di, i ->
            onItemMenuSelected(list, this, itemBean, di, i)
        }
    }

    val folderHelper by lazy { createFolderHelper(this) }

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the fragment is created; results go to onPickResult.
     */
    private val resultLauncher = registerForActivityResult(StartActivityForResult()) {
        onPickResult(this, it)
    }

    private val exposureTracker by lazy {
        createExposureTracker(this)
    }

    /**
     * Menu for a single collected model with ids 3 move to another folder, 4 move out, 5 cancel
     * collection, handled by onCollectMenuItemClick.
     */
    fun showCollectItemMenu(item: GroupModelSimpleBean<SimpleUserInfo>) {
        val list = ArrayList<LibDialogCommonItemBean>()
        list.add(LibDialogCommonItemBean(3, name = resources.getString(R.string.m_model_folder_model_move)))
        list.add(LibDialogCommonItemBean(4, name = resources.getString(R.string.m_model_collect_folder_out)))
        list.add(LibDialogCommonItemBean(5, name = resources.getString(com.rentetia.baselibrary.R.string.collect_cancle)))
        BottomListDialog(requireActivity()).showList(list) { di, i ->
            onCollectMenuItemClick(item, this, di, i, list)
        }
    }

    /**
     * Updates the like icon and count directly on the visible row instead of rebinding it.
     * position is a data index, so the header count is added to reach the adapter position; a row
     * that is not on screen is skipped.
     */
    fun updateLikeState(position: Int, isLike: Boolean, likeNum: Int, isAnim: Boolean) {
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position + adapter.headerLayoutCount)
        viewHolder?.itemView?.apply {
            findViewById<SVGLikeView>(R.id.m_model_modelLike)?.setLikeState(isLike, isAnim, LikeIndex.LIKE_COMMENT)
            findViewById<AppCompatTextView>(R.id.m_model_modelLikeNum).let { tv ->
                if (likeNum == 0) {
                    tv.text = ""
                } else {
                    tv.text = likeNum.formatCountNullable()
                }
                tv.setTextColor(
                        if (isLike) ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_FF3764) else ContextCompat.getColor(
                            requireContext(),
                            com.rentetia.ui.R.color.dn_black_999999
                        )
                )
            }
        }
    }

    /**
     * Example: nodeCount 12 in a folder that is not public gives 12, the count suffix, " · " and
     * the private label, plus a lock icon. A missing folder or count shows 0, and a null isPublic
     * counts as private.
     */
    fun updateCountView() {
        if (countView != null) {
            val countBuilder = StringBuilder()
            countBuilder.append(viewModel.folder?.nodeCount ?: 0)
            countBuilder.append(getString(R.string.m_model_pick_topic_count_end))
            if (viewModel.folder?.isPublic != true) {
                countBuilder.append(" · ")
                countBuilder.append(getString(R.string.m_model_text_private))
            }
            countView?.text = countBuilder
            if (viewModel.folder?.isPublic == true) {
                // The tag marks whether the lock icon is attached, so the drawable is only added
                // or removed when the state actually changes.
                if (countView?.tag != null) {
                    countView?.tag = null
                    countView?.setCompoundDrawables(null, null, null, null)
                }
            } else {
                if (countView?.tag == null) {
                    countView?.tag = "drawable"
                    countView?.compoundDrawablePadding = DensityUtils2.dp2px(5f)
                    val drawable =
                            ContextCompat.getDrawable(requireContext(), com.rentetia.modulemodel.R.mipmap.m_model_icon_folder_lock)
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds
                    // must be set to its intrinsic size first.
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    countView?.setCompoundDrawables(null, null, drawable, null)
                }
            }
        }
    }

    /**
     * The first load happens lazily, through the refresh layout's refresh, when the page first
     * becomes visible.
     */
    override fun onLazyLoad() {
        refreshLayout?.autoRefresh()
    }

    /**
     * Besides returning the layout manager, adds the 5 dp and 7 dp item spacing and forwards every
     * scroll event to the exposure tracker.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        recyclerView.addItemDecoration(
                StaggeredGridItemDecoration(
                    QMUIDisplayHelper.dpToPx(5),
                    QMUIDisplayHelper.dpToPx(7)
                )
        )
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                exposureTrackerOf(this@FolderCollectModelListFragment).onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                exposureTrackerOf(this@FolderCollectModelListFragment).onScrolled(recyclerView, dx, dy)
            }
        })
        // Two columns; ExposureRunnable depends on this exact layout manager type.
        return CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // With no item animator, notifyItemChanged calls from like and page updates redraw rows in
        // place without a change animation.
        recyclerView.itemAnimator = null
        adapter.bindToRecyclerView(recyclerView)
        return adapter
    }

    /**
     * No presenter: loading goes through the ViewModel via refreshData and loadMoreData.
     */
    override fun getListPresenter(): BasePresenter<*>? {
        return null
    }

    /**
     * Registers for events only once even if the view is rebuilt. Observers use
     * viewLifecycleOwner, so they stop with the view and are added again for each new view.
     */
    override fun onViewReady(view: View) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // UI 层订阅 ViewModel LiveData
        viewModel.items.observe(viewLifecycleOwner) { items ->
            setListData(this, items)
        }
        viewModel.listState.observe(viewLifecycleOwner) { state ->
            onListState(this, state)
        }
        viewModel.pageState.observe(viewLifecycleOwner) { state ->
            onItemUpdated(this, state)
        }
        viewModel.refreshState.observe(viewLifecycleOwner) { state ->
            onToastMessage(this, state)
        }
        viewModel.likeState.observe(viewLifecycleOwner) { state ->
            onLikeEvent(this, state)
        }
        viewModel.deleteState.observe(viewLifecycleOwner) { state ->
            onNetState(this, state)
        }
        viewModel.folderState.observe(viewLifecycleOwner) { model ->
            onFolderChanged(this, model)
        }
        viewModel.selectedState.observe(viewLifecycleOwner) { model ->
            onCollectModeChanged(this, model)
        }
        // API 33 and above use the typed getSerializable; older versions use the untyped call with
        // a safe cast, so a wrong type gives null.
        val modelInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("info", ModelFolderBean::class.java)
        } else {
            arguments?.getSerializable("info") as? ModelFolderBean
        }
        // MINE is used only when there are no arguments at all; with arguments but no "type" key,
        // getInt returns 0.
        val collectListType = arguments?.getInt("type") ?: CollectListType.MINE.v
        val authorInfo = arguments?.getSerializable("authorInfo") as? SimpleUserInfo // 作者信息

        // ViewModel 一次性设置所有过滤条件
        viewModel.updateFilter(modelInfo, collectListType, authorInfo)

        super.onViewReady(view)
        bindTitleBar(modelInfo)
        // Hides the empty view until the first result arrives; onDataLoaded and onLoadError turn
        // it back on.
        adapter.isUseEmpty(false)
        registerScrollListener()
    }

    /**
     * Used after the folder is deleted: returns the folder with result code 102, unlike the 118
     * used for edits, and closes the screen.
     */
    fun setResultAndFinish(bean: ModelFolderBean) {
        val intent = Intent()
        intent.putExtra("info", bean)
        activity?.setResult(102, intent)
        activity?.finish()
    }

    /**
     * Only an "Action" of "refresh" is handled: it scrolls to the top and then reloads; any other
     * message is ignored.
     */
    override fun receiveMessage(bundle: Bundle) {
        if (bundle.containsKey("Action")) {
            val action = bundle.getString("Action")
            if (action == "refresh") {
                recyclerView.scrollToPosition(0)
                autoRefresh()
            }
        }
    }

    fun autoRefresh() {
        refreshLayout?.autoRefresh()
    }

    override fun getLayoutId(): Int {
        return com.rentetia.baselibrary.R.layout.fragment_common_list2
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    /**
     * Shows the folder name, or an empty title, and wires the more icon to the folder menu;
     * onMoreClick does nothing while the ViewModel has no folder.
     */
    fun bindTitleBar(bean: ModelFolderBean?) {
        titleBarHost?.getTitleBar()?.let {
            it.setTitle(bean?.name ?: "")
            it.rightBtnIcon.setImageResource(com.rentetia.baselibrary.R.mipmap.ic_more_vertical_black_2)
            it.rightBtnIcon.clickWithTrigger {
                onMoreClick(this, it)
            }
        }
    }

    override fun loadMoreData() {
        viewModel.loadNextPage()
    }

    override fun refreshData() {
        viewModel.loadFirstPage()
    }

    /**
     * Request 101 comes from the model detail screen opened in handleItemChildClick. Result 102
     * returns an updated model, 103 means the collection can no longer be kept and 104 means the
     * model was deleted; a missing or wrongly typed model aborts handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> {
                when (resultCode) {
                    102 -> {
                        val model =
                                (data ?: return).getSerializableExtra("aRouterModelInfo") as? GroupModelSimpleBean<*>
                                        ?: return
                        val folderCreate = data.getBooleanExtra("folderCreate", false)
                        val folderChange = data.getBooleanExtra("folderChange", false)
                        if (folderChange) {
                            //移动收藏夹
                            val bean = viewModel.folder
                            // A model whose folderId differs from this folder has left it, so the
                            // count drops by one, the result is republished and the row is
                            // removed; the model is then updated in the ViewModel in either case.
                            if (bean != null && model.folderId != bean.id) {
                                bean.cutNodeCount(1)
                                setFolderResult(bean)
                                viewModel.removeItem(model)
                            }
                            viewModel.updateItem(model, true)
                        } else if (folderCreate) {
                            //收藏新收藏夹
                            recyclerView.scrollToPosition(0)

                            // When the model was collected into a new folder, the list is reloaded
                            // from the top instead of updated item by item.
                            refreshLayout?.also {
                                it.autoRefresh()
                                return

                            }
                        } else {
                            viewModel.updateItem(model, true)
                        }
                    }

                    103 -> {
                        val model = data?.getSerializableExtra("aRouterModelInfo") as? GroupModelSimpleBean<*> ?: return
                        showRemoveDialog(false, model)
                    }

                    104 -> {
                        val model = data?.getSerializableExtra("aRouterModelInfo") as? GroupModelSimpleBean<*> ?: return
                        showRemoveDialog(true, model)
                    }
                }
            }
        }
    }

    /**
     * Unregisters events, closes an open dialog and drops the pending GIF task; nulling the
     * runnable makes scheduleExposureCheck build a new one for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        dialog?.dismiss()
        taskHandle?.cancel()
        scrollRunnable?.let { handler.removeCallbacks(it) }
        scrollRunnable = null
    }

    /**
     * Removes any posted task so it cannot run after the fragment leaves its activity.
     */
    override fun onDetach() {
        scrollRunnable?.let { handler.removeCallbacks(it) }
        super.onDetach()
    }

    /**
     * Delivered on the main thread; after a login the ViewModel refreshes the selection state,
     * which reaches onCollectModeChanged and rebuilds the header and owner UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        if (event.eventType == LoginEvent.LOGIN) {
            viewModel.refreshSelected()
        }
    }

    /**
     * Stops pending GIF loading while the page is not in front; the runnable is kept and reused
     * when scrolling resumes.
     */
    override fun onPause() {
        super.onPause()
        scrollRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * Dispatches child clicks by view id; position is the data index passed from the adapter's
     * listener.
     */
    fun handleItemChildClick(view: View?, item: GroupModelSimpleBean<*>, position: Int) {
        when (view?.id) {
            R.id.modelItemLayout -> {
                RouteNavigator.openModelDetail(
                        this@FolderCollectModelListFragment, item.id,
                        requestCode = 101, fromType = ModelFromType.F_COLLECT.v
                )
            }

            R.id.m_model_authorAvatar -> {
                UserProfileNavigator.openUserPage(context, item.authorInfo as? SimpleUserInfo)
            }

            R.id.modelLikeActionLayout -> {
                // Liking needs a logged-in user, and is refused with a toast when the author has a
                // block relationship with the user; otherwise the ViewModel handles it and reports
                // back through likeState.
                if (LoginManager.ensureLoggedIn(this, 3)) {
                    if (RelationshipUtil.isBlockRelation((item.authorInfo as? SimpleUserInfo)?.blackRelationship ?: 0)) {
                        showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                        return
                    }
                    viewModel.likeItem(position)
                }
            }

            R.id.menuIv -> {
                // The per-model menu exists only for an owner or admin; items whose author info is
                // not a SimpleUserInfo simply get no menu.
                if (viewModel.isOwnerOrAdmin()) {
                    @Suppress("UNCHECKED_CAST")
                    (item as? GroupModelSimpleBean<SimpleUserInfo>)?.let {
                        showCollectItemMenu(it)
                    }
                }
            }
        }
    }

    private fun openPickActivity(itemBean: ModelFolderBean) {
        val intent = Intent(requireContext(), CollectFolderModelPickListActivity::class.java)
        intent.putExtra("folderId", itemBean.id)
        resultLauncher.launch(intent)
    }

    /**
     * The confirmation can only be closed with its buttons; confirming dismisses it and removes
     * the model through the ViewModel.
     */
    fun showCancelConfirm(model: GroupModelSimpleBean<*>) {
        val context = requireContext()
        val title = resources.getString(R.string.m_model_collect_cancel_tip)
        val dialog = MessageDialog2(context, title, rightClickListener = { it, _ ->
            it.dismiss()
            viewModel.deleteItem(model)
        })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    companion object {

        /**
         * Accessors that give the anonymous listeners, which capture this fragment, a named way to
         * reach its lazily built members.
         */
        private fun viewModelOf(fragment: FolderCollectModelListFragment): ModelCollectViewModel =
            fragment.viewModel

        private fun exposureTrackerOf(fragment: FolderCollectModelListFragment): ExposureReporter =
            fragment.exposureTracker

        private fun navigateToPick(fragment: FolderCollectModelListFragment, bean: ModelFolderBean) {
            fragment.openPickActivity(bean)
        }

        /**
         * The tracker follows the fragment's lifecycle and asks collectExposedIds for model ids
         * whenever it reports exposures.
         */
        private fun createExposureTracker(
            fragment: FolderCollectModelListFragment,
        ): ExposureReporter {
            return ExposureReporter(ModelFromType.F_COLLECT.v, fragment.lifecycle).apply {
                setGetExposureDataIds { exposureIds ->
                    collectExposedIds(fragment, exposureIds)
                }
            }
        }

        /**
         * Converts exposed data positions into model ids. Example: with one header, adapter index
         * 0 maps to -1 and is skipped, index 3 maps to 2, and if 2 is in the set and that item has
         * type 0, its id is added. Other item types and non-model items are skipped.
         */
        private fun collectExposedIds(
            fragment: FolderCollectModelListFragment,
            exposurePosSet: HashSet<*>,
        ): ArrayList<String> {
            val data = arrayListOf<String>()
            val adapterData = fragment.adapter.data
            val itemCount = fragment.adapter.itemCount
            val headerLayoutCount = fragment.adapter.headerLayoutCount
            for (index in 0 until itemCount) {
                val exposurePos = index - headerLayoutCount
                val value = adapterData.getOrNull(exposurePos) ?: continue
                if (value.itemType != 0) continue
                if (exposurePosSet.contains(exposurePos)) {
                    data.add((value as? GroupModelSimpleBean<*>)?.id ?: continue)
                }
            }
            return data
        }

        /**
         * Connects folder edits, deletes and move-outs, as well as moves to another folder, back
         * to this fragment's list and result.
         */
        private fun createFolderHelper(fragment: FolderCollectModelListFragment): ModelCollectFolderHelper {
            return ModelCollectFolderHelper(fragment, fragment.lifecycle).apply {
                setFolderChangeListener { operation ->
                    handleUploadIntent(fragment, operation)
                }
                setMoveSuccessListener { model, _ ->
                    handleMoveResult(fragment, model)
                }
            }
        }

        /**
         * Delete closes the screen with the folder; edit republishes the folder, even if null;
         * move-out requires a folder, republishes it and removes the moved model, which is
         * asserted non-null.
         */
        private fun handleUploadIntent(fragment: FolderCollectModelListFragment, intent: FolderOperation) {
            when (intent) {
                is FolderOperation.DeleteResult -> {
                    intent.bean?.let { fragment.setResultAndFinish(it) }
                }

                is FolderOperation.EditResult -> {
                    fragment.setFolderResult(intent.bean)
                }

                is FolderOperation.MoveOutResult -> {
                    intent.bean ?: return
                    fragment.setFolderResult(intent.bean)
                    fragment.viewModel.removeItem(intent.model!!)
                }

                else -> {}
            }
        }

        /**
         * After a model moves to another folder, this folder loses one from its count, the change
         * is published and the row is removed.
         */
        private fun handleMoveResult(fragment: FolderCollectModelListFragment, mode: GroupModelSimpleBean<*>) {
            fragment.viewModel.folder?.cutNodeCount(1)
            fragment.setFolderResult(fragment.viewModel.folder)
            fragment.viewModel.removeItem(mode)
        }

        private fun setListData(fragment: FolderCollectModelListFragment, items: ArrayList<MultiItemEntity>) {
            fragment.adapter.setNewData(items)
        }

        /**
         * Only success and error states are handled; any other state is ignored.
         */
        private fun onListState(fragment: FolderCollectModelListFragment, state: NetListLiveData) {
            when (state) {
                is NetListLiveData.Success -> {
                    fragment.onDataLoaded(state.index, state.len, state.isRefresh, state.hasMore)
                }

                is NetListLiveData.Error -> {
                    fragment.onLoadError(state.errorCode, state.errorMsg, state.isRefresh)
                }

                else -> {}
            }
        }

        /**
         * The ViewModel reports data indices, so the header count is added to reach the adapter
         * position.
         */
        private fun onItemUpdated(fragment: FolderCollectModelListFragment, index: Int) {
            fragment.adapter.notifyItemChanged(fragment.adapter.headerLayoutCount + index)
        }

        private fun onToastMessage(fragment: FolderCollectModelListFragment, message: Any?) {
            fragment.showToast(message)
        }

        /**
         * Pending applies the new like state with animation; an error restores the state in the
         * model without animation. The idle state does nothing.
         */
        private fun onLikeEvent(fragment: FolderCollectModelListFragment, state: LikeEvent) {
            when (state) {
                is LikeEvent.LikePending -> {
                    fragment.updateLikeState(
                        state.position,
                        state.model.isLike,
                        state.model.likeNum,
                        true
                    )
                }

                is LikeEvent.LikeIdle -> {

                }

                is LikeEvent.LikeError -> {
                    fragment.updateLikeState(
                        state.position,
                        state.model.isLike,
                        state.model.likeNum,
                        false
                    )
                    // For codes meaning the model is gone, a dialog is shown when the position is
                    // valid, with code 512 choosing the deleted variant; other errors show the
                    // message, or a generic failure text when it is blank.
                    if (ErrorCodes.isModelGone(state.code)) {
                        if (state.position > -1) {
                            fragment.showRemoveDialog(state.code == 512, state.model)
                        }
                    } else {
                        fragment.showToast(
                            if (state.message.isNullOrBlank()) com.rentetia.baselibrary.R.string.text_fail else state.message
                        )
                    }
                }
            }
        }

        /**
         * Drives the blocking loading dialog around a delete: shown while loading, closed on
         * success or error, with an error toast.
         */
        private fun onNetState(fragment: FolderCollectModelListFragment, state: NetLiveData<*>) {
            when (state) {
                is NetLiveData.Loading -> fragment.showLoadingDialog()
                is NetLiveData.Success -> fragment.dismissLoadingDialog()
                is NetLiveData.Error -> {
                    fragment.dismissLoadingDialog()
                    fragment.showToast(if (state.msg?.isBlank() == true) com.rentetia.baselibrary.R.string.text_fail else state.msg)
                }
                else -> {}
            }
        }

        private fun onFolderChanged(fragment: FolderCollectModelListFragment, model: ModelFolderBean) {
            fragment.setFolderResult(model)
        }

        /**
         * Runs when the selection state changes: updates the adapter's ownership flag and the more
         * button, then replaces the header, since only an owner or admin gets the count header.
         */
        private fun onCollectModeChanged(fragment: FolderCollectModelListFragment, selected: Boolean) {
            fragment.adapter.mine = selected
            fragment.titleBarHost?.getTitleBar()?.rightBtnIcon?.isVisible = fragment.viewModel.isOwnerOrAdmin()
            fragment.adapter.removeAllHeaderView()
            fragment.createHeaderView()?.let {
                fragment.adapter.addHeaderView(it)
            }
        }

        /**
         * Ignores cancelled picks. Otherwise the imported count is added to the folder, e.g. 8 + 3
         * = 11 with a null count treated as 0, the change is published, and the list is reloaded
         * so the new models appear.
         */
        private fun onPickResult(fragment: FolderCollectModelListFragment, result: ActivityResult) {
            if (result.resultCode != Activity.RESULT_OK) return
            result.data?.apply {
                val importSize = getIntExtra("importSize", 0)
                fragment.viewModel.folder?.apply {
                    nodeCount = (nodeCount ?: 0) + importSize
                    fragment.setFolderResult(this)
                }
            }
            fragment.refreshLayout?.autoRefresh()
        }

        /**
         * Builds the adapter with an empty list and the owner flag as it is at that moment. The
         * placeholder must be initialized before it can be set as the empty view.
         */
        private fun createAdapter(fragment: FolderCollectModelListFragment): ModelCollectListAdapter {
            val instance = ModelCollectListAdapter(arrayListOf(), fragment.viewModel.isOwnerOrAdmin())
            fragment.initPlaceholderView()
            instance.setEmptyView(fragment.placeholderView?.getView())
            instance.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                // Only model items react to child clicks, and Throttle filters out rapid repeated
                // clicks.
                if (item is GroupModelSimpleBean<*> && Throttle.isValidClick()) {
                    fragment.handleItemChildClick(view, item, position)
                }
            }
            return instance
        }

        private fun onMoreClick(fragment: FolderCollectModelListFragment, it: AppCompatImageView) {
            fragment.viewModel.folder?.let { bean ->
                fragment.showItemMenu(bean)
            }
        }

        /**
         * Handler of the "deleted" notice: closes it, then removes the model through the
         * ViewModel.
         */
        private fun onDeleteConfirmed(
            fragment: FolderCollectModelListFragment,
            model: GroupModelSimpleBean<*>,
            di: DialogInterface,
        ) {
            di.dismiss()
            fragment.viewModel.deleteItem(model)
        }

        /**
         * Handler of the "cannot keep collection" notice's confirm button; it does the same as
         * onDeleteConfirmed.
         */
        private fun onCancelCollectConfirmed(
            fragment: FolderCollectModelListFragment,
            model: GroupModelSimpleBean<*>,
            di: DialogInterface,
        ) {
            di.dismiss()
            fragment.viewModel.deleteItem(model)
        }

        private fun onCancelDismiss(di: DialogInterface) {
            di.dismiss()
        }

        /**
         * Closes the menu first, then runs the action for the chosen id: 1 edit, 2 delete, 3 pick
         * more models, 4 change privacy.
         */
        private fun onItemMenuSelected(
            list: ArrayList<LibDialogCommonItemBean>,
            fragment: FolderCollectModelListFragment,
            itemBean: ModelFolderBean,
            di: DialogInterface,
            i: Int,
        ) {
            di.dismiss()
            when (list[i].id) {
                1 -> {
                    fragment.folderHelper.showEditFolderDialog(itemBean)
                }

                2 -> {
                    fragment.folderHelper.deleteFolder(itemBean)
                }

                3 -> {
                    fragment.openPickActivity(itemBean)
                }

                4 -> {
                    fragment.folderHelper.showPrivacyDialog(itemBean)
                }
            }
        }

        /**
         * Closes the menu, then acts on the chosen id; moving to another folder or out of this one
         * needs the current folder and does nothing without it.
         */
        private fun onCollectMenuItemClick(
            item: GroupModelSimpleBean<SimpleUserInfo>,
            fragment: FolderCollectModelListFragment,
            di: DialogInterface,
            i: Int,
            list: ArrayList<LibDialogCommonItemBean>,
        ) {
            di.dismiss()
            when (list[i].id) {
                3 -> {
                    fragment.viewModel.folder?.let {
                        fragment.folderHelper.showFolderList(item, fragment.viewModel.authorInfo, it, "2")
                    }
                }

                4 -> {
                    fragment.viewModel.folder?.let {
                        fragment.folderHelper.moveOutModel(item, it)
                    }
                }

                5 -> {
                    fragment.showCancelConfirm(item)
                }
            }
        }
    }

}
