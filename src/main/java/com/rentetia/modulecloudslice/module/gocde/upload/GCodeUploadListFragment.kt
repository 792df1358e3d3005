/*
 * Shows a refreshable list of G-code entries held by the presenter, with a search bar, a device
 * and time filter, a drafts header and an edit mode for selecting several rows. Tapping a row
 * either returns it to the calling activity, opens a preview or opens a render screen, depending
 * on pageCode. onCreate builds the presenter from the arguments, and it must run before
 * createAdapter, because the adapter wraps presenter.getGcodeList() and reads pageCode. Results
 * come back through the MessageListView callbacks, which update the adapter, the empty view and
 * the buttons of a host GCodeStorageActivity. isPageVisible decides whether that host gets updated
 * at all.
 */
package com.rentetia.modulecloudslice.module.gocde.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.helper.GCodeMoreHelper
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.module.gocde.detail.GCodeRenderActivity
import com.rentetia.modulecloudslice.module.gocde.list.GCodeStorageActivity
import com.rentetia.modulecloudslice.module.gocde.upload.adapter.GCodeUploadListAdapter
import unnamed.AccountDeletionDialogManager
import unnamed.AppConfig2
import unnamed.BasePresenter
import unnamed.DeviceFilterViewModel
import unnamed.GCodeDraftHelper
import unnamed.GCodeNavigator
import unnamed.GCodeUploadBinding
import unnamed.GCodeUploadPresenter
import unnamed.GcodeListPresenter2
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.MessageListView
import unnamed.ModelEditController
import unnamed.PageTypeChecks
import unnamed.RelationshipUtil
import unnamed.RenderSizeTipDialog
import unnamed.SearchBarBinding
import unnamed.SearchHelper
import com.didi.drouter.api.DRouter
import unnamed.Throttle
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.libuser.R as UserR
import com.rentetia.modulebase.R as ModuleBaseR
import com.rentetia.ui.R as UiR

class GCodeUploadListFragment : BaseCommonListFragment(), MessageListView {

    lateinit var presenter: GCodeUploadPresenter

    override fun getListPresenter() = presenter
    /**
     * Created again on each hideLoading call for non-canvas page types; while null,
     * updateHeaderView does nothing and updateEmptyState counts no drafts.
     */
    private var uploadTipHelper: GCodeDraftHelper? = null
    private var pageCode: Int = 39 //页面类型，决定了按钮的显示
    private var isPrintTimes: Boolean = true
    private val searchBarHelper by lazy { createSearchBarHelper() }
    private val filterViewModel: DeviceFilterViewModel by lazy { createFilterViewModel() }
    private var moreHelper: GCodeMoreHelper? = null
    private var editHelper: ModelEditController? = null
    /**
     * Lazy, so the same binding outlives view recreation; addSearchBar therefore detaches its root
     * before adding it again.
     */
    private val binding by lazy { GCodeUploadBinding.inflate(layoutInflater) }
    /**
     * Written only by updateEmptyState: true when there are no list items and no drafts.
     */
    private var isListEmpty: Boolean? = null
    /**
     * Kept in step by the resume, pause, hidden and user-visible-hint hooks; gates
     * syncStorageActivity, updateAddButton and the editListChange message.
     */
    private var isPageVisible: Boolean = false
    private lateinit var mAdapter: GCodeUploadListAdapter

    /**
     * Runs after the moreHelper initializer above it, so the helper it caches is not reset to
     * null; keep this block below that declaration.
     */
    init {
        getMoreHelper()?.init()
    }

    /**
     * Inserts the search bar at index 0 so it sits above the list. Removing it from any earlier
     * parent first matters because addView throws for a child that already has a parent.
     */
    private fun addSearchBar(contentLayout: LinearLayout) {
        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        contentLayout.addView(binding.root, 0, layoutParams)
        searchBarHelper.show()
    }

    /**
     * 处理编辑模式下的选择逻辑
     * 返回 false 表示处于编辑状态，已切换选中，需要中断后续操作。
     * 返回 true 表示继续执行原有逻辑。
     */
    private fun handleEditSelection(view: View, position: Int, gCodeInfoBean: GcodeSimpleBean): Boolean {
        // The checkbox is set to the inverse of isSelect before toggleSelect runs, so the visible
        // row changes without a rebind. The lookup is null for rows that are not laid out, and
        // then only the controller's state changes.
        if (getEditHelper().isEditState()) {
            val checkBox = recyclerView.findViewHolderForLayoutPosition(position)
                    ?.itemView
                    ?.findViewById<AppCompatCheckBox>(R.id.viewBottomCb)
            checkBox?.isChecked = !gCodeInfoBean.isSelect
            getEditHelper().toggleSelect(position, gCodeInfoBean)
            return false
        }
        return true
    }

    private fun readArguments() {
        // Both pageCode and presenter must be set here, before createAdapter and the first
        // getEditHelper call read them.
        pageCode = arguments?.getInt("pageCode") ?: 39
        val keyword = arguments?.getString("keyword")
        isPrintTimes = arguments?.getBoolean("Print_Times", false) ?: false
        // The same ModelInfo argument is read again in createAdapter for the more menu.
        val gCodeInfo = arguments?.getSerializable("ModelInfo") as? SimpleModelInfo<SimpleUserInfo>
        presenter = GcodeListPresenter2(this, gCodeInfo, pageType = pageCode).also {
            addLifecycleObserver(it)
        }
        // A keyword passed in the arguments is applied before the first load, so the first page is
        // already filtered.
        keyword?.let { presenter.setKeyword(it) }
    }

    /**
     * Built on first use and cached in editHelper; the template flag is fixed from pageCode at
     * that moment, so pageCode must already be read.
     */
    private fun getEditHelper(): ModelEditController {
        return editHelper ?: ModelEditController(this, object : ModelEditController.EditCallback {
            override fun onEditStateChanged(editState: Boolean, selectableList: List<GcodeSimpleBean>) {
                // While editing, the adapter shows the controller's selectable list; on leaving,
                // it returns to the presenter's live list.
                if (editState) {
                    mAdapter.setNewData(selectableList)
                } else {
                    mAdapter.setNewData(presenter.getGcodeList())
                }
                // The drafts header is hidden while editing (isCheckShow false) and restored
                // afterwards.
                updateHeaderView(true, isCheckShow = !editState)
                syncStorageActivity()
            }

            override fun setOperationEnabled(isEnable: Boolean) {
                // Refresh and load-more are switched off during an operation, then restored to the
                // base class's enableRefresh and enableLoadMore flags rather than forced on.
                if (isEnable) {
                    refreshLayout?.setEnableRefresh(enableRefresh)
                    refreshLayout?.setEnableLoadMore(enableLoadMore)
                } else {
                    refreshLayout?.setEnableRefresh(false)
                    refreshLayout?.setEnableLoadMore(false)
                }
            }

            override fun showLoading(isShow: Boolean) {
                if (isShow) {
                    // finishRefresh shows the loading dialog here and hideEmptyView dismisses it
                    // (see their overrides below).
                    this@GCodeUploadListFragment.finishRefresh()
                } else {
                    this@GCodeUploadListFragment.hideEmptyView()
                }
            }

            override fun onDeleteFinished() {
                refreshLayout?.autoRefresh()
            }

            override fun onItemsRemoved(removeList: ArrayList<GcodeSimpleBean>, isRemoveAll: Boolean) {
                // Once every item has been removed, the empty view is switched off, so the list
                // does not show it before the next load.
                setUseEmptyView(!isRemoveAll)
                presenter.removeItems(removeList)
                syncStorageActivity()
            }

            override fun getSelectableList(): List<GcodeSimpleBean> {
                return presenter.getGcodeList()
            }

            override fun onDataChanged() {
                mAdapter.notifyDataSetChanged()
            }

            override fun onSelectAllRequested() {
                // Select-all reloads from the first page through the presenter.
                presenter.loadFirstPage()
            }
        }, PageTypeChecks.isTemplatePageType(pageCode)).also {
            editHelper = it
        }
    }

    /**
     * Same create-once-and-cache pattern as getEditHelper; first called from init.
     */
    private fun getMoreHelper(): GCodeMoreHelper? {
        return moreHelper ?: GCodeMoreHelper(
                this,
                GCodeMoreHelper.Type.UPLOAD,
                object : GCodeMoreHelper.OnDeleteListener {
                    override fun onModelDeleted(gCodeInfoBean: GcodeSimpleBean) {
                        presenter.removeItem(gCodeInfoBean)
                        // Deleting the last row triggers a fresh load, which then settles the
                        // empty state.
                        if (presenter.getGcodeList().isEmpty()) {
                            refreshLayout?.autoRefresh()
                        }
                    }

                    override fun onSuccess(gCodeSimpleBean: GcodeInfoBean) {
                        presenter.onModelInfoChanged(gCodeSimpleBean)
                    }

                    override fun onError(message: Any?) {
                        this@GCodeUploadListFragment.showToast(message)
                    }

                    override fun showLoading() {
                        this@GCodeUploadListFragment.finishRefresh()
                    }

                    override fun hideLoading() {
                        this@GCodeUploadListFragment.hideEmptyView()
                    }
                }
        ).also {
            moreHelper = it
        }
    }

    private fun createSearchBarHelper(): SearchHelper {
        // Binds to the search bar inside the base layout's background view. The first callback
        // runs a keyword search; the second turns cloud mode off in the filter model.
        val binding = SearchBarBinding.bind(findBackgroundLayout().findViewById<View>(ModuleBaseR.id.searchbarBinding))
        return SearchHelper(requireContext(), binding!!, { keyword ->
            applySearch(keyword)
        }, {
            filterViewModel.setCloudMode(false)
        })
    }

    /**
     * Scoped to the host activity's ViewModelStore, so every fragment of that activity using the
     * same store gets this same instance and its filter selection.
     */
    private fun createFilterViewModel(): DeviceFilterViewModel {
        val activity = requireActivity()
        return ViewModelLazy(
                DeviceFilterViewModel::class,
                { activity.viewModelStore },
                { activity.defaultViewModelProviderFactory },
                { activity.defaultViewModelCreationExtras }
        ).value
    }

    private fun updateEmptyView() {
        // Example: logged in with a filter selected gives the empty-filter tip; logged in without
        // one gives the upload tip; logged out always gives the login tip.
        val hasSearchResult = filterViewModel.hasSelection(false)
        val emptyTextRes = if (hasSearchResult) {
            R.string.m_cs_tip_empty_filter
        } else {
            R.string.m_cs_empty_upload_tip
        }
        val isLogin = LoginManager.isLoggedIn()
        placeholderView?.showEmpty(
                BaseR.mipmap.m_cs_ic_bg_gcode_empty,
                text = resources.getString(if (isLogin) emptyTextRes else R.string.m_cs_tip_login)
        )
        // The empty-view button only exists when AppConfig2 is enabled. It is hidden for template
        // page types, and its listener captures the current login state, so this method must run
        // again after login changes.
        if (AppConfig2.isEnabled()) {
            val isVisible = if (PageTypeChecks.isTemplatePageType(pageCode)) View.GONE else View.VISIBLE
            placeholderView?.setButton(resources.getString(if (isLogin) R.string.m_cs_text_upload else BaseR.string.text_go_to_login), isVisible)
            placeholderView?.setButtonClickListener(EmptyViewClickListener(isLogin))
        } else {
            placeholderView?.setButton("", View.GONE)
        }
    }

    private fun setupVipTip() {
        // The tip bar is only shown for template page types; the close icon hides it for the
        // current view only.
        binding.vipTipBg.isVisible = PageTypeChecks.isTemplatePageType(pageCode)
        binding.vipIconIv.setImageResource(UiR.mipmap.m_devices_ic_info2)
        binding.vipTipTv.text = getString(BaseR.string.m_cs_slice_manager_tip)
        binding.vipTipTv.setTextColor(ContextCompat.getColor(requireContext(), UiR.color.c666666))
        binding.vipOpenTv.isVisible = false
        binding.vipCloseIv.isVisible = true
        binding.vipCloseIv.clickWithTrigger {
            binding.vipTipBg.isVisible = false
        }
    }

    private fun openGCodeFile(gCodeInfoBean: GcodeSimpleBean) {
        GCodeNavigator.openFile(requireActivity(), gCodeInfoBean, false)
    }

    /**
     * Leaving the page always ends edit mode, so no selection survives a tab switch or a pause.
     */
    private fun onVisibilityChanged(isVisible: Boolean) {
        isPageVisible = isVisible
        syncStorageActivity()
        updateAddButton()
        if (!isPageVisible) {
            getEditHelper().exitEditMode()
        }
    }

    private fun initVipTip() {
        setupVipTip()
    }

    /**
     * A null input gives an empty GcodeInfoBean instead of failing.
     */
    private fun buildInfoBean(gCodeInfoBean: GcodeSimpleBean?): GcodeInfoBean {
        return GcodeInfoBean().apply {
            if (gCodeInfoBean != null) {
                update(gCodeInfoBean)
            }
        }
    }

    private fun showPreview(gCodeInfoBean: GcodeSimpleBean) {
        // A missing author or relationship counts as 0 and goes to isBlockRelation; if that call
        // reports a block, only a toast is shown.
        if (RelationshipUtil.isBlockRelation(gCodeInfoBean.authorInfo?.blackRelationship ?: 0)) {
            showToast(UserR.string.lib_user_tips_have_been_blocked)
            return
        }
        val info = buildInfoBean(gCodeInfoBean)
        // The slice screen opens either at once or through the size dialog, depending on the
        // reported file size.
        checkFileSizeThen(info) {
            GCodeNavigator.openSlice(requireActivity(), info.createBaseSimple(), pageCode)
        }
    }

    private fun returnSelectedGCode(gCodeInfoBean: GcodeSimpleBean) {
        if (RelationshipUtil.isBlockRelation(gCodeInfoBean.authorInfo?.blackRelationship ?: 0)) {
            showToast(UserR.string.lib_user_tips_have_been_blocked)
            return
        }
        openGCodeFile(gCodeInfoBean)
    }

    private fun finishWithPrintTimes(gCodeInfoBean: GcodeSimpleBean, printTimes: Int?) {
        // Null, zero or negative counts become 1: for example -1 (the missing-extra default from
        // onActivityResult) gives 1, and 3 stays 3.
        gCodeInfoBean.printTimes = (printTimes?.takeIf { it > 0 } ?: 1)
        // Only page codes 41, 47 and 49 send the bean back as RESULT_OK and close the activity;
        // for any other page only printTimes changes.
        if (pageCode == 41 || pageCode == 47 || pageCode == 49) {
            val result = Intent().apply {
                putExtra("gCode", gCodeInfoBean)
            }
            activity?.setResult(Activity.RESULT_OK, result)
            activity?.finish()
        }
    }

    private fun checkFileSizeThen(info: GcodeInfoBean?, finish: () -> Unit) {
        val fileSize = info?.size ?: 0L
        // Limit is 1024*1024*100 = 104857600 bytes. A null info or size counts as 0 and calls
        // finish at once. A 150 MiB file instead hands finish to RenderSizeTipDialog without
        // calling it here.
        val maxFileSize = (1024 * 1024 * 100).toLong()
        if (fileSize > maxFileSize) {
            RenderSizeTipDialog(requireActivity(), finish).show()
        } else {
            finish()
        }
    }

    private fun applySearch(keyword: String) {
        // The keyword is stored before autoRefresh, so the refreshed first page uses it.
        presenter.setKeyword(keyword)
        refreshLayout?.autoRefresh()
    }

    private fun updateAddButton(isShowAdd: Boolean = true) {
        if (isPageVisible) {
            (requireActivity() as? GCodeStorageActivity)?.updateAddButton(isShowAdd)
        }
    }

    private fun syncStorageActivity() {
        if (isPageVisible) {
            val activity = requireActivity()
            if (activity is GCodeStorageActivity) {
                // A drafts header counts as content even when the presenter's list is empty. The
                // second flag is also false during edit mode.
                val hasContent = (mAdapter.headerLayout?.childCount ?: 0) > 0 ||
                        presenter.getGcodeList().isNotEmpty()
                activity.updateEditAndAddButtons(hasContent, hasContent && editHelper?.isEditState() != true)
            }
        }
    }

    override fun onResultReceived(isSync: Boolean) {
        // The edit controller is told whenever a load result arrives, along with the sync flag.
        getEditHelper().onDataLoaded(isSync)
    }

    override fun showLoading() {
        syncStorageActivity()
        updateAddButton(true)
    }

    override fun hideLoading() {
        // Restores refresh and load-more, starts a refresh, and for non-canvas page types rebuilds
        // the drafts helper. Its notifyVisible callback sets the header, the empty state and the
        // filter sync flag.
        refreshLayout?.setEnableRefresh(enableRefresh)
        refreshLayout?.setEnableLoadMore(enableLoadMore)
        refreshLayout?.autoRefresh()
        if (!PageTypeChecks.isCanvasPageType(pageCode)) {
            uploadTipHelper = GCodeDraftHelper(
                this,
                presenter.getModelId(),
                object : GCodeDraftHelper.EmptyStateListener {

                    override fun notifyVisible(isNeedRefreshEmpty: Boolean) {
                        if (!isNeedRefreshEmpty) {
                            setUseEmptyView(false)
                        }
                        updateHeaderView(isNeedRefreshEmpty)
                        filterViewModel.updateSyncFlag(!isNeedRefreshEmpty)
                    }
                }
            ).apply { loadDrafts() }
        }
    }

    override fun onLazyLoad() {
        // Logged-in users start loading through hideLoading; others get refresh switched off and
        // the login variant of the empty view.
        if (LoginManager.isLoggedIn()) {
            hideLoading()
        } else {
            refreshLayout?.setEnableRefresh(false)
            refreshLayout?.setEnableLoadMore(false)
            updateEmptyState()
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The same argument readArguments parses; passed to the more menu for every row.
        val gCodeInfo = arguments?.getSerializable("ModelInfo") as? SimpleModelInfo<SimpleUserInfo>
        val adapter = GCodeUploadListAdapter(
            R.layout.m_cs_item_gcode_upload_list,
            presenter.getGcodeList(),
            pageCode,
            getEditHelper()
        )
        // The placeholder must exist before its view is set as the adapter's empty view.
        initPlaceholderView()
        adapter.setEmptyView(placeholderView?.getView())
        adapter.setOnItemChildClickListener { adapter1, view, position ->
            val item = adapter1.data[position]
            // Throttle.tryAcquire limits how fast child clicks are handled; when it refuses, the
            // click is dropped. Whole-row clicks below are not throttled.
            if (item is GcodeSimpleBean && Throttle.tryAcquire()) {
                when (view.id) {
                    R.id.itemGCodeCl -> {
                        // handleEditSelection runs first in every branch below. In edit mode it
                        // returns false, so the tap only toggles selection, and && skips
                        // ensureLoggedIn.
                        if (handleEditSelection(view, position, item)) {
                            when (pageCode) {
                                47, 49 -> {
                                    // Passing null gives a print count of 1 before the result is
                                    // returned.
                                    finishWithPrintTimes(item, null)
                                }
                                41 -> {
                                    // An account for which isRevoke() returns true gets the
                                    // account-deletion dialog instead of the item.
                                    if (LoginConstant.getUserInfo()?.isRevoke() == true) {
                                        AccountDeletionDialogManager.showFromComponent(requireActivity())
                                    } else {
                                        returnSelectedGCode(item)
                                    }
                                }
                                else -> {
                                    val bean = GcodeInfoBean()
                                    // The 110 passed to start below is the same value
                                    // onActivityResult switches on as requestCode.
                                    bean.update(item) // 保留已有基础数据
                                    GCodeRenderActivity.start(
                                        this@GCodeUploadListFragment,
                                        bean,
                                        44,
                                        true,
                                        isPrintTimes,
                                        110
                                    )
                                }
                            }

                        }
                    }
                    R.id.itemGCodePrintCl -> {
                        // Needs edit mode to be off and login to succeed, tested in that order.
                        if (handleEditSelection(view, position, item) && LoginManager.ensureLoggedIn(
                                this@GCodeUploadListFragment,
                                3
                            )
                        ) {
                            if (LoginConstant.getUserInfo()?.isRevoke() == true) {
                                AccountDeletionDialogManager.showFromComponent(requireActivity())
                            } else {
                                returnSelectedGCode(item)
                            }
                        }
                    }

                    R.id.preCl -> {
                        // Same checks as the print target, but this one opens the preview, which
                        // also runs the block and file-size checks.
                        if (handleEditSelection(view, position, item) && LoginManager.ensureLoggedIn(
                                this@GCodeUploadListFragment,
                                3
                            )
                        ) {
                            if (LoginConstant.getUserInfo()?.isRevoke() == true) {
                                AccountDeletionDialogManager.showFromComponent(requireActivity())
                            } else {
                                showPreview(item)
                            }
                        }
                    }

                    R.id.itemGCodeMoreIv -> {
                        // The more menu also shows in edit mode, since this branch skips
                        // handleEditSelection.
                        getMoreHelper()?.showMoreMenu(requireActivity(), item, gCodeInfo)
                    }

                    R.id.incompleteLayer -> {
                        // Routes to a dialog fragment and shows it on the child fragment manager
                        // with the tag "incomplete"; nothing happens if the route gives no
                        // DialogFragment.
                        DRouter.build("/slice/gcode/dialog").start(requireContext()) {
                            (it.getFragment() as? DialogFragment)?.show(childFragmentManager, "incomplete")
                        }
                    }
                }
            }
        }

        adapter.setOnItemClickListener { adapter1, view, position ->
            val item = adapter1.data[position]
            if (item is GcodeSimpleBean) {
                // A whole-row tap only matters in edit mode, where it toggles selection; otherwise
                // its result is ignored.
                handleEditSelection(view, position, item)
            }
        }

        // mAdapter must be set before any callback that calls setUseEmptyView or
        // syncStorageActivity.
        mAdapter = adapter
        @Suppress("UNCHECKED_CAST")
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getActivityContext(): Context? {
        return context
    }

    override fun getLayoutId(): Int {
        return ModuleBaseR.layout.layout_list_and_searchbar
    }

    override fun getBasePresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onViewReady(view: View) {
        // Order matters: the tip and search bar are set up, the empty view is turned off so no
        // flash shows before the first result, the presenter starts, and then filter changes are
        // observed.
        super.onViewReady(view)
        initVipTip()
        val scrollContentLayout = view.findViewById<LinearLayout>(ModuleBaseR.id.scrollContentLayout)
        addSearchBar(scrollContentLayout)
        setUseEmptyView(false)
        presenter.start()
        filterViewModel.selectionResultLive.observe(viewLifecycleOwner) {
            val isEdit = it.first
            // Selection results flagged as edits are ignored. Only applied results set the time
            // range and device ids, scroll to the top and refresh.
            if (isEdit) {
                return@observe
            }
            searchBarHelper.setVisibleState(it.second)
            val timeRange = filterViewModel.getTimeRange()
            presenter.setTimeRange(timeRange.first, timeRange.second)
            presenter.setFilter(0, filterViewModel.getDeviceIds())
            recyclerView.smoothScrollToPosition(0)
            refreshLayout?.autoRefresh()
        }
    }

    override fun onItemSelected(index: Int) {
        // Presenter indices skip headers: with one drafts header, index 2 maps to adapter position
        // 3.
        mAdapter.notifyItemChanged(mAdapter.headerLayoutCount + index)
    }

    override fun onListDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Results that arrive after the view is gone are dropped.
        if (isViewDestroyed()) return
        setUseEmptyView(true)
        if (isRefresh) {
            // Only a refresh updates the sync flag, the host buttons and the empty state; a
            // load-more just appends.
            filterViewModel.setSyncFlag(len > 0)
            syncStorageActivity()
            updateAddButton()
            updateEmptyState(isNotify = false)
        }
        updateListData(index, len, isRefresh, hasMore)
    }

    override fun receiveMessage(bundle: Bundle) {
        super.receiveMessage(bundle)
        // Keys are checked in this order, and only the first one present is handled. The presenter
        // checks cover messages that arrive before onCreate has set it.
        when {
            bundle.containsKey("gCodeDeviceChange") -> {
                if (this::presenter.isInitialized) {
                    (bundle.getSerializable("gCodeDeviceChange") as? GcodeSimpleBean)?.let {
                        presenter.insertItemAtTop(it)
                    }
                }
            }
            bundle.containsKey("gCodeDeviceRemove") -> {
                if (this::presenter.isInitialized) {
                    (bundle.getSerializable("gCodeDeviceRemove") as? GcodeSimpleBean)?.let {
                        presenter.dismissItem(it)
                    }
                }
            }
            bundle.containsKey("editListChange") -> {
                // Only the visible page responds, so hidden sibling fragments do not delete their
                // own selections.
                if (isPageVisible) {
                    getEditHelper().handleDeleteClick()
                }
            }
            bundle.containsKey("keyword") -> {
                if (this::presenter.isInitialized) {
                    (bundle.getString("keyword"))?.let {
                        presenter.setKeyword(it)
                        refreshLayout?.autoRefresh()
                    }
                }
            }
        }
    }

    override fun dispatchMsg(bundle: Bundle) {
        // Adds this instance's hashCode under "hashCode" before dispatching.
        bundle.putInt("hashCode", this.hashCode())
        getMsgDispatcher()?.dispatch(bundle)
    }

    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (isViewDestroyed()) return
        setUseEmptyView(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        syncStorageActivity()
        // Only a failed refresh shows the error view and clears the sync flag; a failed load-more
        // only shows the toast.
        if (isRefresh) {
            filterViewModel.setSyncFlag(false)
            showErrorView(errorCode, errorMsg)
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun finishRefresh() {
        // The dialog is created once and reused. Back can cancel it, but touching outside cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    override fun hideEmptyView() {
        loadingDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    /**
     * The draft helper is unregistered from the event bus before the base class tears down the
     * view.
     */
    override fun onDestroyView() {
        uploadTipHelper?.unregisterEventBus()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each of the four hooks below reports a change only when the other two conditions hold:
        // resumed, not hidden and visible to the user.
        if (isResumed && userVisibleHint) {
            onVisibilityChanged(!hidden)
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint && !isHidden) {
            onVisibilityChanged(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !isHidden) {
            onVisibilityChanged(true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed && !isHidden) {
            onVisibilityChanged(isVisibleToUser)
        }
    }

    fun setUseEmptyView(use: Boolean) {
        mAdapter.isUseEmpty(use)
    }

    fun updateHeaderView(needRefreshEmpty: Boolean, isCheckShow: Boolean = true) {
        uploadTipHelper?.let {
            // The header is shown only when drafts exist and the caller allows it. The parent
            // check keeps the same view from being added twice.
            if (it.hasDrafts() && isCheckShow) {
                if (it.getView().parent == null) {
                    mAdapter.addHeaderView(it.getView())
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                mAdapter.removeHeaderView(it.getView())
                mAdapter.notifyDataSetChanged()
            }
            // Draft changes can decide whether the list counts as empty, so the empty state is
            // recomputed on request.
            if (needRefreshEmpty) {
                updateEmptyState()
            }
        }
    }

    override fun notifyItemRangeChanged(index: Int, len: Int) {
        setUseEmptyView(true)
        syncStorageActivity()
        // The range is treated as removed rows, offset by the header count. For example, with one
        // header, index 0 and len 2 remove positions 1–2, then position 1 is rebound if data
        // remains.
        mAdapter.notifyItemRangeRemoved(mAdapter.headerLayoutCount + index, len)
        updateEmptyState(isNotify = false)
        if (index == 0) {
            if (mAdapter.data.isNotEmpty()) {
                mAdapter.notifyItemChanged(mAdapter.headerLayoutCount)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results can arrive before the presenter is set; they are ignored then.
        if (!this::presenter.isInitialized) {
            return
        }
        uploadTipHelper?.let {
            // The draft helper handles results first; if it does, this method stops and the base
            // class never sees them.
            if (it.onActivityResult(requestCode, resultCode, data)) {
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            110 -> {
                when (resultCode) {
                    120 -> {
                        data?.getSerializableExtra("gcode_info")?.let {
                            if (it is GcodeSimpleBean) {
                                // Result code 120 for request 110 discards the returned item from
                                // the presenter's list.
                                presenter.discardItem(it, true)
                            }
                        }
                    }

                    121 -> {
                        data?.getSerializableExtra("gcode_info")?.let {
                            if (it is GcodeSimpleBean) {
                                // A missing extra gives -1, which finishWithPrintTimes turns into
                                // a count of 1.
                                val index = data.getIntExtra("gcode_info_print_times", -1)
                                finishWithPrintTimes(it, index)
                            }
                        }
                    }
                    110119 -> {
                        data?.getSerializableExtra("gCodeInfo")?.let {
                            if (it is GcodeInfoBean) {
                                presenter.onModelInfoChanged(it)
                            }
                        }

                    }

                    else -> {
                        // Any other result code for request 110 inserts a returned
                        // GcodeSimpleBean; results without one change nothing.
                        data?.getSerializableExtra("gcode_info")?.let {
                            if (it is GcodeSimpleBean) {
                                presenter.insertGCode(it)
                            }
                        }
                    }
                }
            }
            2200 -> {
                // Request 2200 inserts only on RESULT_OK with a GcodeSimpleBean attached.
                if (resultCode == Activity.RESULT_OK) {
                    data?.getSerializableExtra("gcode_info")?.let {
                        if (it is GcodeSimpleBean) {
                            presenter.insertGCode(it)
                        }
                    }
                }
            }
        }
    }

    override fun showEmptyView() {
        updateEmptyState()
    }

    fun updateEmptyState(isNotify: Boolean = true) {
        updateEmptyView()
        // Zero items with drafts present gives false, so the drafts header shows instead of the
        // empty view.
        isListEmpty = presenter.getGcodeList().isEmpty() &&
                      uploadTipHelper?.hasDrafts() != true
        mAdapter.isUseEmpty(isListEmpty!!)
        if (isNotify) {
            // isNotify false lets callers that notify the adapter themselves skip a full rebind.
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    inner class EmptyViewClickListener(private val isLoggedIn: Boolean) : LazyClickListener {
        /**
         * The login state is fixed when updateEmptyView builds the listener: logged-in users send
         * a gotoAdd message through dispatchMsg, and others are sent to login.
         */
        override fun onLazyClick(v: View) {
            if (isLoggedIn) {
                dispatchMsg(Bundle().apply { putBoolean("gotoAdd", true) })
            } else {
                LoginManager.ensureLoggedIn(this@GCodeUploadListFragment, 3)
            }
        }
    }

    companion object
}
