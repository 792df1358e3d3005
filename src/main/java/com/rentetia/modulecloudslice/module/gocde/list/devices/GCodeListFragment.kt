/*
 * Shows a list of cloud G-code items for a storage or chooser screen. The list is backed by a
 * GcodeListPresenter built from the fragment arguments in onCreate. The presenter owns the item
 * list and the adapter wraps that same list, so callbacks such as onListLoaded, onLoadError and
 * selectRange only have to refresh the placeholder, the header buttons and the affected adapter
 * rows after the presenter changes the data. Each item click passes through handleEditSelection
 * first: in edit mode a click only toggles selection, otherwise the page type decides whether a
 * tap returns a result to the caller, starts a print or opens the render screen. Visibility is
 * rebuilt from resume, pause, hidden and user-hint changes plus a pageVisible message, and losing
 * visibility exits edit mode.
 */
package com.rentetia.modulecloudslice.module.gocde.list.devices

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.CustomLinearLayoutManager
import com.rentetia.baselibrary.common.FirstTabIndex
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.model.iservice.PreviewHelperAction
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.helper.GCodeMoreHelper
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.module.gocde.detail.GCodeRenderActivity
import com.rentetia.modulecloudslice.module.gocde.list.GCodeStorageActivity
import com.rentetia.modulecloudslice.module.gocde.list.devices.adapter.GCodeListAdapter
import com.didi.drouter.annotation.Router
import java.util.ServiceLoader
import unnamed.AccountDeletionDialogManager
import unnamed.BasePresenter
import unnamed.CloudPrintHelper
import unnamed.DeviceFilterViewModel
import unnamed.FeatureFlags
import unnamed.GCodeNavigator
import unnamed.GCodeUploadBinding
import unnamed.GcodeListContract
import unnamed.GcodeListPresenter
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.ModelEditController
import unnamed.PageTypeChecks
import unnamed.RelationshipUtil
import unnamed.RenderSizeTipDialog
import unnamed.RouteNavigator
import unnamed.ScrollLayoutBinding
import unnamed.SearchBarBinding
import unnamed.SearchHelper
import unnamed.TextInputView
import unnamed.Throttle
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * Registered under this route path so the router can create the fragment by path rather than by
 * class reference.
 */
@Router(path = "/slice/gcode/choose/list")
class GCodeListFragment : BaseCommonListFragment(), TextInputView {
    /**
     * Resolved from the host activity's view model store, so filter selections are shared with the
     * activity and with any other fragment that uses DeviceFilterViewModel there; lazy so
     * requireActivity is not called before attachment.
     */
    private val filterViewModel by lazy { requireActivity().viewModels<DeviceFilterViewModel>().value }
    /**
     * True only while the fragment is resumed, not hidden and user-visible, and the last
     * pageVisible message allowed it; updateStorageActions and the editListChange message do
     * nothing while it is false.
     */
    var visible = false
    /**
     * Assigned in createAdapter; setUseEmpty, the edit callbacks and the result handlers touch it,
     * so they must not run before the adapter exists.
     */
    private lateinit var adapter: GCodeListAdapter
    private var moreHelper: GCodeMoreHelper? = null
    private var dialog: MessageDialog2? = null
    /**
     * Set by readArguments from onCreate; receiveMessage and refreshIfReady check isInitialized
     * first because they can be reached before that.
     */
    lateinit var presenter: GcodeListContract

    override fun getListPresenter() = presenter
    private var previewHelper: PreviewHelperAction? = null
    private var editManager: ModelEditController? = null
    /**
     * Mirrors the last value given to setUseEmpty, so an emptyNotShow message only triggers a full
     * rebind when the value actually changes.
     */
    private var emptyShown = true
    /**
     * Comes from the host through the pageVisible message and is combined with the fragment's own
     * visibility in updateVisibility.
     */
    private var pageVisible = true

    /**
     * Builds the more-menu helper at construction; its listener reads presenter only when a
     * callback fires, so presenter does not need to exist yet.
     */
    init {
        obtainMoreHelper()?.init()
    }

    companion object {
        fun newInstance(): GCodeListFragment {
            val fragment = GCodeListFragment()
            return fragment
        }
    }

    /**
     * Falls back to 1 only when there are no arguments at all; if arguments exist but lack the
     * key, Bundle.getInt yields 0. The value 2 switches the header to the scroll layout, hides the
     * edit button and skips the vip tip setup.
     */
    private val netType by lazy {
        arguments?.getInt("netType") ?: 1
    }
    val cutHintHelper by lazy { CloudPrintHelper() }
    /**
     * Read from the Print_Times argument and passed to GCodeRenderActivity.start; finishWithResult
     * has an Int parameter with the same name that shadows it.
     */
    private var printTimes = true

    /**
     * Inflated on first use; addHeaderViews inserts it only when netType is not 2, although
     * updateVipTip also writes to it.
     */
    val vipBinding by lazy {
        GCodeUploadBinding.inflate(layoutInflater)
    }

    val scrollBinding by lazy {
        ScrollLayoutBinding.inflate(layoutInflater)
    }
    /**
     * Binds to the search bar inside the background layout, so it must first be touched after the
     * view exists (addHeaderViews does this from onViewReady). A search runs applyKeyword, and
     * resetting the filter puts the shared filter model back into cloud mode.
     */
    val searchHelper by lazy {
        SearchHelper(
            context = requireContext(),
            binding = SearchBarBinding.bind(findBackgroundLayout().findViewById<View>(com.rentetia.modulebase.R.id.searchbarBinding)),
            doSearch = { keyword -> applyKeyword(keyword) },
            resetFilter = { filterViewModel.setCloudMode(true) }
        )
    }

    /**
     * The edit button needs a non-empty list and a netType other than 2; the add button needs a
     * non-empty list and no active edit mode. A null editManager counts as not editing. Nothing
     * happens unless the host is a GCodeStorageActivity.
     */
    private fun updateStorageActions() {
        if (!visible) return
        val activity = requireActivity()
        if (activity is GCodeStorageActivity) {
            val showEdit = !presenter.getGcodeItems().isNullOrEmpty() && netType != 2
            val showAdd = !presenter.getGcodeItems().isNullOrEmpty() && editManager?.isEditState() != true
            activity.updateEditAndAddButtons(showEdit, showAdd)
        }
    }

    private fun updateEmptyView() {
        // A filter selection picks the filter-specific empty text, because an empty result then
        // comes from the filter rather than from having no files.
        val incorrectFilter = filterViewModel.hasSelection(true)
        val emptyEditText = if (incorrectFilter) R.string.m_cs_tip_empty_filter else com.rentetia.baselibrary.R.string.empty_hint_no_gcode_go_slice_gcode
        placeholderView?.showEmpty(
            com.rentetia.baselibrary.R.mipmap.m_cs_ic_bg_gcode_empty,
            text = resources.getString(emptyEditText)
        )
        // The go-to-slice button exists only when cloud slicing is enabled. It is hidden when a
        // filter is active and on canvas or template page types.
        if (FeatureFlags.isCloudSliceEnabled()) {
            placeholderView?.setButton(
                resources.getString(R.string.m_cs_go_to_slice),
                if (incorrectFilter || PageTypeChecks.isCanvasPageType(presenter.getPageType()) || PageTypeChecks.isTemplatePageType(presenter.getPageType())) View.GONE else View.VISIBLE
            )
            placeholderView?.setButtonClickListener(
                object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        // On page type 40 with model info present, the button previews that model;
                        // in every other case it opens route 0 with the model tab as subTabIndex.
                        if (presenter.getPageType() == 40 && presenter.getModelInfo() != null) {
                            previewModelInfo(presenter.getModelInfo()!!)
                        } else {
                            val bundle = Bundle()
                            bundle.putInt("subTabIndex", FirstTabIndex.TAB_MODEL.index)
                            RouteNavigator.openRouteBundle(this@GCodeListFragment, 0, bundle)
                        }
                    }
                }
            )
        } else {
            placeholderView?.setButton("", View.GONE)
        }
        // Tells the host after each placeholder update so it can react to the empty state.
        notifyStorageEmpty()
    }

    private fun updateVisibility(isVisible: Boolean) {
        // Both flags must be true. For example, a resumed and shown fragment whose host sent
        // pageVisible=false ends up with visible=false, so it exits edit mode below.
        visible = isVisible && pageVisible
        updateStorageActions()
        if (!visible) {
            obtainEditManager().exitEditMode()
        }
    }

    /**
     * Creates the edit controller once and keeps it; createAdapter can be the first caller because
     * the adapter takes the controller.
     */
    private fun obtainEditManager(): ModelEditController {
        if (editManager == null) {
            val callback = object : ModelEditController.EditCallback {
                override fun setOperationEnabled(enable: Boolean) {
                    // While editing, refresh and load-more are turned off. Turning them back on
                    // restores the base class flags enableRefresh and enableLoadMore rather than
                    // forcing true, so page type 47 keeps load-more disabled.
                    if (enable) {
                        refreshLayout?.setEnableRefresh(enableRefresh)
                        refreshLayout?.setEnableLoadMore(enableLoadMore)
                    } else {
                        refreshLayout?.setEnableRefresh(false)
                        refreshLayout?.setEnableLoadMore(false)
                    }
                }

                override fun getSelectableList(): List<GcodeSimpleBean> {
                    // Hands over the presenter's live list, so a selection always refers to the
                    // items currently loaded.
                    return presenter.getGcodeItems()
                }

                override fun onItemsRemoved(
                    removeList: ArrayList<GcodeSimpleBean>,
                    isRemoveAll: Boolean
                ) {
                    // After removing every item the empty view is switched off. It comes back on
                    // with the next onListLoaded, onLoadError or selectRange, because each of
                    // these calls setUseEmpty(true).
                    setUseEmpty(!isRemoveAll)
                    presenter.removeGcodes(removeList)
                    updateStorageActions()
                }

                override fun onDataChanged() {
                    adapter.notifyDataSetChanged()
                }

                override fun onEditStateChanged(
                    editState: Boolean,
                    dataList: List<GcodeSimpleBean>
                ) {
                    // In edit state the adapter shows the controller's list; on leaving edit state
                    // it goes back to the presenter's list, and the header buttons are recomputed
                    // because showAdd depends on edit state.
                    if (editState) {
                        adapter.setNewData(dataList)
                    } else {
                        adapter.setNewData(presenter.getGcodeItems())
                    }
                    updateStorageActions()
                }

                override fun showLoading(isShow: Boolean) {
                    // pasteText shows the loading dialog and selectAll dismisses it, so the
                    // controller's loading state drives the same dialog as the presenter's.
                    if (isShow) {
                        pasteText()
                    } else {
                        selectAll()
                    }
                }

                override fun onDeleteFinished() {
                    // After a deletion finishes, the list reloads through the refresh layout.
                    refreshLayout?.autoRefresh()
                }

                override fun onSelectAllRequested() {
                    editManager?.onDataLoaded(false)
                }

            }

            editManager = ModelEditController(this, callback)
        }
        return editManager!!
    }

    /**
     * Looks up the first PreviewHelperAction provider with ServiceLoader, attaches it to this
     * lifecycle and routes its toasts through showToast. It returns null when there is no
     * provider. A throw is only printed; if it happened before the assignment, previewHelper stays
     * null and the next call tries the lookup again.
     */
    private fun obtainPreviewAction(): PreviewHelperAction? {
        if (previewHelper == null) {
            try {
                previewHelper = ServiceLoader
                    .load(PreviewHelperAction::class.java)
                    .firstOrNull()
                previewHelper?.attachToLifecycle(requireContext(), lifecycle)
                previewHelper?.showToast {
                    showToast(it)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return previewHelper
    }

    /**
     * Returns true when the caller may go on with the normal click action. In edit mode it flips
     * the on-screen checkbox to the opposite of the item's current isSelect, then lets the
     * controller toggle selection, and returns false. If the row is not on screen, only
     * toggleSelect runs.
     */
    private fun handleEditSelection(view: View, position: Int, gCodeInfoBean: GcodeSimpleBean): Boolean {
        return if (obtainEditManager().getEditState()) {
            recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<AppCompatCheckBox>(
                R.id.viewBottomCb
            )?.isChecked =
                !gCodeInfoBean.isSelect
            obtainEditManager().toggleSelect(position, gCodeInfoBean)
            false
        } else {
            true
        }
    }

    private fun checkSizeThenRun(gCodeInfo: GcodeInfoBean?, todo: () -> Unit) {
        if ((gCodeInfo?.size ?: 0L) > 100 * 1024 * 1024L) {
            // >100MB
            val dialog = RenderSizeTipDialog(requireActivity(), todo)
            dialog.show()
        } else {
            todo()
        }
    }

    private fun obtainMoreHelper(): GCodeMoreHelper? {
        if (moreHelper == null) {
            val listener = object : GCodeMoreHelper.OnDeleteListener {
                // A deletion from the more menu removes the item locally; when that empties the
                // list, a refresh reloads from the source so the empty state reflects the server.
                override fun onModelDeleted(bean: GcodeSimpleBean) {
                    presenter.removeGcode(bean)
                    if (presenter.getGcodeItems().isNullOrEmpty()) {
                        refreshList()
                    }
                }

                override fun showLoading() {
                    pasteText()
                }

                override fun hideLoading() {
                    selectAll()
                }

                override fun onError(msg: Any?) {
                    this@GCodeListFragment.showToast(msg)
                }

                // Edits made through the more menu are written back into the presenter's copy of
                // the item.
                override fun onSuccess(bean: GcodeInfoBean) {
                    presenter.updateGcodeInfo(bean)
                }

            }
            moreHelper = GCodeMoreHelper(this, GCodeMoreHelper.Type.CLOUD, listener)
        }
        return moreHelper
    }

    /**
     * A missing, -1 or 0 pageCode becomes 39. A missing gcodeId becomes an empty string, and the
     * keyword is set only when present. The presenter is registered as a lifecycle observer before
     * it is stored in the field.
     */
    fun readArguments() {
        var pageCode = arguments?.getInt("pageCode", -1) ?: -1
        if (pageCode == -1 || pageCode == 0) {
            pageCode = 39
        }
        val mModelInfo = arguments?.getSerializable("ModelInfo") as SimpleModelInfo<SimpleUserInfo>?
        val keyword = arguments?.getString("keyword")
        printTimes = arguments?.getBoolean("Print_Times", false) ?: false
        val gcodeId = arguments?.getString("gcodeId") ?: ""
        val presenter = GcodeListPresenter(
            rootView = this,
            pageType = pageCode,
            modelInfo = mModelInfo,
            type = netType
        )
        addLifecycleObserver(presenter)
        presenter.setGcodeId(gcodeId)
        keyword?.let { presenter.setKeyword(it) }
        this.presenter = presenter
    }

    fun refreshList() {
        refreshLayout?.autoRefresh()
    }

    fun setUseEmpty(use: Boolean) {
        emptyShown = use
        adapter.isUseEmpty(use)
    }

    /**
     * Sends the notifyStorageEmpty flag through dispatchMsg so the receiving side can re-read the
     * empty state.
     */
    fun notifyStorageEmpty() {
        val bundle = Bundle()
        bundle.putBoolean("notifyStorageEmpty", true)
        dispatchMsg(bundle)
    }

    private fun previewGcode(gCodeInfoBean: GcodeSimpleBean) {
        // A null author or relationship is treated as 0 before the block check. Blocked authors
        // only get a toast and nothing opens.
        if (RelationshipUtil.isBlockRelation(gCodeInfoBean.authorInfo?.blackRelationship ?: 0)) {
            showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
            return
        }
        // Converts to a GcodeInfoBean so the size check and openDetail can use the full info type.
        val gCodeInfo = buildInfoBean(gCodeInfoBean)
        checkSizeThenRun(gCodeInfo) {
            openDetail(gCodeInfo)
        }

    }

    private fun openDetail(gCodeInfo: GcodeInfoBean) {
        GCodeNavigator.openDetail(
            requireActivity(),
            gCodeInfo.createBaseSimple(),
            presenter.getPageType()
        )
    }

    private fun printIfAllowed(gCodeInfoBean: GcodeSimpleBean) {
        if (RelationshipUtil.isBlockRelation(gCodeInfoBean.authorInfo?.blackRelationship ?: 0)) {
            showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
            return
        }
        startPrint(gCodeInfoBean)
    }

    private fun startPrint(gCodeInfoBean: GcodeSimpleBean) {
        GCodeNavigator.startPrint(requireActivity(), gCodeInfoBean, false)
    }

    private fun buildInfoBean(gCodeInfoBean: GcodeSimpleBean): GcodeInfoBean {
        // Fills a fresh GcodeInfoBean from the simple bean, so later changes to the result do not
        // go through the list item object.
        val gCodeInfo = GcodeInfoBean()
        gCodeInfo.update(gCodeInfoBean)
        return gCodeInfo
    }

    fun finishWithResult(gCodeInfoBean: GcodeSimpleBean, printTimes: Int?) {

        // A null or non-positive count becomes 1: -1 from onActivityResult gives 1, and 3 stays 3.
        gCodeInfoBean.printTimes = (printTimes?.takeIf { it > 0 } ?: 1)
        // Only page types 41, 47 and 49 return the bean under "gCode" with RESULT_OK and finish
        // the activity; for any other page type only printTimes on the bean changes.
        when (presenter.getPageType()) {
            41 -> {
                val intent = Intent().apply {
                    putExtra("gCode", gCodeInfoBean)
                }
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }

            47 -> {
                val intent = Intent().apply {
                    putExtra("gCode", gCodeInfoBean)
                }
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }

            49 -> {
                val intent = Intent().apply {
                    putExtra("gCode", gCodeInfoBean)
                }
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }

    fun updateVipTip() {
        val isVip = LoginConstant.isVip
        // Template page types get a grey text color and the info icon instead of the vip styling.
        val isTemplate = PageTypeChecks.isTemplatePageType(presenter.getPageType())
        val vipBaseColor = ContextCompat.getColor(requireContext(), if (isTemplate) com.rentetia.ui.R.color.c666666
                                                                        else com.rentetia.ui.R.color.dn_vip_text_color_2)

        vipBinding.vipIconIv.setImageResource(
            if (isTemplate) com.rentetia.ui.R.mipmap.m_devices_ic_info2
            else com.rentetia.baselibrary.R.mipmap.space_icon_vip_super)

        vipBinding.vipTipTv.setTextColor(vipBaseColor)
        val activity = activity
        // Server promotion text is used only when the host is a GCodeStorageActivity, the page is
        // not a template, and tipDesc is set; buttonDesc overrides the button label only when
        // present.
        val tipsData = if (activity is GCodeStorageActivity && !isTemplate) {
            activity.membershipPromotion
        } else null
        if (tipsData != null && tipsData.tipDesc != null) {
            vipBinding.vipTipTv.text = tipsData.tipDesc
            if (tipsData.buttonDesc != null) {
                vipBinding.vipOpenTv.text = tipsData.buttonDesc
            }
            // Open and close controls are shown only to non-vip users when promotion text is used.
            vipBinding.vipOpenTv.isVisible = !isVip
            vipBinding.vipCloseIv.isVisible = !isVip
        } else {
            vipBinding.vipTipTv.text =
                if (isTemplate) getString(com.rentetia.baselibrary.R.string.m_cs_slice_manager_tip)
                else {
                    if (!isVip) getString(R.string.m_cs_vip_slice_tip) else getString(R.string.m_cs_vip_slice_tip_2)
                }
            // The fallback keeps the open button for non-vip users on non-template pages. The
            // close icon is hidden only for a vip user on a non-template page, so on a template
            // page it stays visible.
            vipBinding.vipOpenTv.isVisible = !isVip && !isTemplate
            vipBinding.vipCloseIv.isGone = !isTemplate && isVip
        }
    }

    /**
     * Safe to call from outside at any time; it does nothing until the fragment is added and the
     * presenter exists.
     */
    fun refreshIfReady() {
        if (isAdded && ::presenter.isInitialized) {
            updateVipTip()
        }
    }

    fun applyKeyword(keyword: String) {
        // The keyword is stored first so the refresh that follows loads with it.
        presenter.setKeyword(keyword)
        refreshLayout?.autoRefresh()
    }

    fun previewModelInfo(item: SimpleModelInfo<SimpleUserInfo>) {
        // Requires login (ensureLoggedIn with 3). A model with no order or a blank orderId gets a
        // download URL through prepareDownLoadUrl; an ordered model goes through purchaseModel,
        // whose failure callback does nothing. Neither path runs when no preview helper is
        // available.
        if (LoginManager.ensureLoggedIn(this, 3)) {
            if (RelationshipUtil.isBlockRelation(item.authorInfo?.blackRelationship ?: 0)) {
                showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                return
            }
            if (!item.isOrder || item.orderId.isBlank()) {
                obtainPreviewAction()?.prepareDownLoadUrl(
                    item.id,
                    item.fileKey,
                    item.url,
                    true
                ) { navigatePreview(item, it) }
            } else {
                obtainPreviewAction()?.purchaseModel(
                    item.id,
                    item.fileKey, item.orderId, item.url, { navigateOrderPreview(item, it) }, {})
            }
        }
    }

    private fun navigatePreview(item: SimpleModelInfo<SimpleUserInfo>, url: String) {
        // A blank URL is ignored. Otherwise the URL is stored on the item before routing, and the
        // host activity is finished after the model page opens; a detached fragment returns before
        // routing.
        if (url.isNotBlank()) {
            LogUtils.e("Router_slice_before_${this::class.java.simpleName}")
            item.url = url
            RouteNavigator.openModelInfo(
                activity ?: return,
                item
            )
            activity?.finish()
        }
    }

    private fun navigateOrderPreview(item: SimpleModelInfo<SimpleUserInfo>, url: String) {
        // Same steps as navigatePreview, used for the purchased-model path.
        if (url.isNotBlank()) {
            LogUtils.e("Router_slice_before_${this::class.java.simpleName}")
            item.url = url
            RouteNavigator.openModelInfo(
                activity ?: return,
                item
            )
            activity?.finish()
        }
    }

    override fun onLazyLoad() {
        // The first lazy load triggers a refresh; later ones only rebind the existing rows.
        if (presenter.getGcodeItems().isNullOrEmpty()) {
            refreshList()
        } else {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return CustomLinearLayoutManager(requireContext())
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The adapter wraps the presenter's list object directly, so presenter changes appear only
        // after a notify call or setNewData. The placeholder must be initialised before it is set
        // as the empty view.
        adapter = GCodeListAdapter(
            presenter.getGcodeItems(),
            presenter.getPageType(),
            presenter.getModelInfo(),
            obtainEditManager()
        )
        initPlaceholderView()
        adapter.setEmptyView(placeholderView?.getView())
        adapter.setOnItemChildClickListener { baseAdapter, v, p ->
            val gCodeInfoBean = baseAdapter.data[p] as GcodeSimpleBean
            // Throttle.tryAcquire drops taps that come too soon after the previous one, which
            // prevents double navigation.
            if (Throttle.tryAcquire()) {
                when (v.id) {
                    R.id.itemGCodeCl -> {
                        if (handleEditSelection(v, p, gCodeInfoBean)) {
                            // For page types 47 and 49 a row tap returns the item at once, with
                            // printTimes becoming 1 because null is passed.
                            if (presenter.getPageType() == 47 || presenter.getPageType() == 49) {
                                finishWithResult(gCodeInfoBean, null)
                            } else if (presenter.getPageType() == 41) {
                                val user = LoginConstant.userInfo
                                // A revoked account gets the account-deletion dialog and the print
                                // is not started.
                                if (user?.isRevoke() == true) {
                                    AccountDeletionDialogManager.showFromComponent(requireActivity())
                                    return@setOnItemChildClickListener
                                }

                                printIfAllowed(gCodeInfoBean)
                            } else {
                                // Other page types open the render screen with request code 110,
                                // so its outcome comes back through onActivityResult.
                                GCodeRenderActivity.start(
                                    this,
                                    buildInfoBean(gCodeInfoBean),
                                    presenter.getPageType(),
                                    false,
                                    printTimes,
                                    110
                                )
                            }
                        }
                    }

                    R.id.itemGCodePrintCl -> {
                        // Because && short-circuits, edit mode only toggles selection and never
                        // asks for login.
                        if (handleEditSelection(v, p, gCodeInfoBean) && LoginManager.ensureLoggedIn(
                                this, 3
                            )
                        ) {
                            val user = LoginConstant.userInfo
                            if (user?.isRevoke() == true) {
                                AccountDeletionDialogManager.showFromComponent(requireActivity())
                                return@setOnItemChildClickListener
                            }

                            printIfAllowed(gCodeInfoBean)
                        }
                    }

                    R.id.preCl -> {
                        if (handleEditSelection(v, p, gCodeInfoBean) && LoginManager.ensureLoggedIn(
                                this, 3
                            )
                        ) {
                            val user = LoginConstant.userInfo
                            if (user?.isRevoke() == true) {
                                AccountDeletionDialogManager.showFromComponent(requireActivity())
                                return@setOnItemChildClickListener
                            }

                            // Items that do not support preview only show a toast.
                            if (gCodeInfoBean.supportPreview()) {
                                previewGcode(gCodeInfoBean)
                            } else {
                                ToastUtils.show(R.string.m_cs_text_not_support_pre)
                            }
                        }
                    }

                    R.id.itemGCodeMoreIv -> {
                        if (handleEditSelection(v, p, gCodeInfoBean)) {
                            obtainMoreHelper()?.showMoreMenu(
                                requireActivity(), gCodeInfoBean, null
                            )
                        }
                    }

                    R.id.gCodeRetryTv -> {
                        if (handleEditSelection(v, p, gCodeInfoBean)) {
                            presenter.cancelGcode(gCodeInfoBean)
                        }
                    }

                    R.id.itemGCodeCancelCl -> {
                        if (handleEditSelection(v, p, gCodeInfoBean)) {
                            presenter.stopGcode(gCodeInfoBean)
                        }
                    }

                    // The slice-failure info dialog does not go through handleEditSelection, so it
                    // also opens in edit mode.
                    R.id.sliceFailClickView -> {
                        MessageDialog2(
                            requireContext(),
                            getString(com.rentetia.ui.R.string.m_gcode_check_msg),
                            getString(R.string.m_cs_text_slice_fail),
                            null,
                            rightText = getString(com.rentetia.baselibrary.R.string.got_it),
                            rightClickListener = { d, _ -> d.dismiss() }
                        ).show()
                    }

                    else -> {
                    }
                }
            }
        }
        // A tap on the row outside its child views only matters in edit mode; otherwise
        // handleEditSelection returns true and nothing else happens.
        adapter.setOnItemClickListener { baseAdapter, v, p ->
            val gCodeInfoBean = baseAdapter.data[p] as GcodeSimpleBean
            if (Throttle.tryAcquire()) {
                handleEditSelection(v, p, gCodeInfoBean)
            }
        }
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    fun addHeaderViews(contentLayout: LinearLayout) {
        // Index 0 places the header above the rest of the content. netType 2 gets the scroll
        // layout, whose close icon only hides it.
        if (netType != 2) {
            val params =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            contentLayout.addView(vipBinding.root, 0, params)
        } else {
            val params =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            contentLayout.addView(scrollBinding.root, 0, params)
            scrollBinding.closeIv.clickWithTrigger {
                scrollBinding.root.visibility = View.GONE
            }
        }
        // This first access creates searchHelper, which now finds the search bar in the inflated
        // layout.
        searchHelper.bind()
    }

    override fun getBasePresenter(): BasePresenter<*> {
        return presenter
    }

    fun setupVipTip() {
        // The close icon only hides the banner for this view; it is not remembered.
        vipBinding.vipCloseIv.clickWithTrigger {
            vipBinding.vipTipBg.visibility = View.GONE
        }
        vipBinding.vipOpenTv.clickWithTrigger {
            (activity as? GCodeStorageActivity)?.onPromotionClick()
            // Page type 40 passes "11" as the last argument and every other page passes "12"; both
            // use request code 99 and level 2.
            if (presenter.getPageType() == 40) {
                RouteNavigator.openVipHome(
                    this, hashMapOf("level" to 2), 99,
                    "11"
                )
            } else {
                RouteNavigator.openVipHome(
                    this, hashMapOf("level" to 2), 99,
                    "12"
                )
            }
        }
        // The banner is shown only when cloud slicing is enabled and the page type is 39, 40 or a
        // template type.
        vipBinding.vipTipBg.visibility =
            if (FeatureFlags.isCloudSliceEnabled() && (presenter.getPageType() == 39 || presenter.getPageType() == 40 || PageTypeChecks.isTemplatePageType(
                    presenter.getPageType()
                ))
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        updateVipTip()
    }

    override fun getLayoutId() = com.rentetia.modulebase.R.layout.layout_list_and_searchbar

    override fun cutText(cutName: String) {
        // The hint is skipped while the loading dialog is showing, so the two never overlap.
        if (getLoadingDialog()?.isShowing != true) {
            cutHintHelper
                .show(getString(R.string.m_cs_model_cut_hint, cutName), requireActivity())
        }
    }

    override fun getActivityContext(): Context? {
        return context
    }

    override fun clearInput() {
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun selectAll() {
        getLoadingDialog()?.dismiss()
    }

    override fun setCursorPosition(index: Int) {
        adapter.notifyItemChanged(index)
    }

    override fun pasteText() {
        // The dialog is created once and reused. It can be cancelled with back but not by touching
        // outside.
        if (getLoadingDialog() == null) {
            val dialog = LoadingDialog(requireContext())
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            setLoadingDialog(dialog)
        }
        getLoadingDialog()?.show()
    }

    /**
     * Handles items removed from the presenter list. The empty view is turned back on, and the
     * placeholder text is refreshed only if the list became empty.
     */
    override fun selectRange(index: Int, len: Int) {
        setUseEmpty(true)
        if (presenter.getGcodeItems().isNullOrEmpty()) {
            updateEmptyView()
        }
        updateStorageActions()
        // Adapter positions include header views, so the data index is shifted: index 2 with one
        // header becomes position 3.
        adapter.notifyItemRangeRemoved(index + adapter.headerLayoutCount, len)
        // When the first row was removed and rows remain, the row that is now first is rebound as
        // well.
        if (index == 0 && adapter.data.isNotEmpty()) {
            adapter.notifyItemChanged(adapter.headerLayoutCount)
        }
    }

    override fun onListLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Late results after the view is gone are dropped, because the calls below touch views.
        if (isViewDestroyed()) return
        setUseEmpty(true)
        if (isRefresh) {
            updateEmptyView()
            // Only a refresh resets the placeholder and the pending-notice flag; a loaded page of
            // 0 items gives false.
            filterViewModel.setPendingNotice(len > 0)
        }
        updateStorageActions()
        updateListData(index, len, isRefresh, hasMore)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // setupVipTip runs before addHeaderViews; both rely on the presenter set in onCreate.
        if (netType != 2) {
            setupVipTip()
        }
        addHeaderViews(view.findViewById(com.rentetia.modulebase.R.id.scrollContentLayout))
        // The empty view stays off until the first result arrives, so the placeholder does not
        // flash before loading.
        setUseEmpty(false)
        presenter.start()
        if (presenter.getPageType() == 47) {
            // Page type 47 allows refresh but no paging.
            setListRefreshOrLoadMore(enableRefresh = true, enableLoadMore = false)
        }
        filterViewModel.selectionResultLive.observe(viewLifecycleOwner) {
            // Only results whose first value is true are applied. The time range and device ids go
            // into the presenter with 0 as the first argument, then the list scrolls to the top
            // and reloads.
            if (!it.first) return@observe
            searchHelper.updateFilterState(it.second)
            val range = filterViewModel.getTimeRange()
            presenter.setTimeRange(range.first, range.second)
            presenter.applyFilter(0, filterViewModel.getDeviceIds())
            recyclerView.smoothScrollToPosition(0)
            refreshList()
        }
    }

    override fun onLoadError(code: Int, errEditText: String, isRefresh: Boolean) {
        if (isViewDestroyed()) return

        setUseEmpty(true)
        // The refresh or load-more indicator is stopped before the toast, so a failed page does
        // not keep spinning.
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(code, errEditText))
        updateStorageActions()

        // Only a failed refresh replaces the list with the error view and clears the pending
        // notice; a failed load-more keeps the rows already shown.
        if (isRefresh) {
            filterViewModel.setPendingNotice(false)
            notifyStorageEmpty()
            showErrorView(code, errEditText)
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun receiveMessage(msg: Bundle) {
        if (!::presenter.isInitialized) return
        // The keys are checked in order and only the first match is handled, so a bundle that
        // carries pageVisible ignores any other key in it.
        when {
            msg.containsKey("pageVisible") -> {
                pageVisible = msg.getBoolean("pageVisible")
                // pageVisible is combined with the fragment's current resume, hint and hidden
                // state, so the message cannot make a paused fragment visible.
                val isVisible = isResumed && userVisibleHint && !isHidden
                updateVisibility(isVisible)
            }
            msg.containsKey("emptyNotShow") -> {
                // The flag is inverted: emptyNotShow=true means the empty view is not used.
                val show = !msg.getBoolean("emptyNotShow")
                if (emptyShown != show) {
                    setUseEmpty(show)
                    adapter.notifyDataSetChanged()
                }
            }
            msg.containsKey("editListChange") -> {
                if (visible) {
                    // Delete requests are ignored by fragments that are not currently visible, so
                    // only the shown page acts on them.
                    obtainEditManager().handleDeleteClick()
                }
            }
            msg.containsKey("keyword") -> {
                val keyword = msg.getString("keyword")
                if (keyword != null) {
                    presenter.setKeyword(keyword)
                    refreshLayout?.autoRefresh()
                }
            }
            else -> super.receiveMessage(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the arguments here means the presenter exists before the view is created.
        readArguments()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the render screen started with request code 110 are handled.
        if (requestCode == 110) {
            when (resultCode) {
                // Result 99 refreshes the vip tip and rebinds all rows. Result 120 removes the
                // returned item.
                99 -> {
                    updateVipTip()
                    adapter.notifyDataSetChanged()
                }

                120 -> {
                    val gCodeInfoBean = data?.getSerializableExtra("gcode_info")
                    if (gCodeInfoBean is GcodeSimpleBean) {
                        presenter.removeGcode(gCodeInfoBean)
                    }
                }

                // Result 121 returns the item to the caller with the returned print count; a
                // missing count becomes -1 and then 1 in finishWithResult.
                121 -> {
                    val gCodeInfoBean = data?.getSerializableExtra("gcode_info")
                    if (gCodeInfoBean is GcodeSimpleBean) {
                        val printTimes = data?.getIntExtra("gcode_info_print_times", -1) ?: -1
                        finishWithResult(gCodeInfoBean, printTimes)
                    }
                }

                else -> {
                    val gCodeInfoBean = data?.getSerializableExtra("gcode_info")
                    if (gCodeInfoBean is GcodeSimpleBean) {
                        presenter.updateGcodeProgress(gCodeInfoBean)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each of these four callbacks changes visibility only when the other visibility
        // conditions already hold, so visible reflects all of them together.
        if (userVisibleHint && !isHidden) {
            updateVisibility(true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint && !isHidden) {
            updateVisibility(false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed && !isHidden) {
            updateVisibility(isVisibleToUser)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed && userVisibleHint) {
            updateVisibility(!hidden)
        }
    }

    override fun onDestroyView() {
        // Dialogs are dismissed before the view goes away so they do not outlive the fragment's
        // window.
        getLoadingDialog()?.dismiss()
        dialog?.dismiss()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
