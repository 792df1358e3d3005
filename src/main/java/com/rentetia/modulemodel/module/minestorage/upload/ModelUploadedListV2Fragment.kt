/*
 * Shows the signed-in user's uploaded models, folders, drafts and entry cards in a two-column
 * staggered list, with search, filters, likes, item menus and deletion. Paging and filter state
 * live in ModelListViewModel2: the fragment pushes keyword, category and time range into it, calls
 * autoRefresh, and observes items, loadState, updatePosition, likeState and errorMessage to update
 * the adapter. Draft and upload-list counts come from GroupDraftViewModel and become title items
 * placed at the top of the adapter data. Screens opened for a result report back through
 * onActivityResult request codes or the shared launcher, and end in a local update or a full
 * reload. A delayed RefreshTask passes the visible range to the adapter once scrolling stops.
 */
package com.rentetia.modulemodel.module.minestorage.upload

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterPublicType
import com.rentetia.baselibrary.model.bean.FilterSourceType
import com.rentetia.baselibrary.model.bean.FilterStatusType
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.GroupModelState
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.flieserver.ModelFileManagerService
import com.rentetia.modulemodel.model.bean.GroupModelDraftBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.addgroup.UploadModelV3Activity
import com.rentetia.modulemodel.module.editgroup.EditModelV3Activity
import com.rentetia.modulemodel.module.minestorage.repwork.MyRepWorkListFragment
import com.rentetia.modulemodel.module.minestorage.upload.adapter.ModelUploadedListV2Adapter
import com.rentetia.modulemodel.module.minestorage.upload.helper.ModelFolderHelper
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation
import com.rentetia.modulemodel.module.modelpick.DirectoryModelPickListActivity
import com.rentetia.modulemodel.module.modelpick.RepWorkPickListActivity
import com.rentetia.modulemodel.module.modelstorage.filter.MyModelFilterDialogFragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig3
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.CommonTitleItem
import unnamed.CopyrightDialog
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.DraftStore
import unnamed.FormatUtils
import unnamed.GifLoaderHolder
import unnamed.GroupDraftViewModel
import io.reactivex.disposables.CompositeDisposable
import unnamed.GroupModelRepository
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.MineModelPanelHelper
import unnamed.ModelListViewModel2
import unnamed.ModelRepository
import unnamed.ModelSharePresenter
import unnamed.ModelTracker
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import unnamed.ScrollContentBinding
import unnamed.SearchBarBinding
import unnamed.SearchHelper
import com.didi.drouter.api.DRouter
import unnamed.ShareCallback
import unnamed.StaggeredGridItemDecoration
import unnamed.ToastUtils
import java.io.File
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.libuser.R as LibUserR
import com.rentetia.modulebase.R as ModuleBaseR
import com.rentetia.ui.R as UiR

class ModelUploadedListV2Fragment : BaseCommonListFragment() {

    /**
     * Request code for the model detail screen; onActivityResult reads result codes 102, 103 and
     * 104 under it.
     */
    private val detailRequestCode = 34
    /**
     * Request code for reopening a draft in UploadModelV3Activity; a returned draftId deletes that
     * draft.
     */
    private val draftRequestCode = 101
    /**
     * Main-thread handler that runs the debounced RefreshTask and from which it is removed again
     * on pause, view destruction and detach.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Per-user directory built once, when the fragment is constructed, from the login userId;
     * runDraftAction loads and deletes a stored draft under it.
     */
    private val modelDir: String = "${LoginConstant.getLoginTokenInfo()?.userId}${File.separator}MODEl"

    private val draftViewModel: GroupDraftViewModel by viewModels()
    private val draftStore = DraftStore()

    /**
     * Held as a Lazy so currentFilter and receiveMessage can call isInitialized() and return early
     * without creating the view model just to ask about it.
     */
    private val viewModelLazy: Lazy<ModelListViewModel2> = lazy {
        viewModels<ModelListViewModel2>().value
    }
    val viewModel: ModelListViewModel2
        get() = viewModelLazy.value
    /**
     * Assigned in onCreate; deleteItem and getSharePresenter read it, so neither may run before
     * onCreate.
     */
    internal lateinit var mGroupModelRepository: GroupModelRepository

    /**
     * Inflated only when first read, from the fragment's layoutInflater.
     */
    private val headerBinding: ScrollContentBinding by lazy {
        ScrollContentBinding.inflate(layoutInflater)
    }

    /**
     * Shared launcher for the rep-work pick, rep-work list and folder pick screens; any RESULT_OK
     * reloads the list, other results are ignored.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            refreshLayout?.autoRefresh()
        }
    }

    /**
     * Created on first use; initPlaceholderView runs first so the placeholder view exists before
     * it is set as the adapter's empty view.
     */
    private val listAdapter: ModelUploadedListV2Adapter by lazy {
        val adapter = ModelUploadedListV2Adapter(arrayListOf())
        initPlaceholderView()
        adapter.emptyView = placeholderView?.getView()
        adapter.setOnItemClickListener { adapter1, view, position ->
            onItemClick(adapter1, view, position)
        }
        adapter.setOnItemChildClickListener { adapter1, view, position ->
            onChildClick(adapter1, view, position)
        }
        adapter
    }

    /**
     * Tapping the folder's menu icon opens the folder menu; a tap anywhere else on the folder card
     * opens the folder screen.
     */
    private fun handleFolderClick(view: View, itemBean: ModelFolderBean) {
        if (view.id == R.id.menuIv) {
            // 点击模型菜单
            showFolderMenu(itemBean)
            return
        }
        openFolder(itemBean)
    }

    /**
     * Dispatches a tap on a child view of a model card by view id; any id not listed opens the
     * model detail screen.
     */
    private fun handleModelClick(
        view: View,
        itemBean: GroupModelSimpleBean<SimpleUserInfo>,
        position: Int
    ) {
        when (view.id) {
            R.id.modelLikeActionLayout -> {
                // 点击模型点赞
                if (LoginManager.instance.ensureLoggedIn(this, 3)) {
                    // A missing author or relationship counts as 0 and goes through
                    // isBlockRelation like any other value.
                    if (RelationshipUtil.isBlockRelation(itemBean.authorInfo?.blackRelationship ?: 0)) {
                        showToast(LibUserR.string.lib_user_tips_have_been_blocked)
                        return
                    }
                    toggleLike(itemBean, position, true)
                    viewModel.likeModel(itemBean, position)
                }
            }

            R.id.menuIv -> {
                // 点击模型菜单
                showItemMenu(itemBean)
            }

            // Chooses one dialog by state: preParse3mfState 4 shows the pre-parse error;
            // otherwise, only for shared models, a rejected model shows its reason and an
            // off-shelf model shows the removed dialog. Any other combination does nothing.
            R.id.categoryLayer -> {
                if (itemBean.preParse3mfState == 4) {
                    showPreParseError(itemBean)
                } else if (itemBean.share) {
                    if (itemBean.status == GroupModelState.AuditNotPassed.v) {
                        // The rejection reason comes from remark.name; when it is missing or empty
                        // no dialog is shown.
                        val group = itemBean.remark?.name ?: ""
                        if (group.isEmpty()) return
                        val dialog = MessageDialog2(
                            requireActivity(),
                            group,
                            getString(UiR.string.ui_text_reason_for_rejection),
                            null,
                            rightText = getString(BaseR.string.got_it)
                        ) { dialog, i ->
                            dialog.dismiss()
                        }

                        dialog.setMessageSize(DensityUtils2.dp(250f))
                        dialog.show()
                    } else if (itemBean.status == GroupModelState.OffShelf.v) {
                        showRemovedDialog(itemBean)
                    }
                }
            }

            R.id.copyCl -> {
                val copyright = itemBean.copyright
                if (copyright == 2) {
                    RouteNavigator.instance.openWebPage(this, "", AppConfig3.AppConfigAccessor.getDownloadUrl(itemBean.id), 11129)
                } else if (copyright == 3) {
                    showCopyrightDialog()
                }
            }

            else -> {
                // Opened with detailRequestCode, so edits, folder moves and deletions made there
                // come back through onActivityResult.
                RouteNavigator.instance.openModelDetail(
                    this,
                    itemBean.id,
                    requestCode = detailRequestCode,
                    fromType = ModelFromType.F_UPLOADED.v
                )
            }
        }
    }

    /**
     * Builds the text of the pre-parse error dialog from the item's tooltip in the device
     * language, with a fixed string as fallback.
     */
    fun showPreParseError(itemBean: GroupModelSimpleBean<SimpleUserInfo>) {
        // Only the language code "zh" picks the Chinese tooltip; every other locale gets the
        // English one.
        val lang = resources.configuration.locale.language == "zh"
        // A missing item and a null tooltip both give "", which ifEmpty turns into the generic
        // plate message. Example: English locale with tooltipEn null yields the
        // t_print_3mf_model_exceed_plate string.
        val errorMessage = run {
            val preParseErrorShowItem = itemBean.preParseErrorShowItem
            if (preParseErrorShowItem != null) {
                if (lang) {
                    preParseErrorShowItem.tooltipCn ?: ""
                } else {
                    preParseErrorShowItem.tooltipEn ?: ""
                }
            } else {
                ""
            }
        }.ifEmpty { getString(BaseR.string.t_print_3mf_model_exceed_plate) }
        val dialog = MessageDialog2(
            requireActivity(),
            errorMessage,
            getString(BaseR.string.t_print_3mf_slice_verify_failed),
            null,
            rightText = getString(BaseR.string.got_it)
        ) { dialog, i ->
            dialog.dismiss()
        }
        dialog.setMessageSize(DensityUtils2.dp(250f))
        dialog.show()
    }

    /**
     * Built on first use and reused for every off-shelf model the user taps.
     */
    private var removedDialog: MessageDialog2? = null
    /**
     * Shows the removed-model dialog, where the left button opens feedback and the right button
     * deletes the model.
     */
    private fun showRemovedDialog(itemBean: GroupModelSimpleBean<SimpleUserInfo>) {
        if (removedDialog == null) {
            // The customer-service action does not depend on the item, so it is bound once when
            // the dialog is built.
            removedDialog = MessageDialog2(
                requireContext(),
                "",
                getString(R.string.m_model_removed_title),
                getString(BaseR.string.m_model_customer_sevice),
                { dialog, i ->
                    removedDialog?.dismiss()
                    activity?.let { RouteNavigator.instance.canOpenFeedback(it, "modelRemove") }
                },
                getString(R.string.m_model_delete_child)
            )
            removedDialog?.binding?.leftButton?.setTextColor(
                ContextCompat.getColor(removedDialog!!.context, UiR.color.textNormalColor)
            )
        }
        // Re-bound on every call because the dialog is reused; without this the right button would
        // delete the model that first opened the dialog.
        removedDialog?.setRightClickAction { dialog, which ->
            removedDialog?.dismiss()
            getSharePresenter()?.deleteModel(itemBean.id)
        }
        // The message is reset on each call so the reused dialog shows the current item's reason,
        // or "" when there is none.
        removedDialog?.setMessageContent(itemBean.remark?.name ?: "")
        removedDialog?.show()
    }

    /**
     * Flips the like state and count on the bean, then repaints the like icon, count text and
     * color of the row if it is on screen.
     */
    private fun toggleLike(itemBean: GroupModelSimpleBean<SimpleUserInfo>, pos: Int, animate: Boolean) {
        if (itemBean.isLike) {
            itemBean.isLike = false
            // Unliking lowers the count but clamps it at zero, so a count of 0 marked liked goes
            // to 0, not -1.
            itemBean.likeNum--
            if (itemBean.likeNum < 0) {
                itemBean.likeNum = 0
            }
        } else {
            itemBean.isLike = true
            itemBean.likeNum++
        }
        // Adapter positions include header rows, so the data position is shifted by
        // headerLayoutCount. When the row is off screen no holder is found and only the bean
        // changes; the view picks it up when bound.
        recyclerView.findViewHolderForAdapterPosition(pos + listAdapter.headerLayoutCount)?.itemView?.run {
            findViewById<SVGLikeView>(R.id.m_model_modelLike)?.setLikeState(
                itemBean.isLike, animate, LikeIndex.LIKE_COMMENT
            )
            val numView = findViewById<AppCompatTextView>(R.id.m_model_modelLikeNum)
            // A count of 0 shows no text at all instead of "0". Example: a liked item with likeNum
            // 1 is unliked, goes to 0, and the label is cleared.
            if (itemBean.likeNum == 0) {
                numView.text = ""
            } else {
                numView.text = FormatUtils.formatCountNullable(itemBean.likeNum)
            }
            numView.setTextColor(
                if (itemBean.isLike) {
                    ContextCompat.getColor(requireContext(), UiR.color.c_FF3764)
                } else {
                    ContextCompat.getColor(requireContext(), UiR.color.dn_black_999999)
                }
            )
        }
    }

    private var refreshTask: RefreshTask? = null
    private fun scheduleRefreshTask() {
        // Any pending run is removed before posting again, so several idle events within 300 ms
        // end in a single run 300 ms after the last one.
        refreshTask?.let { mainHandler.removeCallbacks(it) }
        // One RefreshTask is made and reused. It stays bound to the adapter and recycler view that
        // were current when it was made, and is dropped when the view is destroyed.
        if (refreshTask == null) {
            refreshTask = RefreshTask(listAdapter, recyclerView)
        }
        refreshTask?.let { mainHandler.postDelayed(it, 300) }
    }

    /**
     * Drops the task as well as cancelling it, so the next view builds a new task bound to the new
     * adapter and recycler view.
     */
    override fun onDestroyView() {
        refreshTask?.let { mainHandler.removeCallbacks(it) }
        refreshTask = null
        super.onDestroyView()
    }

    /**
     * Only cancels the pending run; the task object is kept.
     */
    override fun onDetach() {
        refreshTask?.let { mainHandler.removeCallbacks(it) }
        super.onDetach()
    }

    /**
     * Whole-card taps matter only for items of type 5, which open the rep-work pick screen through
     * the shared launcher.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        if (item is MultiItemEntity) {
            if (item.itemType == 5) {
                val intent = Intent(requireContext(), RepWorkPickListActivity::class.java)
                launcher.launch(intent)
            }
        }
    }

    /**
     * Routes a child-view tap by the concrete item class; items that are not MultiItemEntity are
     * ignored.
     */
    private fun onChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = adapter.getItem(position)
        if (item is MultiItemEntity) {
            when (item) {
                is GroupModelSimpleBean<*> -> {
                    // The type argument cannot be checked at runtime, so this is an unchecked cast
                    // to the SimpleUserInfo form the handlers expect.
                    handleModelClick(
                        view,
                        item as GroupModelSimpleBean<SimpleUserInfo>,
                        position
                    )
                }

                is ModelFolderBean -> handleFolderClick(view, item)
                is GroupModelDraftBean -> onDraftChildClick(view, item)
                is CommonAdapterItem -> {
                    // Entry cards of view type 4 open MyRepWorkListFragment inside CommonActivity;
                    // other entry cards do nothing here.
                    if (item.itemViewType == 4) {
                        val intent = CommonActivity.buildIntent(
                            "",
                            MyRepWorkListFragment::class.java,
                            null,
                            true
                        )
                        // setClass is applied to the built intent so it starts CommonActivity from
                        // this fragment's context before being launched.
                        intent.setClass(requireContext(), CommonActivity::class.java)
                        launcher.launch(intent)
                    }
                }
            }
        }
    }

    /**
     * Registers the listener that receives filter choices from MyModelFilterDialogFragment, which
     * showFilterDialog shows on childFragmentManager under the key "resultData".
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        childFragmentManager.setFragmentResultListener("resultData", this) { requestKey: String, bundle: Bundle ->
            val bean = bundle.getSerializable("resultData") as? CategoryInfoBean
            val startTime = bundle.getLong("startTime")
            val endTime = bundle.getLong("endTime")
            // The returned category is copied into the current filter bean, or into a fresh
            // default bean when no filter exists yet. A bundle without a CategoryInfoBean changes
            // nothing.
            val current = currentFilter()?.first
            val dataBean = current ?: CategoryInfoBean("", "").apply {
                categoryName = this@ModelUploadedListV2Fragment.resources?.getString(BaseR.string.m_group_text_circle_cate) ?: ""
                children = mutableListOf()
            }
            bean?.let {
                dataBean.update(it)
                // The search bar marks the filter active when any type filter is not ALL or either
                // time bound is above 0; the -1 sent for an unset bound does not count.
                searchHelper.setFilterActive(hasActiveFilter(it) || startTime > 0 || endTime > 0)
                applyCategoryFilter(it, startTime, endTime)
            }
        }
    }

    /**
     * Called from onCreate. It registers for upload events, moves any stored draft into the view
     * model, and starts observing the counts.
     */
    fun initObservers() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // The count reload inside only runs if runDraftAction found and migrated a stored draft;
        // otherwise counts load later from the list observers.
        runDraftAction {
            draftViewModel.loadCounts(requireContext())
        }
        draftViewModel.countsLiveData.observe(this) {
            onDraftStateChanged(it)
        }
    }

    /**
     * Handles a choice from showItemMenu. Option ids are 1 edit, 2 delete, 3 join a folder and 4
     * move out of a folder; the id, not the row index, selects the action.
     */
    private fun onOptionSelected(
        optionList: ArrayList<LibDialogCommonItemBean>,
        itemBean: MultiItemEntity,
        dialog: DialogInterface,
        which: Int
    ) {
        // The dialog is closed before any action, so the dialogs these actions open are not shown
        // on top of the menu.
        dialog.dismiss()
        when (optionList[which].id) {
            // Drafts reopen in the upload screen; published models open the edit screen.
            1 -> {
                if (itemBean is GroupModelDraftBean) {
                    reEditDraft(itemBean)
                } else if (itemBean is GroupModelSimpleBean<*>) {
                    openEditModel(itemBean as GroupModelSimpleBean<SimpleUserInfo>)
                }
            }
            2 -> {
                deleteItem(itemBean)
            }
            3 -> {
                if (itemBean is GroupModelSimpleBean<*>) {
                    folderHelper.showFolderListDialog(itemBean as GroupModelSimpleBean<SimpleUserInfo>)
                }
            }
            4 -> {
                if (itemBean is GroupModelSimpleBean<*>) {
                    val bean = itemBean as GroupModelSimpleBean<SimpleUserInfo>
                    folderHelper.showMoveFolderDialog(bean, ModelFolderBean(bean.folderId ?: "", name = bean.folderName ?: ""))
                }
            }
        }
    }

    /**
     * Opens the editor with request code 105, whose result updates the item in onActivityResult;
     * also records the start of an edit for tracking.
     */
    private fun openEditModel(itemBean: GroupModelSimpleBean<SimpleUserInfo>) {
        EditModelV3Activity.launchFromFragment(this, itemBean.id, itemBean.modelCount, 105)
        ModelTracker.create().trackEditModelStart("2", itemBean.id)
    }

    /**
     * Asks for confirmation and then deletes a draft locally or asks the share presenter to delete
     * a published model.
     */
    private fun deleteItem(item: MultiItemEntity) {
        val onConfirm = Runnable {
            if (item is GroupModelDraftBean) {
                deleteDraft(item)
            } else if (item is GroupModelSimpleBean<*>) {
                getSharePresenter()?.deleteModel(item.id)
            }
        }
        // For published models the earnings are fetched first, behind a loading dialog that can be
        // cancelled by back but not by an outside tap.
        if (item is GroupModelSimpleBean<*>) {
            val loading = LoadingDialog(requireActivity(), delayMillis = 0L)
            loading.setCancelable(true)
            loading.setCanceledOnTouchOutside(false)
            loading.show()
            lifecycle.coroutineScope.launch {
                // A missing result counts as 0 earnings. Example: totalEarnings 0 gives no tip and
                // the generic confirm dialog; 12 shows the freeze warning with "12".
                val earnings = mGroupModelRepository.getModelEarnings(item.id).result?.totalEarnings ?: 0
                val tips = if (earnings > 0) getString(BaseR.string.f_model_coin_freeze_tip, earnings.toString()) else null
                loading.dismiss()
                if (!tips.isNullOrEmpty()) {
                    showDeleteGroupDialog(tips, onConfirm)
                } else {
                    showConfirmDialog(getString(R.string.m_model_hint_del_model_group), onConfirm)
                }
            }
        } else {
            // Drafts skip the earnings lookup and go straight to the generic confirm dialog.
            showConfirmDialog(getString(R.string.m_model_hint_del_model_group), onConfirm)
        }
    }

    /**
     * Removes the draft from the list right away, then asks ModelFileManagerService, through the
     * "group_model_del" action and the draft id as "groupId", to delete it.
     */
    fun deleteDraft(draftBean: GroupModelDraftBean) {
        viewModel.removeItem(draftBean)
        val sIntent = Intent(requireContext().applicationContext, ModelFileManagerService::class.java)
        sIntent.action = "group_model_del"
        sIntent.putExtra("groupId", draftBean.id)
        requireContext().startService(sIntent)
    }

    /**
     * The repository must be set before initObservers and before anything that reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGroupModelRepository = GroupModelRepository(CompositeDisposable())
        initObservers()
    }

    /**
     * Sets the side padding and spacing of the grid, then returns a two-column vertical staggered
     * layout.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        recyclerView.setPadding(DensityUtils.dp(2.5f), 0, DensityUtils.dp(2.5f), 0)
        recyclerView.addItemDecoration(StaggeredGridItemDecoration(QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(5)))
        return CustomStaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return listAdapter
    }

    /**
     * No presenter drives the list; loadMoreData and refreshData forward paging to the view model.
     */
    override fun getListPresenter(): BasePresenter<*>? {
        return null
    }

    override fun getLayoutId(): Int {
        return ModuleBaseR.layout.layout_list_and_searchbar
    }

    /**
     * Enables onLazyLoad, where the filter result listener is registered.
     */
    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun loadMoreData() {
        viewModel.loadNextPage()
    }

    override fun refreshData() {
        viewModel.reload()
    }

    /**
     * Calling searchHelper.init here creates the SearchHelper, which binds the search bar from the
     * background layout, so this must run after the view exists.
     */
    private fun initContentLayout(contentLayout: LinearLayout) {
        val userInfo = LoginConstant.getUserInfo()
        if (userInfo?.dataSynthUserInfo?.isAuthCreateThematic == true) {
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils2.dp(70f)
            ).apply { topMargin = DensityUtils2.dp(5f) }
        }
        searchHelper.init()
    }

    /**
     * Opens the filter dialog with the current category and time range, or a default category and
     * -1 bounds when no filter is set; the choice comes back through the onLazyLoad listener.
     */
    private fun showFilterDialog() {
        val current = currentFilter()
        val dataBean = current?.first ?: CategoryInfoBean("", "").apply {
            categoryName = resources.getString(BaseR.string.m_group_text_circle_cate)
            children = mutableListOf()
        }
        MyModelFilterDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable("category", dataBean)
                putLong("startTime", current?.second ?: -1L)
                putLong("endTime", current?.third ?: -1L)
            }
        }.show(childFragmentManager, "MyModelFilterDialogFragment")
    }

    /**
     * A filter counts as active when any of the price, status, public or source types is not ALL;
     * the category itself is not checked.
     */
    private fun hasActiveFilter(bean: CategoryInfoBean): Boolean {
        return bean.priceSortType.get() != FilterPriceType.ALL
                || bean.statusType.get() != FilterStatusType.ALL
                || bean.publicType.get() != FilterPublicType.ALL
                || bean.sourceType.get() != FilterSourceType.ALL
    }

    /**
     * Returns the category and time range held by the view model, or null while the view model has
     * not been created.
     */
    fun currentFilter(): Triple<CategoryInfoBean?, Long, Long>? {
        if (!viewModelLazy.isInitialized()) {
            return null
        }
        return viewModel.getFilterState()
    }

    /**
     * Stores the new filter in the view model, reloads from the first page and scrolls back to the
     * top.
     */
    fun applyCategoryFilter(
        dataBean: CategoryInfoBean,
        startTime: Long,
        endTime: Long
    ) {
        viewModel.setCategory(dataBean)
        viewModel.setTimeRange(startTime, endTime)
        refreshLayout?.autoRefresh()
        recyclerView.scrollToPosition(0)
    }

    /**
     * The panel's new-directory action opens the folder edit dialog with no folder.
     */
    val panelHelper: MineModelPanelHelper by lazy {
        MineModelPanelHelper(this).apply {
            setNewDirectoryListener {
                folderHelper.showEditDialog()
            }
        }
    }

    /**
     * Builds the folder menu; ids 1 edit, 2 delete, 3 pick models and 4 toggle visibility are read
     * back in the click handler below.
     */
    private fun showFolderMenu(itemBean: ModelFolderBean) {
        val optionList = arrayListOf(
            LibDialogCommonItemBean(
                1,
                name = resources.getString(BaseR.string.text_edit)
            ),
            LibDialogCommonItemBean(
                3,
                name = resources.getString(R.string.m_model_pick_topic)
            ),
            LibDialogCommonItemBean(
                4, name = resources.getString(
                    if (itemBean.isPublic == false) {
                        // Only a folder marked isPublic == false is offered the open label; true
                        // or null gets the private label.
                        R.string.m_model_folder_open
                    } else {
                        R.string.m_model_folder_private
                    }
                )
            ),
            LibDialogCommonItemBean(
                2,
                name = resources.getString(BaseR.string.text_del)
            )
        )
        BottomListDialog(requireActivity()).showList(
            optionList
        ) { dialog, which ->
            dialog.dismiss()
            when (optionList[which].id) {
                1 -> {
                    // edit
                    folderHelper.showEditDialog(itemBean)
                }
                2 -> {
                    // 删除
                    folderHelper.showDeleteFolderDialog(itemBean)
                }
                3 -> {
                    // pick
                    openFolderPick(itemBean)
                }
                4 -> {
                    folderHelper.showPublicToggleDialog(itemBean)
                }
            }
        }
    }

    /**
     * Opens the folder's model pick screen with the folder id through the shared launcher, so
     * RESULT_OK reloads the list.
     */
    private fun openFolderPick(itemBean: ModelFolderBean) {
        val intent = Intent(requireContext(), DirectoryModelPickListActivity::class.java)
        intent.putExtra("folderId", itemBean.id)
        launcher.launch(intent)
    }

    /**
     * Opens the folder's model list in CommonActivity under request code 2037, passing the folder
     * and the uploaded source type.
     */
    private fun openFolder(itemBean: ModelFolderBean) {
        val bundle = Bundle()
        bundle.putSerializable("info", itemBean)
        bundle.putInt("source", ModelFromType.F_UPLOADED.v)
        CommonActivity.startFromFragment(
            this, "",
            DirectoryModelListFragment::class.java,
            bundle,
            2037
        )
    }

    /**
     * Built when the fragment is constructed and tied to its lifecycle; folder operations go to
     * onIntentResult and completed moves into or out of a folder go to onFolderChangedForModel.
     */
    private val folderHelper: ModelFolderHelper = ModelFolderHelper(this, lifecycle).apply {
        folderChange = {
            onIntentResult(it)
        }
        joinSuc = { mode, folder ->
            onFolderChangedForModel(mode, folder)
        }
    }

    /**
     * Lets the view model move the model into the given folder within the loaded list.
     */
    private fun onFolderChangedForModel(
        itemBean: GroupModelSimpleBean<SimpleUserInfo>,
        folderBean: ModelFolderBean
    ) {
        viewModel.placeModel(itemBean, folderBean)
    }

    /**
     * Every folder operation goes to the view model first; a full reload follows only for a
     * create, or for a delete whose folder still reported nodes. Example: deleting an empty folder
     * with nodeCount 0 stays local; one with nodeCount 3 reloads.
     */
    private fun onIntentResult(it: FolderOperation) {
        viewModel.handleIntent(it)
        when (it) {
            is FolderOperation.DeleteResult -> if ((it.bean?.nodeCount ?: 0) <= 0) return
            is FolderOperation.CreateResult -> Unit
            else -> return
        }
        refreshLayout?.autoRefresh()
    }

    private var sharePresenter: ModelSharePresenter? = null
    /**
     * Created on first use with the repository, the loading dialog and a lifecycle observer. Of
     * the callbacks only onIdDeleted acts, removing the deleted model from the list by id.
     */
    private fun getSharePresenter(): ModelSharePresenter? {
        if (sharePresenter == null) {
            sharePresenter = ModelSharePresenter(mGroupModelRepository, this).also {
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
                        viewModel.removeItem(GroupModelSimpleBean<SimpleUserInfo>(id))
                    }

                    override fun onIdAdded(id: String) {
                    }

                    override fun onShareParamsChanged(
                        share: ShareParamBean,
                        infoBean: GroupModelSimpleBean<SimpleUserInfo>
                    ) {
                    }

                    override fun onIdClicked(id: String) {
                    }
                })
            }
        }
        return sharePresenter
    }

    /**
     * The submit callback applies the keyword; the clear callback opens the filter dialog.
     */
    private val searchHelper: SearchHelper by lazy {
        SearchHelper(
            requireContext(),
            SearchBarBinding.bind(findBackgroundLayout().findViewById(ModuleBaseR.id.searchbarBinding))!!,
            { keyword: String -> this.onKeywordSubmitted(keyword) },
            { this.onSearchCleared() }
        )
    }

    /**
     * Stores the keyword, updates the panel for it, reloads from the first page and scrolls to the
     * top.
     */
    private fun applyKeyword(keyword: String) {
        viewModel.setKeyword(keyword)
        panelHelper.updateForKeyword(keyword)
        refreshLayout?.autoRefresh()
        recyclerView.scrollToPosition(0)
    }

    /**
     * Wires the list to the view model once the view exists.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val contentLayout = view.findViewById<LinearLayout>(ModuleBaseR.id.scrollContentLayout)
        initContentLayout(contentLayout)

        // The empty view stays hidden until the first load result, so an empty screen does not
        // flash while data is on the way.
        listAdapter.isUseEmpty(false)
        // Without item animations, notifyItemChanged and notifyDataSetChanged redraw rows at once.
        recyclerView.itemAnimator = null
        initScrollListener()
        panelHelper.setupViews()
        viewModel.items.observe(this) { data ->
            listAdapter.setNewData(data)
            // Each new list also reloads the draft counts so the header items are put back after
            // setNewData replaces the data.
            draftViewModel.loadCounts(requireContext())
        }
        viewModel.loadState.observe(this) { result ->
            when (result) {
                is NetListLiveData.Success -> {
                    onListLoaded(result.index, result.len, result.isRefresh, result.hasMore)
                }
                is NetListLiveData.Error -> {
                    onListError(result.errorCode, result.errorMsg, result.isRefresh)
                }
                else -> {}
            }
        }
        viewModel.updatePosition.observe(this) {
            // updatePosition is a data position; the header count is added to reach the adapter
            // position.
            listAdapter.notifyItemChanged(listAdapter.headerLayoutCount + it!!)
            draftViewModel.loadCounts(requireContext())
        }
        viewModel.likeState.observe(this) {
            toggleLike(it.first, it.second, false)
        }
        viewModel.errorMessage.observe(this) {
            showToast(it)
        }
    }

    /**
     * Shows the empty view only when the page added nothing, and forwards the page to the base
     * list handling.
     */
    private fun onListLoaded(
        index: Int,
        len: Int,
        isRefresh: Boolean,
        hasMore: Boolean
    ) {
        listAdapter.isUseEmpty(len == 0)
        updateListData(index, len, isRefresh, hasMore)
        // A non-empty refresh clears the GIF loader and schedules a visible-range pass, since the
        // rows on screen have all changed.
        if (isRefresh && len > 0) {
            GifLoaderHolder.instance.clear()
            scheduleRefreshTask()
        }
        // On every refresh the draft headers and the empty view are rebuilt, since a refresh
        // replaces the data.
        if (isRefresh) {
            draftViewModel.loadCounts(requireContext())
            updateEmptyView()
        }
    }

    /**
     * Ends the loading state, enables the empty view and shows the resolved error; only a failed
     * refresh also shows the error view.
     */
    private fun onListError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        finishLoading(isRefresh)
        listAdapter.isUseEmpty(true)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
        }
    }

    private fun onKeywordSubmitted(keyword: String) {
        applyKeyword(keyword)
    }

    /**
     * Reads the counts as a pair: the second value drives the draft header and the first the
     * upload-list header. Headers are found by title, removed and inserted again, so repeated
     * updates never add duplicates.
     */
    private fun onDraftStateChanged(data: NetLiveData<*>?) {
        if (data is NetLiveData.Success<*>) {
            val draftCount = (data.data as Pair<Int, Int>?) ?: return
            // The draft header always goes to index 0.
            if (draftCount.second > 0) {
                var bean = listAdapter.data.find {
                    it is CommonTitleItem && it.title == resources.getString(BaseR.string.draft)
                }
                if (bean != null) {
                    listAdapter.data.remove(bean)
                }
                val titleBean = CommonTitleItem().apply {
                    onClick = {
                        DRouter.build("/model/modelDraft").start(requireContext())
                    }
                    title = resources.getString(BaseR.string.draft)
                    content = getString(
                        R.string.m_model_sum_draft,
                        draftCount.second
                    )
                }
                listAdapter.data.add(0, titleBean)
                refreshAdapter()
            } else {
                var bean = listAdapter.data.find {
                    it is CommonTitleItem && it.title == resources.getString(BaseR.string.draft)
                }
                if (bean != null) {
                    listAdapter.data.remove(bean)
                    refreshAdapter()
                }
            }

            if (draftCount.first > 0) {
                var bean = listAdapter.data.find {
                    it is CommonTitleItem && it.title == getString(R.string.m_model_draft_list)
                }
                if (bean != null) {
                    listAdapter.data.remove(bean)
                }
                // The upload-list header goes right after the draft header when one exists, else
                // at the top. Example: counts (2, 1) give draft at 0 and upload list at 1; (2, 0)
                // puts the upload list at 0.
                listAdapter.data.add(
                    if (draftCount.second > 0) {
                        1
                    } else {
                        0
                    },
                    CommonTitleItem().apply {
                        onClick = {
                            DRouter.build("/model/model_upload_list")
                                .start(requireContext())
                        }
                        title = getString(R.string.m_model_draft_list)
                        content = getString(
                            R.string.m_model_sum_upload_list,
                            draftCount.first
                        )
                    }
                )
                refreshAdapter()
            } else {
                var bean = listAdapter.data.find {
                    it is CommonTitleItem && it.title == getString(R.string.m_model_draft_list)
                }
                if (bean != null) {
                    listAdapter.data.remove(bean)
                    refreshAdapter()
                }
            }
        }
    }

    /**
     * Picks the search-empty image and text when a keyword is set, else the no-uploads ones, and
     * hides the placeholder button.
     */
    fun updateEmptyView() {
        placeholderView?.run {
            val hasSearch = viewModel.hasKeyword()
            showEmpty(
                if (hasSearch) {
                    BaseR.mipmap.bg_list_empty_search
                } else {
                    BaseR.mipmap.bg_list_empty_share_model
                }, text = getString(
                    if (hasSearch) {
                        BaseR.string.text_search_list_empty
                    } else {
                        R.string.m_model_empty_text_no_data_uploaded
                    }
                )
            )
        }
        placeholderView?.setButton("", View.GONE)
    }

    private fun refreshAdapter() {
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Handles messages from the host screen; all are ignored until the view model exists.
     */
    override fun receiveMessage(bundle: Bundle) {
        if (!viewModelLazy.isInitialized()) {
            return
        }
        bundle.run {
            // A "refresh" action reloads from the top and then still goes through the checks
            // below.
            if (containsKey("Action") && getString("Action") == "refresh") {
                recyclerView.scrollToPosition(0)
                refreshLayout?.autoRefresh()
            }
            // Only one of keyword, data_bean and cancelSearch is handled, in that order; a bundle
            // with none of them goes to the base class.
            if (containsKey("keyword")) {
                getString("keyword")?.let {
                    applyKeyword(it)
                }
            } else if (containsKey("data_bean")) {
                @Suppress("DEPRECATION")
                val dataBean = getSerializable("data_bean") as CategoryInfoBean
                viewModel.setCategory(dataBean)
                val startTime =
                    getLong("startTime", -1L)
                // A bundle without time bounds resets both to -1.
                val endTime = getLong("endTime", -1L)
                viewModel.setTimeRange(startTime, endTime)
                refreshLayout?.autoRefresh()
                recyclerView.scrollToPosition(0)
            } else if (containsKey("cancelSearch")) {
                // Clearing the keyword does not reload the list.
                viewModel.clearKeyword()
            } else {
                super.receiveMessage(bundle)
            }
        }
    }

    private fun onSearchCleared() {
        showFilterDialog()
    }

    /**
     * Results from screens started with startActivityForResult; unknown request codes go to the
     * base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            detailRequestCode -> {
                when (resultCode) {
                    // 102 and 103 carry the edited model. A folder created there forces a full
                    // reload; a folder change either reloads when the model left its folder or
                    // moves it locally; anything else updates the item in place.
                    102, 103 -> {
                        data?.getSerializableExtra("aRouterModelInfo")?.let {
                            if (it is GroupModelSimpleBean<*>) {
                                val isCreate = data.getBooleanExtra("folderCreate", false)
                                val isChange = data.getBooleanExtra("folderChange", false)
                                if (isCreate) {
                                    recyclerView.scrollToPosition(0)
                                    refreshLayout?.autoRefresh()
                                } else if (isChange) {
                                    val it2 = (it as GroupModelSimpleBean<SimpleUserInfo>)
                                    if (it2.folderId.isNullOrBlank()) {
                                        recyclerView.scrollToPosition(0)
                                        refreshLayout?.autoRefresh()
                                    } else {
                                        // Uses the folder already in the list, or a new bean with
                                        // the returned id and name, and counts the model into it
                                        // before placing it.
                                        val folderBean = viewModel.findFolder(it2.folderId!!)
                                            ?: ModelFolderBean(it2.folderId!!, name = it2.folderName)
                                        folderBean.nodeCount = (folderBean.nodeCount ?: 0) + 1
                                        viewModel.placeModel(it2, folderBean)
                                        viewModel.updateItem(it)
                                    }
                                } else {
                                    viewModel.updateItem(it)
                                }
                            }
                        }
                    }

                    // 104 means the model was deleted on the detail screen, so it is removed from
                    // the list.
                    104 -> {
                        data?.getSerializableExtra("aRouterModelInfo")?.let {
                            if (it is GroupModelSimpleBean<*>) {
                                viewModel.removeItem(it as GroupModelSimpleBean<SimpleUserInfo>)
                            }
                        }
                    }
                }
            }

            // Result from openEditModel: the returned group model is turned into the list's simple
            // bean and updated in place.
            105 -> {
                data?.getSerializableExtra("groupModel")?.let {
                    if (it is GroupModelItemBean) {
                        viewModel.updateItem(it.getGroupModelSimpleBean())
                    }
                }
            }

            // 1124 with RESULT_OK reloads from the top.
            1124 -> {
                if (resultCode == Activity.RESULT_OK) {
                    recyclerView.scrollToPosition(0)
                    refreshLayout?.autoRefresh()
                }
            }

            // Results 102 and 118 from the folder screen reload the list, but only when a folder
            // is returned as "info".
            2037 -> {
                when (resultCode) {
                    102 -> {
                        data?.getSerializableExtra("info")?.let {
                            if (it is ModelFolderBean) {
                                recyclerView.scrollToPosition(0)
                                refreshLayout?.autoRefresh()
                            }
                        }
                    }

                    118 -> {
                        data?.getSerializableExtra("info")?.let {
                            if (it is ModelFolderBean) {
                                recyclerView.scrollToPosition(0)
                                refreshLayout?.autoRefresh()
                            }
                        }
                    }
                }
            }

            // A returned draftId of 0 counts as no draft; any other id deletes that draft.
            draftRequestCode -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val draftId = data.getLongExtra("draftId", 0L)
                    if (draftId != 0L) {
                        deleteDraft(GroupModelDraftBean(draftId))
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Runs on the main thread; errorCode 3 or 4, or 0 with groupId 0, reloads the draft counts,
     * and all other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupModelUploadEvent) {
        if (event.errorCode == 3 || event.errorCode == 4) {
            draftViewModel.loadCounts(requireContext())
        } else if (event.errorCode == 0 && event.groupId == 0L) {
            draftViewModel.loadCounts(requireContext())
        }
    }

    /**
     * On the IO dispatcher, moves a draft stored under modelDir into the view model and deletes
     * the stored copy, then runs the action on the main thread. With no stored draft the action
     * never runs.
     */
    private fun runDraftAction(u: () -> Unit) {
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val draft = draftStore.loadDraft(requireContext(), modelDir)
            if (draft != null) {
                draftViewModel.saveDraft(requireContext(), draft)
                draftStore.deleteDraft(requireContext(), modelDir)
                withContext(Dispatchers.Main) {
                    u()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        stopScrollRefresh()
    }

    /**
     * Cancels a pending visible-range pass whenever the fragment is not resumed, not visible to
     * the user, or hidden.
     */
    private fun stopScrollRefresh() {
        if (!isResumed || !userVisibleHint || isHidden) {
            refreshTask?.let { mainHandler.removeCallbacks(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // After super.onResume the fragment counts as resumed, so this cancels only when it is
        // hidden or not user-visible.
        stopScrollRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the idle state schedules a pass; dragging and settling do not, so the adapter is asked
     * only after scrolling stops.
     */
    private fun initScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scheduleRefreshTask()
                    }
                }
            }
        })
    }

    private fun showCopyrightDialog() {
        CopyrightDialog(
            requireContext(),
            getString(R.string.m_model_text_copyright),
            okText = resources.getString(BaseR.string.text_next_ok),
            confirmListener = { dialog, which ->
                dialog.dismiss()
            }
        ).apply {
            setButtonBackground(BaseR.drawable.bg_selector_btn_gradient_radius_19)
            setButtonMargin(DensityUtils2.dp(25f))
            setButtonTextColor(ContextCompat.getColor(context, UiR.color.textNormalColor))
            setButtonHeight(DensityUtils2.dp(38f))
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }.show()
    }

    /**
     * Warning shown before deleting a model with earnings; it can only be closed by a button, and
     * confirm dismisses it before running the action.
     */
    internal fun showDeleteGroupDialog(msg: String, confirmAction: Runnable) {
        MessageDialog2(
            requireActivity(),
            msg,
            leftClickListener = { dialog, which ->
                dialog.dismiss()
            }
        ) { dialog, which ->
            dialog.dismiss()
            confirmAction.run()
        }.also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    /**
     * Generic delete confirmation; it can only be closed by a button, and confirm dismisses it
     * before running the action.
     */
    internal fun showConfirmDialog(msg: String, confirmAction: Runnable) {
        MessageDialog2(
            requireActivity(),
            msg,
            leftClickListener = { dialog, which ->
                dialog.dismiss()
            }
        ) { dialog, which ->
            dialog.dismiss()
            confirmAction.run()
        }.also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    /**
     * Builds the menu for a model or a draft; ids must match the cases in onOptionSelected.
     */
    fun showItemMenu(item: MultiItemEntity) {
        val optionList = arrayListOf<LibDialogCommonItemBean>()
        val deleteOption = LibDialogCommonItemBean(
            2,
            name = resources.getString(BaseR.string.text_del)
        )
        when (item) {
            is GroupModelSimpleBean<*> -> {
                // A model outside any folder is offered joining one (id 3); a model in a folder is
                // offered moving out (id 4).
                val folderOption = if (item.folderId.isNullOrBlank()) {
                    LibDialogCommonItemBean(
                        3,
                        name = resources.getString(R.string.m_model_directory_join)
                    )
                } else {
                    LibDialogCommonItemBean(
                        4,
                        name = resources.getString(R.string.m_model_move_out_folder)
                    )
                }
                // Off-shelf models get no edit option; every model keeps the folder and delete
                // options.
                if (item.status != GroupModelState.OffShelf.v) {
                    optionList.add(
                        LibDialogCommonItemBean(
                            1,
                            name = resources.getString(BaseR.string.text_edit)
                        )
                    )
                }
                optionList.add(folderOption)
                optionList.add(deleteOption)
            }
            else -> {
                // Drafts and any other item get only the delete option.
                optionList.add(deleteOption)
            }
        }
        BottomListDialog(requireActivity()).showList(
            optionList
        ) { dialog, which ->
            onOptionSelected(
                optionList,
                item,
                dialog,
                which
            )
        }
    }

    /**
     * The menu icon opens the item menu; a tap anywhere else reopens the draft.
     */
    fun onDraftChildClick(view: View, itemBean: GroupModelDraftBean) {
        if (view.id == R.id.menuIv) {
            showItemMenu(itemBean)
        } else {
            reEditDraft(itemBean)
        }
    }

    fun reEditDraft(draftBean: GroupModelDraftBean) {
        // A draft in state 1 is not reopened; a toast is shown instead.
        if (draftBean.state == 1) {
            ToastUtils.showToast(R.string.m_model_tips_draft_progress_doing)
            return
        }
        // Opened with draftRequestCode, so the draftId it returns deletes that draft in
        // onActivityResult.
        UploadModelV3Activity.start(this, draftBean.id, draftRequestCode, ModelCreateSourceEnum.NEW_UPLOAD_ERROR.index)
    }

    companion object Factory {
        /**
         * The type is stored in the arguments under "params_type"; the default is NORMAL.
         */
        @JvmStatic
        fun newInstance(type: ModelGroupType = ModelGroupType.NORMAL): ModelUploadedListV2Fragment {
            return ModelUploadedListV2Fragment().apply {
                arguments = Bundle().apply { putSerializable("params_type", type) }
            }
        }
    }
}

/**
 * Passes the visible item range to the adapter once scrolling settles.
 */
private class RefreshTask(
    private val adapter: ModelUploadedListV2Adapter,
    private val recyclerView: RecyclerView
) : Runnable {
    /**
     * Runs on the main handler after the scroll-idle delay.
     */
    override fun run() {
        // The cast assumes the layout manager from createLayoutManager is still in place.
        val layoutManager = recyclerView.layoutManager as CustomStaggeredGridLayoutManager
        // Each call returns one position per span; the range passed on runs from the first
        // position of span 0 to the last position of the last span, and a null array gives 0.
        val firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.spanCount))
        val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount))
        // The current time, narrowed to Int, is passed with the range.
        adapter.loadVisibleGifs(
            recyclerView,
            System.currentTimeMillis().toInt(),
            firstVisibleItemPositions?.get(0) ?: 0,
            lastVisibleItemPositions?.get(lastVisibleItemPositions.size - 1) ?: 0
        )
    }
}
