/*
 * Shows the models inside one folder as a two-column staggered grid, taking the folder from the
 * "info" argument and leaving paging, likes and removals to the view model, whose LiveData streams
 * drive the adapter, the title and the empty view. Taps on item children lead to menus, dialogs
 * and other screens. Results from the detail, pick and folder-helper flows pass through
 * updateFolderResult, which updates the title and sets the host activity's result so the caller
 * receives the changed folder. After a refresh, and each time scrolling stops, a debounced
 * ExposureRunnable asks the adapter to load GIFs for the visible items.
 */
package com.rentetia.modulemodel.module.minestorage.upload

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libshare.ShareParamBean
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.GroupModelState
import com.rentetia.modulemodel.R as ModelR
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.editgroup.EditModelV3Activity
import com.rentetia.modulemodel.module.minestorage.upload.adapter.ModelUploadedListV2Adapter
import com.rentetia.modulemodel.module.minestorage.upload.helper.ModelFolderHelper
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation.DeleteResult
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation.EditResult
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation.MoveOutResult
import com.rentetia.modulemodel.module.modelpick.DirectoryModelPickListActivity
import com.rentetia.ui.R as UiR
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppConfig3
import unnamed.AppRouter
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.CopyrightDialog
import unnamed.DensityUtils
import unnamed.DirectoryModelListViewModel
import unnamed.GifLoaderHolder
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.ShareCallback
import unnamed.ModelSharePresenter
import io.reactivex.disposables.CompositeDisposable
import unnamed.GroupModelRepository
import unnamed.OnLazyClickListener
import unnamed.StaggeredGridItemDecoration
import unnamed.Throttle
import kotlinx.coroutines.Dispatchers
import unnamed.clickWithTrigger
import unnamed.RelationshipUtil
import unnamed.formatCountNullable

class DirectoryModelListFragment : BaseCommonListFragment() {
    /**
     * Falls back to F_DEFAULT only when there is no arguments bundle at all; if a bundle exists
     * without "source", Bundle.getInt returns 0 instead.
     */
    private val fromType by lazy {
        var f = ModelFromType.F_DEFAULT.v
        arguments?.let {
            f = it.getInt("source")
        }
        f
    }

    private val viewModel by lazy {
        val model: DirectoryModelListViewModel by viewModels()
        model
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Built on first access, which also builds the placeholder and sets it as the empty view; the
     * second constructor argument is true only when the screen was opened with F_UPLOADED.
     */
    private val adapter by lazy {
        val adapter = ModelUploadedListV2Adapter(
            arrayListOf(),
            fromType == ModelFromType.F_UPLOADED.v
        )
        // 初始化缺省图
        initPlaceholderView()
        adapter.setEmptyView(placeholderView?.getView())
        adapter.setOnItemChildClickListener {
                quickAdapter, view, position ->
            val itemBean = quickAdapter.getItem(position)
            // Ignores items that are not GroupModelSimpleBean and drops rapid repeated taps.
            if (itemBean is GroupModelSimpleBean<*> && Throttle.isNotFastClick()) {
                onItemChildClick(view, itemBean as GroupModelSimpleBean<SimpleUserInfo>, position)
            }
        }
        adapter
    }

    /**
     * Created at construction so it can watch the fragment lifecycle; the callback reads viewModel
     * lazily, so it only touches it when a folder dialog reports a result.
     */
    private val folderHelper = ModelFolderHelper(this, lifecycle).apply {
        folderChange = {
            when (it) {
                is MoveOutResult -> {
                    // A move-out with no folder bean leaves both the title and the list unchanged.
                    val bean = it.bean
                    if (bean != null) {
                        updateFolderResult(bean)
                        viewModel.removeModel(it.model!!)
                    }
                }
                is DeleteResult -> {
                    // A deleted folder closes the whole screen through finishWithFolder.
                    it.bean?.let { bean -> finishWithFolder(bean) }
                }

                is EditResult -> {
                    it.bean?.let { bean -> updateFolderResult(bean) }
                }

                else -> {}
            }
        }
    }

    /**
     * One repository, with its own disposable container, serves both the share presenter and the
     * earnings lookup before deletion.
     */
    private val repository = GroupModelRepository(CompositeDisposable())
    private var presenter: ModelSharePresenter? = null
    private var offShelfDialog: MessageDialog2? = null
    private var addButton: AppCompatImageView? = null
    /**
     * Registered when the fragment is constructed, because registerForActivityResult must be
     * called before the fragment is created; it handles results from the model picker.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it ->
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let { intent ->
                    val importSize = intent.getIntExtra("importSize", 0)
                    viewModel.getFolder()?.let {
                        // Adds the imported count to the folder size, treating a null size as 0,
                        // e.g. null plus importSize 3 gives 3.
                        it.nodeCount = (it.nodeCount ?: 0) + importSize
                        updateFolderResult(it)
                    }
                }
                // Runs on every RESULT_OK, even when no data intent came back, so the list reloads
                // from the server.
                autoRefresh()
            }
        }

    /**
     * Created once by scheduleExposure and reused for every later post.
     */
    private var scrollTask: ExposureRunnable? = null

    /**
     * Creates the presenter on first use and caches it, giving it the shared loading dialog and
     * tying it to the fragment lifecycle.
     */
    private fun getModelPresenter(): ModelSharePresenter? {
        return presenter ?: ModelSharePresenter(repository, this).also {
            presenter = it
            it.setLoadingDialog(loadingDialog)
            addLifecycleObserver(it)
            it.setListener(object : ShareCallback {
                override fun onTypeChanged(type: Int) {
                }

                override fun onGroupShareChanged(id: String, isShare: Boolean) {
                }

                override fun onOptionSelected(which: Int) {
                }

                override fun onIdDeleted(id: String) {
                    // Builds a bean that carries only the deleted id and hands it to the view
                    // model for removal; every other callback here does nothing.
                    viewModel.removeModel(GroupModelSimpleBean<SimpleUserInfo>(id))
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

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_list2
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Keeps the empty view hidden until the first load succeeds or fails; onListLoaded and
        // onLoadError switch it back on.
        adapter.isUseEmpty(false)
        addScrollListener()
        // From Android 13 the typed getSerializable overload is used; older versions fall back to
        // the untyped call with a safe cast.
        val bean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("info", ModelFolderBean::class.java)
        } else {
            arguments?.getSerializable("info") as? ModelFolderBean
        }
        viewModel.setFolder(bean)
        updateTitle(bean)
        viewModel.getModelList().observe(viewLifecycleOwner) {
            adapter.setNewData(it)
            // 更新添加按钮的显示状态
            updateAddButton(it.isNotEmpty())
        }
        viewModel.getLoadState().observe(viewLifecycleOwner) {
            if (it is NetListLiveData.Success) {
                onListLoaded(it.index, it.len, it.isRefresh, it.hasMore)
            } else if (it is NetListLiveData.Error) {
                onLoadError(it.errorCode, it.errorMsg, it.isRefresh)
            }
        }
        viewModel.getItemChanged().observe(viewLifecycleOwner) {
            // The view model reports a data index, so the adapter's header count is added to get
            // the adapter position.
            adapter.notifyItemChanged(adapter.headerLayoutCount + it)
        }
        viewModel.getMessage().observe(viewLifecycleOwner) {
            showToast(it)
        }
        viewModel.getLikeResult().observe(viewLifecycleOwner) {
            // Calls toggleLike a second time for the same bean and position, which flips the state
            // set at tap time again, this time without animation.
            toggleLike(it.first, it.second, false)
        }
        viewModel.getIsOwner().observe(viewLifecycleOwner) {
            // The folder menu button is visible only while the view model says the current user
            // owns the folder.
            titleBarHost?.getTitleBar()?.rightBtnIv?.visibility =
                if (it) View.VISIBLE else View.GONE
        }
    }

    private fun updateTitle(bean: ModelFolderBean?) {
        val toolbar = titleBarHost?.getTitleBar()
        toolbar?.let {
            // Defaults to true both when the key is missing and when there is no arguments bundle.
            val showCount = arguments?.getBoolean("showTitleCount", true) ?: true
            // With the count shown, the title is "name(count)"; a null folder or null size gives
            // an empty name and a count of 0 before formatCountNullable formats it.
            val showTitle = if (showCount) String.format(
                "%s(%s)",
                bean?.name ?: "",
                (bean?.nodeCount ?: 0).formatCountNullable()
            ) else bean?.name ?: ""
            it.setTitle(showTitle)
            it.rightBtnIv.setImageResource(R.mipmap.ic_more_vertical_black_2)
            it.rightBtnIv.visibility =
                if (viewModel.getIsOwner().value == true) View.VISIBLE else View.GONE
            it.rightBtnIv.clickWithTrigger {
                // Reads the folder from the view model at tap time, so the menu always shows the
                // latest folder rather than the one passed here.
                viewModel.getFolder()?.let {
                    showFolderMenu(it)
                }
            }
        }
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun refreshData() {
        viewModel.refresh()
    }

    override fun loadMoreData() {
        viewModel.loadMore()
    }

    /**
     * Paging lives in the view model, so the base list class gets no presenter.
     */
    override fun getListPresenter(): BasePresenter<*>? {
        return null
    }

    private fun showEmptyView() {
        placeholderView?.run {
            // 设置draw、提示、点击 的文本
            val hint = getString(
                if (viewModel.getIsOwner().value == true) ModelR.string.m_model_directory_empty_no_data else ModelR.string.m_model_empty_text_no_data
            )
            showEmpty(
                R.mipmap.bg_list_empty_share_model,
                text = hint
            )
            // The pick-models button is shown only to the owner and opens the picker for the
            // current folder.
            setButton(getString(ModelR.string.m_model_pick_topic),
                if (viewModel.getIsOwner().value == true) View.VISIBLE else View.GONE)
            setButtonClickListener(object : OnLazyClickListener {
                override fun onLazyClick(v: View) {
                    viewModel.getFolder()?.let {
                        openPickActivity(it)
                    }
                }
            })
        }
    }

    override fun receiveMessage(bundle: Bundle) {
        // 直接拿整个bundle进行逻辑处理
        if (bundle.containsKey("Action")) {
            // Only the "refresh" action is handled: scroll to the top first, then start a pull
            // refresh.
            when (bundle.getString("Action")) {
                "refresh" -> {
                    recyclerView.scrollToPosition(0)
                    autoRefresh()
                }

                else -> {}
            }
        }
    }

    fun onRefreshRequest() {
        refreshLayout?.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 comes from opening the model detail in onItemChildClick; other request
        // codes are ignored here.
        when (requestCode) {
            100 -> {
                when (resultCode) {
                    // Result codes 102 and 103 are handled the same way; each branch expects the
                    // changed model under "aRouterModelInfo".
                    102, 103 -> {
                        data?.getSerializableExtra("aRouterModelInfo")?.let { obj ->
                            if (obj is GroupModelSimpleBean<*>) {
                                val groupCreate = data.getBooleanExtra("folderCreate", false)
                                if (data.getBooleanExtra("folderChange", false)) {
                                    viewModel.getFolder()?.let {
                                        // A model whose folder id no longer matches this folder
                                        // has left it, so the count drops by one, floored at 0 (1
                                        // gives 0, 0 stays 0), and the model is removed from the
                                        // list.
                                        if (obj.folderId != it.id) {
                                            it.nodeCount =
                                                ((it.nodeCount ?: 0) - 1).coerceAtLeast(0)
                                            updateFolderResult(it)
                                            viewModel.removeModel(obj as GroupModelSimpleBean<SimpleUserInfo>)
                                        }
                                    }
                                    // Runs for every folder change, after any removal above.
                                    viewModel.updateModel(obj as GroupModelSimpleBean<SimpleUserInfo>, true)
                                } else if (groupCreate) {
                                    // A new folder was created from the detail screen, so the list
                                    // is reloaded from the top.
                                    recyclerView.scrollToPosition(0)
                                    refreshLayout?.autoRefresh()
                                } else {
                                    viewModel.updateModel(obj as GroupModelSimpleBean<SimpleUserInfo>, true)
                                }
                            }
                        }
                    }
                    // Result code 104 removes the returned model from the list.
                    104 -> {
                        data?.getSerializableExtra("aRouterModelInfo")?.let { obj ->
                            if (obj is GroupModelSimpleBean<*>) {
                                viewModel.removeModel(obj as GroupModelSimpleBean<SimpleUserInfo>)
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }

    private fun onItemChildClick(
        view: View,
        itemBean: GroupModelSimpleBean<SimpleUserInfo>,
        position: Int
    ) {
        when (view.id) {
            ModelR.id.menuIv -> {
                showItemMenu(itemBean)
            }

            ModelR.id.categoryLayer -> {
                if (itemBean.share) {
                    // Applies only to shared models: a rejected model shows its rejection remark,
                    // and an off-shelf model opens the off-shelf dialog.
                    if (itemBean.status == GroupModelState.AuditNotPassed.v) {
                        val remark = itemBean.remark?.name ?: ""
                        // 驳回
                        if (remark.isEmpty()) return
                        MessageDialog2(
                            requireActivity(),
                            remark,
                            getString(UiR.string.ui_text_reason_for_rejection),
                            null,
                            rightText = getString(R.string.got_it),
                            rightClickListener = { di, _ -> di.dismiss() }
                        ).apply {
                            setMessageSize(DensityUtils.dp2px(250f))
                            show()
                        }
                    } else if (itemBean.status == GroupModelState.OffShelf.v) {
                        showOffShelfDialog(itemBean)
                    }
                }
            }

            ModelR.id.modelLikeActionLayout -> {
                // If the user is not logged in, ensureLoggedIn returns false and the tap does
                // nothing further.
                if (LoginManager.instance.ensureLoggedIn(this, 3)) {
                    val author = itemBean.authorInfo
                    // A blocked relationship with the author, with 0 used when there is no author,
                    // stops the like with a toast.
                    if (RelationshipUtil.isBlockRelation(author?.blackRelationship ?: 0)) {
                        showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                        return
                    }
                    // The UI is updated at once with animation, before the request is sent.
                    toggleLike(itemBean, position, true)
                    viewModel.likeModel(itemBean, position)
                }
            }

            ModelR.id.copyCl -> {
                val copyright = itemBean.copyright
                if (copyright == 2) {
                    AppRouter.instance.openWebPage(
                        this,
                        "",
                        AppConfig3.AppConfigAccessor.getDownloadUrl(itemBean.id),
                        11129
                    )
                } else if (copyright == 3) {
                    showCopyrightDialog()
                }
            }

            else -> {
                // 跳转Model详情页面
                AppRouter.instance.openModelDetail(
                    this,
                    itemBean.id,
                    requestCode = 100,
                    fromType = ModelFromType.F_UPLOADED.v
                )
            }
        }
    }

    private fun toggleLike(
        itemData: GroupModelSimpleBean<SimpleUserInfo>,
        position: Int,
        isAnim: Boolean
    ) {
        // Changes the bean in place; on unlike the count is floored at 0, so a bean marked liked
        // with likeNum 0 stays at 0.
        if (itemData.isLike) {
            itemData.isLike = false
            itemData.likeNum -= 1
            if (itemData.likeNum < 0) itemData.likeNum = 0
        } else {
            itemData.isLike = true
            itemData.likeNum += 1
        }
        // Updates only a bound, on-screen holder directly instead of notifying the adapter; if the
        // item is off screen only the bean changes and the next bind shows it.
        val holder = recyclerView.findViewHolderForAdapterPosition(position + adapter.headerLayoutCount)
        holder?.itemView?.run {
            val likeView = findViewById<SVGLikeView>(ModelR.id.m_model_modelLike)
            likeView?.setLikeState(itemData.isLike, isAnim, LikeIndex.LIKE_COMMENT)
            val likeNumView = findViewById<AppCompatTextView>(ModelR.id.m_model_modelLikeNum)
            // A zero count is shown as empty text instead of "0".
            if (itemData.likeNum == 0) {
                likeNumView.text = ""
            } else {
                likeNumView.text = itemData.likeNum.formatCountNullable()
            }
            likeNumView.setTextColor(
                if (itemData.isLike) ContextCompat.getColor(requireContext(), UiR.color.c_FF3764) else ContextCompat.getColor(
                    requireContext(),
                    UiR.color.dn_black_999999
                ),
            )
        }
    }

    private fun showItemMenu(item: GroupModelSimpleBean<SimpleUserInfo>) {
        val data = arrayListOf<LibDialogCommonItemBean>()
        // Off-shelf models get no edit entry.
        if (item.status != GroupModelState.OffShelf.v) {
            data.add(LibDialogCommonItemBean(1, name = resources.getString(R.string.text_edit)))
        }
        data.add(
            LibDialogCommonItemBean(
                3,
                name = resources.getString(ModelR.string.m_model_move_out_folder)
            )
        )
        data.add(LibDialogCommonItemBean(2, name = resources.getString(R.string.text_del)))
        BottomListDialog(requireActivity()).showList(data) { di, which ->
            di.dismiss()
            // Looks up the entry's id rather than its position, because the list shrinks for
            // off-shelf models: there, which = 0 is move-out (id 3).
            when (data[which].id) {
                1 -> { // 编辑
                    // 跳转编辑模型页面
                    openEditModel(item)
                }

                2 -> { // 删除模型
                    checkDeleteEarnings(item)
                }

                3 -> {//移动出文件夹
                    // Move-out needs the current folder as the source; with no folder the choice
                    // does nothing.
                    viewModel.getFolder()?.let {
                        folderHelper.showMoveFolderDialog(item, it)
                    }
                }
            }
        }
    }

    private fun showFolderMenu(itemBean: ModelFolderBean) {
        val data = arrayListOf<LibDialogCommonItemBean>()
        data.add(LibDialogCommonItemBean(1, name = resources.getString(R.string.text_edit)))
        data.add(LibDialogCommonItemBean(3, name = resources.getString(ModelR.string.m_model_pick_topic)))
        data.add(
            LibDialogCommonItemBean(
                4,
                name = resources.getString(
                    if (itemBean.isPublic == false)
                        ModelR.string.m_model_folder_open else ModelR.string.m_model_folder_private
                )
            )
        )
        data.add(LibDialogCommonItemBean(2, name = resources.getString(R.string.text_del)))
        BottomListDialog(requireActivity()).showList(data) { di, which ->
            di.dismiss()
            when (data[which].id) {
                1 -> {//编辑
                    folderHelper.showEditDialog(itemBean)
                }

                2 -> {//删除
                    folderHelper.showDeleteFolderDialog(itemBean)
                }

                3 -> {//选择模型
                    openPickActivity(itemBean)
                }

                4 -> {//切换公开状态
                    folderHelper.showPublicToggleDialog(itemBean)
                }
            }
        }
    }

    /**
     * 更新文件夹信息
     */
    private fun updateFolderResult(folderBean: ModelFolderBean) {
        // Stores the folder in the view model so later menus and pick launches use the updated
        // bean.
        viewModel.setFolder(folderBean)
        updateTitle(folderBean)
        // Every folder change resets the activity result to 118 with the latest folder, so only
        // the last change is returned to the caller.
        val intent = Intent()
        intent.putExtra("info", folderBean)
        activity?.setResult(118, intent)
    }

    private fun finishWithFolder(folderBean: ModelFolderBean) {
        val intent = Intent()
        intent.putExtra("info", folderBean)
        // Finishes with result 102 and the deleted folder so the caller can drop it.
        activity?.setResult(102, intent)
        activity?.finish()
    }

    /**
     * 跳转到模型选择
     */
    private fun openPickActivity(itemBean: ModelFolderBean) {
        val intent = Intent(requireContext(), DirectoryModelPickListActivity::class.java)
        // The picker gets only the folder id; activityLauncher handles its result.
        intent.putExtra("folderId", itemBean.id)
        activityLauncher.launch(intent)
    }

    private fun onListLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Results that arrive after the view is destroyed are ignored.
        if (!isViewDestroyed()) {
            adapter.isUseEmpty(true)
            if (isRefresh) {
                // On refresh the empty view is set up before updateListData applies the data, so
                // an empty first page shows the right hint and button.
                showEmptyView()
            }
            updateListData(index, len, isRefresh, hasMore)
            if (isRefresh && len > 0) {
                // Only a refresh that returned items resets the GIF loader and schedules a
                // visibility check.
                GifLoaderHolder.getInstance().reset()
                scheduleExposure()
            }
        }
    }

    private fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        if (isViewDestroyed()) {
            return
        }
        adapter.isUseEmpty(true)
        // 停止刷新或加载动作
        finishLoading(isRefresh)
        // 显示错误tip
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        // 显示空View
        if (isRefresh) {
            // The error view replaces the list only when a refresh fails; a failed load-more shows
            // just the toast.
            showErrorView(errorCode, errorMsg)
        }
        // Rebinds the adapter so the empty view enabled above actually appears.
        adapter.notifyDataSetChanged()
    }

    private fun showCopyrightDialog() {
        CopyrightDialog(requireContext(), getString(ModelR.string.m_model_text_copyright),
            okText = resources.getString(R.string.text_next_ok),
            confirmListener = { di, _ -> di.dismiss() }).apply {
            setButtonBackground(R.drawable.bg_selector_btn_gradient_radius_19)
            setButtonMargin(DensityUtils.dp2px(25f))
            setButtonTextColor(ContextCompat.getColor(context, UiR.color.textNormalColor))
            setButtonHeight(DensityUtils.dp2px(38f))
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    private fun checkDeleteEarnings(item: MultiItemEntity) {
        // The same delete action is used by both confirmations; the presenter's onIdDeleted
        // callback then removes the model from the list.
        val runnable = Runnable {
            getModelPresenter()?.deleteModel((item as GroupModelSimpleBean<SimpleUserInfo>).id)
        }
        // Back can cancel the loading dialog, but a tap outside it cannot.
        val loading = LoadingDialog(requireActivity(), delayMillis = 0L)
        loading.setCancelable(true)
        loading.setCanceledOnTouchOutside(false)
        loading.show()
        // The earnings lookup runs on the IO dispatcher inside the fragment lifecycle scope, and
        // the dialog choice happens back on the main thread.
        lifecycle.coroutineScope.launch {
            val earnings = withContext(Dispatchers.IO) {
                repository.getModelEarnings((item as GroupModelSimpleBean<SimpleUserInfo>).id)
            }
            loading.dismiss()
            // A missing result counts as 0 earnings, which leads to the plain delete confirmation.
            val total = earnings.result?.totalEarnings ?: 0
            if (total > 0) {
                // Models that have earnings get the freeze warning with the total inserted into
                // the text.
                showFreezeConfirm(getString(R.string.f_model_coin_freeze_tip, total.toString()), runnable)
            } else {
                showDeleteConfirm(getString(ModelR.string.m_model_hint_del_model_group), runnable)
            }
        }
    }

    private fun showDeleteConfirm(str: String, onConfirm: Runnable) {
        MessageDialog2(
            requireActivity(),
            str,
            rightClickListener = { di, _ ->
                di.dismiss()
                onConfirm.run()
            },
            leftClickListener = { di, _ -> di.dismiss() }
        ).apply {
            // Only the right button runs the action; the left button closes the dialog, and back
            // or an outside tap cannot close it.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun showFreezeConfirm(str: String, onConfirm: Runnable) {
        MessageDialog2(
            requireActivity(), str,
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                onConfirm.run()
            },
            leftClickListener = { di, _ -> di.dismiss() }
        ).apply {
            // Same behaviour as showDeleteConfirm, used for the earnings warning text.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * 显示或隐藏添加按钮
     * @param show 是否显示
     */
    private fun updateAddButton(show: Boolean) {
        // The button is created only once and then reused, so it keeps its click handler, which
        // opens the picker for the current folder.
        if (addButton == null) {
            addButton = AppCompatImageView(requireContext()).apply {
                setImageResource(UiR.drawable.ic_add_fill_14)
                clickWithTrigger {
                    viewModel.getFolder()?.let {
                        openPickActivity(it)
                    }
                }
            }
        }
        if (show) {
            // 检查是否已经添加到父布局中，避免重复添加
            if (addButton?.parent == null) {
                val buttonSize = DensityUtils.dp2px(48f)
                val margin = DensityUtils.dp2px(25f)
                (view as? ConstraintLayout)?.let { parent ->
                    val params = ConstraintLayout.LayoutParams(buttonSize, buttonSize).apply {
                        // 约束到父布局
                        endToEnd = parent.id
                        bottomToBottom = parent.id
                        marginEnd = margin
                        bottomMargin = margin
                    }

                    parent.addView(addButton, params)
                }
            }
        } else {
            // 隐藏时移除视图
            if (addButton?.parent != null) {
                (view as? ViewGroup)?.removeView(addButton)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached off-shelf dialog is dismissed here so it does not outlive the fragment's
        // view.
        offShelfDialog?.dismiss()
    }

    private fun showOffShelfDialog(item: GroupModelSimpleBean<SimpleUserInfo>) {
        // The dialog is built once and reused; its left button opens feedback with the
        // "modelRemove" key.
        if (offShelfDialog == null) {
            offShelfDialog = MessageDialog2(
                requireContext(),
                "",
                getString(ModelR.string.m_model_removed_title),
                getString(R.string.m_model_customer_sevice),
                { _, _ ->
                    offShelfDialog?.dismiss()
                    activity?.let {
                        AppRouter.instance.canOpenFeedback(it, "modelRemove")
                    }
                },
                getString(ModelR.string.m_model_delete_child)
            ).apply {
                binding.leftButton.setTextColor(
                    ContextCompat.getColor(context, UiR.color.textNormalColor)
                )
            }
        }
        // The right-button action is set again on every call so that deletion targets the item
        // tapped this time, not the one that first created the dialog.
        offShelfDialog?.setRightClickAction { _, _ ->
            offShelfDialog?.dismiss()
            getModelPresenter()?.deleteModel(item.id)
        }
        // The dialog's message is the model's removal remark, or empty text when there is none.
        offShelfDialog?.setMessageContent(item.remark?.name ?: "")
        offShelfDialog?.show()
    }

    private fun openEditModel(item: GroupModelSimpleBean<SimpleUserInfo>) {
        // Opens the editor with request code 105, which onActivityResult does not handle.
        EditModelV3Activity.launchFromFragment(
            this,
            item.id,
            item.modelCount,
            105
        )
    }

    fun autoRefresh() {
        refreshLayout?.autoRefresh()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // 瀑布流排列
        recyclerView.addItemDecoration(
            StaggeredGridItemDecoration(
                QMUIDisplayHelper.dpToPx(5),
                QMUIDisplayHelper.dpToPx(7)
            )
        )
        return CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // Without an item animator, notifyItemChanged rebinds in place without a change animation.
        recyclerView.itemAnimator = null
        adapter.bindToRecyclerView(recyclerView)
        return adapter
    }

    private fun addScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 静默状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleExposure()
                }
            }
        })
    }

    private fun scheduleExposure() {
        // Debounce: any pending check is cancelled and a new one posted for 300ms later, so two
        // stops within 300ms lead to a single run.
        scrollTask?.let {
            handler.removeCallbacks(it)
        }
        if (scrollTask == null) {
            scrollTask = ExposureRunnable(adapter, recyclerView)
        }
        scrollTask?.let {
            handler.postDelayed(it, 300)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pending checks are cancelled when the fragment pauses, and again when it detaches.
        scrollTask?.let {
            handler.removeCallbacks(it)
        }
    }

    override fun onDetach() {
        scrollTask?.let {
            handler.removeCallbacks(it)
        }
        super.onDetach()
    }

    class ExposureRunnable(
        val adapter: ModelUploadedListV2Adapter,
        val recyclerView: RecyclerView
    ) : Runnable {
        override fun run() {
            // Takes the first visible position of span 0 and the last visible position of the
            // final span as the visible range, using 0 when either array is null, and passes the
            // current time converted to Int.
            val layoutManager = recyclerView.layoutManager as CustomStaggeredGridLayoutManager
            val firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(
                IntArray(layoutManager.spanCount)
            )
            val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(
                IntArray(layoutManager.spanCount)
            )
            adapter.loadVisibleGifs(
                recyclerView,
                System.currentTimeMillis().toInt(),
                firstVisibleItemPositions?.get(0) ?: 0,
                lastVisibleItemPositions?.last() ?: 0
            )
        }
    }

    companion object
}
