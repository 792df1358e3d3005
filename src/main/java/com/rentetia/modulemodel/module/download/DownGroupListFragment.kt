package com.rentetia.modulemodel.module.download

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libdb.bean.DownGroupDbInfo
import com.rentetia.libdb.bean.ModelDownStatus
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libshare.ShareParamBean
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.GroupModelState
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import java.io.File
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import unnamed.BR
import unnamed.BasePresenter
import unnamed.ClipboardUtils
import unnamed.CopyrightDialog
import unnamed.ListDialog
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.ModelFileStore
import unnamed.ModelOrderContentBinding
import unnamed.ModelSharePresenter
import unnamed.NoopCallback
import unnamed.PosterShareDialog2
import unnamed.PosterShareDialog
import unnamed.RouteNavigator
import unnamed.ScreenUtils
import unnamed.SearchBarBinding
import unnamed.SearchGroupViewModel
import unnamed.SearchHelper
import unnamed.ShareCallback
import unnamed.ShareHelper
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import unnamed.clickWithTrigger
import unnamed.dp2px

class DownGroupListFragment : BaseCommonListFragment() {

    /**
     * Built on the first getSearchBar call; it looks up a view inside the background layout, so it
     * must not be read before the fragment's view exists.
     */
    private val searchBarHelper = lazy { createSearchBar() }

    /**
     * Inflated once and added to the content layout by addCopyrightView, so the same root view
     * must not be added a second time.
     */
    private val binding by lazy { inflateBinding() }

    /**
     * Stays null until onLazyLoad, so requestShare does nothing until then.
     */
    private var shareHelper: ShareHelper? = null

    /**
     * Created on the first getActionSheet call and then reused; its listener and post info are
     * replaced on every call.
     */
    private var actionSheet: ModelSharePresenter? = null

    private var shareController: PosterShareDialog? = null

    private lateinit var adapter: BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>

    /**
     * Kept as a Lazy so receiveMessage can test isInitialized without creating the view model.
     */
    private val viewModelDelegate: Lazy<SearchGroupViewModel> = lazy { createViewModel() }

    val viewModel: SearchGroupViewModel
        get() = viewModelDelegate.value

    /**
     * Registered as a property initializer because AndroidX only allows result registration before
     * the fragment is started; the result goes to onDownloadResult.
     */
    private val downloadingLauncher = registerForActivityResult(StartActivityForResult()) {
        onDownloadResult(it)
    }

    /**
     * Returns the cached dialog and builds it on first use; camera permission requests from the
     * dialog are forwarded to requestCameraPermission.
     */
    private fun shareControllerOf(): PosterShareDialog? {
        if (shareController == null) {
            shareController = PosterShareDialog(requireActivity(), object : PosterShareDialog2.PermissionCallback {
                override fun onRequest(requestCode: Int) {
                    requestCameraPermission(requestCode)
                }
            })
        }
        return shareController
    }

    private fun onShareParamReady(item: GroupModelItemBean, share: ShareParamBean) =
        showShareOptions(item, share)

    private fun addCopyrightView(contentLayout: LinearLayout) {
        binding.tipTv.setText(R.string.m_model_download_copyright_tip)
        binding.root.clickWithTrigger { onCopyrightClick(it) }
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        contentLayout.addView(binding.root, 0, lp)

        getSearchBar().hideSortButton()
        getSearchBar().hideModeButton()
    }

    private fun getSearchBar() = searchBarHelper.value

    private fun onCopyrightClick(view: View) {
        showCopyrightDialog()
    }

    /**
     * Picks the empty-state image and text by whether a keyword is set: with a keyword it shows
     * the search-empty art, otherwise the no-data art. The placeholder button is then cleared and
     * hidden.
     */
    private fun updateEmptyView() {
        placeholderView?.apply {
            val image =
                if (viewModel.hasKeyWord()) com.rentetia.baselibrary.R.mipmap.bg_list_empty_search else com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model
            val text =
                if (viewModel.hasKeyWord()) com.rentetia.baselibrary.R.string.text_search_list_empty else R.string.m_model_empty_text_no_data
            showEmpty(image, text = getString(text))
        }
        placeholderView?.setButton("", View.GONE)
    }

    /**
     * Returns the shared presenter. On first use it gets the loading dialog and is registered as a
     * lifecycle observer. Each call rebinds the listener and post info to the given item.
     */
    private fun getActionSheet(b: GroupModelItemBean): ModelSharePresenter? {
        if (actionSheet == null) {
            actionSheet = ModelSharePresenter(viewModel.repository, this).also {
                it.setLoadingDialog(getOrCreateLoadingDialog())
                addLifecycleObserver(it)
            }
        }
        // The listener is replaced on each call so that publish navigation uses the current item
        // b.
        actionSheet?.setListener(object : ShareCallback {
            override fun onShareParamsChanged(
                share: ShareParamBean,
                infoBean: GroupModelSimpleBean<SimpleUserInfo>
            ) {
                infoBean?.let {
                    shareControllerOf()?.sharePoster(share, it)
                }
            }

            // Type 0 maps to a channel publish with from "10". Any other value maps to a circle
            // publish with from "11"; for example, type 1 gives TYPE_COMM_CIRCLE and "11".
            override fun onTypeChanged(type: Int) {
                val fromType =
                    if (type == 0) PublishFromType.TYPE_CHANNEL.index else PublishFromType.TYPE_COMM_CIRCLE.index
                val from = if (type == 0) "10" else "11"
                RouteNavigator.instance.openPublish(
                    this@DownGroupListFragment,
                    "",
                    "",
                    fromType,
                    -1,
                    groupModelSimpleBean = b.getGroupModelSimpleBean(),
                    from = from,
                )
            }

            // The remaining callbacks are ignored on this screen.
            override fun onOptionSelected(which: Int) = Unit

            override fun onIdDeleted(id: String) = Unit

            override fun onIdAdded(id: String) = Unit

            override fun onIdClicked(id: String) = Unit

            override fun onGroupShareChanged(id: String, isShare: Boolean) = Unit
        })
        actionSheet?.setPostInfo(b.getGroupModelSimpleBean())
        return actionSheet
    }

    /**
     * The list here has no paging, so load-more is turned off. The share helper is created at this
     * point and force-fetches the share list once.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        refreshLayout?.setEnableLoadMore(false)
        shareHelper = ShareHelper(requireContext(), viewModel.repository).also {
            it.fetchShareListWithForce()
        }
    }

    /**
     * The banner goes into scrollContentLayout of layout_list_and_searchbar before the observers
     * are registered with this fragment as lifecycle owner.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        addCopyrightView(view.findViewById<View>(com.rentetia.modulebase.R.id.scrollContentLayout) as LinearLayout)
        observeViewModel()
    }

    // Applies a search keyword or clears the search
    override fun receiveMessage(bundle: Bundle) {
        // Messages are dropped until the view is alive and the view model exists. A "keyword" key
        // takes priority. "cancelSearch" alone only clears the keyword and does not refresh. Any
        // other bundle goes to the base class. A null keyword string does nothing.
        if (!isViewDestroyed() && viewModelDelegate.isInitialized()) {
            if (!bundle.containsKey("keyword")) {
                if (bundle.containsKey("cancelSearch")) {
                    viewModel.clearKeyWord()
                    return
                }
                super.receiveMessage(bundle)
                return
            }
            bundle.getString("keyword")?.let { keyWord ->
                viewModel.setKeyWord(keyWord)
                refreshLayout?.autoRefresh()
                recyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * The initial data is viewModel.dataList.value, so building the adapter creates the view
     * model. Type 3 uses the model row layout and type 1 uses the zip row layout.
     */
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        val groupAdapter =
            object : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(viewModel.dataList.value) {
                init {
                    addItemType(3, R.layout.m_model_item_down_group)
                    addItemType(1, R.layout.m_model_item_down_group_zip)
                }

                override fun createBaseViewHolder(
                    parent: ViewGroup,
                    layoutResId: Int,
                ): BaseViewHolder {
                    // Both known layouts get a DataBindBaseViewHolder. Any other layout gets a
                    // plain holder, which the bind methods then skip because they require the
                    // data-binding holder.
                    val bindView = getItemView(layoutResId, parent)
                    return if (layoutResId == R.layout.m_model_item_down_group) {
                        DataBindBaseViewHolder(bindView)
                    } else if (layoutResId == R.layout.m_model_item_down_group_zip) {
                        DataBindBaseViewHolder(bindView)
                    } else {
                        BaseViewHolder(bindView)
                    }
                }

                override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
                    // A null item is left unbound.
                    item ?: return
                    // 设置margin
                    val layoutParams = helper.itemView.layoutParams
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.also { lp ->
                        val mBottom = 15f.dp2px()
                        val mHorizontal = 12f.dp2px()
                        val mTop = 10f.dp2px()
                        // Only the last data row gets the 15dp bottom margin; every other row
                        // gets 0. Adapter positions count header rows, so the header count is
                        // subtracted before comparing.
                        if (helper.adapterPosition - headerLayoutCount == data.size - 1) { // 最后一条
                            // Example: with one header and five rows, adapter position 5 maps to
                            // index 4, which equals size minus 1, so only that row gets the bottom
                            // margin.
                            lp.setMargins(mHorizontal, mTop, mHorizontal, mBottom)
                        } else {
                            lp.setMargins(mHorizontal, mTop, mHorizontal, 0)
                        }
                        // Setting the params again makes the view request a layout with the new
                        // margins.
                        helper.itemView.layoutParams = lp
                    }
                    // The view type decides the cast. A cast that fails yields null, and the bind
                    // method then returns early.
                    when (helper.itemViewType) {
                        1 -> bindGroupItem(
                            helper,
                            item as? DownGroupDbInfo
                        )

                        3 -> bindModelItem(
                            helper,
                            item as? SimpleModelInfo<SimpleUserInfo>
                        )
                    }
                }

                // A blank name is replaced with the localized unknown-model text on the item
                // itself, so the list keeps that name. Bindings run at once so a recycled row does
                // not show old data. The three child ids registered here are handled in
                // setOnItemChildClickListener.
                fun bindModelItem(
                    helper: BaseViewHolder,
                    item: SimpleModelInfo<SimpleUserInfo>?
                ) {
                    if (item == null || helper !is DataBindBaseViewHolder) return
                    if (item.name.isBlank()) {
                        item.name = getString(R.string.m_model_unknown_model)
                    }
                    helper.getBinding()?.apply {
                        setVariable(BR.item, item)
                        executePendingBindings()
                    }
                    helper.addOnClickListener(R.id.menuIv)
                    helper.addOnClickListener(R.id.groupSliceBtn)
                    helper.addOnClickListener(R.id.groupShareBtn)
                }

                fun bindGroupItem(helper: BaseViewHolder, item: DownGroupDbInfo?) {
                    if (item == null || helper !is DataBindBaseViewHolder) return
                    helper.getBinding()?.apply {
                        setVariable(BR.item, item)
                        executePendingBindings()
                    }
                    // The loading icon is loaded as an animated GIF through Glide, using the row
                    // view's context.
                    helper.getView<AppCompatImageView>(R.id.loadingIv)?.let {
                        Glide.with(helper.itemView.context).asGif()
                            .load(com.rentetia.baselibrary.R.mipmap.m_model_download).into(it)
                    }
                    // These six child ids are dispatched by the child click listener set below.
                    helper.addOnClickListener(R.id.downZipLayout)
                    helper.addOnClickListener(R.id.restartTv)
                    helper.addOnClickListener(R.id.sliceBtn)
                    helper.addOnClickListener(R.id.shareBtn)
                    helper.addOnClickListener(R.id.menuIv)
                    helper.addOnClickListener(R.id.errorTv)
                }

            }
        // The placeholder must be initialized before it is used as the empty view.
        // setHeaderFooterEmpty(true, false) keeps headers visible alongside the empty view but not
        // footers.
        initPlaceholderView()
        groupAdapter.emptyView = placeholderView?.getView()
        groupAdapter.setHeaderFooterEmpty(true, false)
        groupAdapter.setOnItemChildClickListener { _, view, position ->
            val item = groupAdapter.data[position] ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.downZipLayout -> {
                    if (item is DownGroupDbInfo) {
                        onDownGroupClick(item)
                    }
                }

                // menuIv exists on both row types, so both lead to the delete menu.
                R.id.menuIv -> showDeleteMenu(item)
                // Restart and error both ask the view model for fresh download URLs; the outcome
                // arrives through groupDbStateView in handleDownloadState.
                R.id.restartTv, R.id.errorTv -> {
                    if (item is DownGroupDbInfo) {
                        viewModel.refreshDownloadUrls(item)
                    }
                }

                R.id.sliceBtn -> {
                    if (item is DownGroupDbInfo) {
                        openSlicer(item.group.groupId, true)
                    }
                }

                R.id.shareBtn -> {
                    if (item is DownGroupDbInfo) {
                        openDownloadedFile(item)
                    }
                }

                // Uses groupId and falls back to the model id when groupId is blank; for example,
                // groupId "" and id "42" opens "42".
                R.id.groupSliceBtn -> {
                    if (item is SimpleModelInfo<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val model = item as SimpleModelInfo<SimpleUserInfo>
                        val id =
                            if (model.groupId.isNotBlank()) model.groupId else model.id
                        openSlicer(id, true)
                    }
                }

                // Only asks the view model to refresh the group. The share sheet opens later, when
                // groupItemStateView emits.
                R.id.groupShareBtn -> {
                    if (item is SimpleModelInfo<*>) {
                        @Suppress("UNCHECKED_CAST")
                        viewModel.refreshGroup(item as SimpleModelInfo<SimpleUserInfo>)
                    }
                }
            }
        }
        // A row click only acts on models; download rows react to their child views instead.
        groupAdapter.setOnItemClickListener { _, _, position ->
            when (val item = groupAdapter.data[position]) {
                is SimpleModelInfo<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    openGroupDetail(item as SimpleModelInfo<SimpleUserInfo>)
                }
            }
        }
        // Kept in the lateinit field used by onListLoaded. A list emitted before this line would
        // throw because the field is not yet set.
        adapter = groupAdapter
        @Suppress("UNCHECKED_CAST")
        return groupAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * Reads the fragment-scoped viewModels delegate immediately.
     */
    private fun createViewModel() =
        viewModels<SearchGroupViewModel>().value

    /**
     * Shares the file only when it is found, exists and is non-empty; otherwise it returns without
     * feedback.
     */
    private fun openDownloadedFile(item: DownGroupDbInfo) {
        val file: File = ModelFileStore.findFile(
            item.group.groupName,
            item.group.getFormatName()
        ) ?: return
        if (!file.exists() || file.length() <= 0) {
            return
        }
        ClipboardUtils.shareLocalFile(requireActivity(), file)
    }

    /**
     * The search bar reports keywords to onSearchKeyword.
     */
    private fun createSearchBar() = SearchHelper(
        requireContext(),
        SearchBarBinding.bind(findBackgroundLayout().findViewById(com.rentetia.modulebase.R.id.searchbarBinding)),
        ::onSearchKeyword
    )

    private fun inflateBinding() = ModelOrderContentBinding.inflate(layoutInflater)

    /**
     * The dialog cannot be dismissed by back or an outside tap. Only the right button deletes, and
     * it picks the delete path by the item's type.
     */
    private fun showDeleteConfirm(item: MultiItemEntity) {
        val dialog = MessageDialog2(
            requireActivity(),
            requireActivity().getString(R.string.m_model_info_to_del_hint),
            "",
            rightClickListener = { dlg, _ ->
                dlg.dismiss()
                when (item) {
                    is SimpleModelInfo<*> -> {
                        @Suppress("UNCHECKED_CAST")
                        deleteGroupModel(item as SimpleModelInfo<SimpleUserInfo>)
                    }

                    is DownGroupDbInfo -> deleteDownGroup(item)
                }
            }
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun observeViewModel() {
        // Every list emission replaces the adapter data.
        viewModel.dataList.observe(this) { list ->
            onListLoaded(list)
        }
        viewModel.groupDbStateView.observe(this) {
            handleDownloadState(it)
        }
        viewModel.groupItemStateView.observe(this) {
            it?.let { item -> onShareRequested(item) }
        }
        viewModel.errorMessageView.observe(this) {
            onError(it)
        }
        viewModel.loadingStateView.observe(this) {
            onLoadingChanged(it)
        }
    }

    /**
     * On Success with data, the service is started with "model_down_continue", the record's
     * group.id and the downGroup flag. On Error, code 1000048 shows the VIP limit dialog. Any
     * other error shows msg, falling back to the exception message when msg is null or blank; for
     * example, msg "" with exception "timeout" shows "timeout". Other states are ignored.
     */
    private fun handleDownloadState(state: NetLiveData<DownGroupDbInfo>) {
        when (state) {
            is NetLiveData.Loading -> showLoadingDialog()
            is NetLiveData.Success -> {
                dismissLoadingDialog()
                state.data?.let { downGroup ->
                    Intent(context, DownModelManagerService::class.java).also {
                        it.action = "model_down_continue"
                        it.putExtra("id", downGroup.group.id)
                        it.putExtra("downGroup", true)
                        context?.startService(it)
                    }
                }
            }

            is NetLiveData.Error -> {
                dismissLoadingDialog()
                if (state.code == 1000048) {
                    showVipLimitDialog()
                } else {
                    showToast(if (state.msg.isNullOrBlank()) state.error?.message else state.msg)
                }
            }

            else -> {}
        }
    }

    private fun onShareRequested(item: GroupModelItemBean) {
        requestShare(item)
    }

    /**
     * A null value falls back to the generic HTTP error string. showToast takes Any, so both text
     * and resource ids pass through.
     */
    private fun onError(any: Any?) {
        showToast(any ?: com.rentetia.baselibrary.R.string.error_text_http)
    }

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            showLoadingDialog()
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * Stops the refresh animation, then swaps in the new data. The empty view is only enabled
     * here, so it does not appear before the first result. Finally it updates the placeholder for
     * the current keyword.
     */
    private fun onListLoaded(list: ArrayList<MultiItemEntity>?) {
        refreshLayout?.finishRefresh()
        adapter.setNewData(list)
        adapter.isUseEmpty(true)
        updateEmptyView()
    }

    private fun onSearchKeyword(keyWord: String) {
        performSearch(keyWord)
    }

    /**
     * Does the same steps as a keyword message: store the keyword, trigger a refresh (which leads
     * to refreshData), and scroll to the top.
     */
    private fun performSearch(keyWord: String) {
        viewModel.setKeyWord(keyWord)
        refreshLayout?.autoRefresh()
        recyclerView.scrollToPosition(0)
    }

    /**
     * Called for pull-to-refresh and from onActivityResult after the detail screen returns.
     */
    override fun refreshData() {
        viewModel.searchGroups()
    }

    /**
     * Does nothing while shareHelper is unset; a null share parameter is dropped.
     */
    private fun requestShare(b: GroupModelItemBean) {
        shareHelper?.getShareParam(b, object : NoopCallback<ShareParamBean>() {
            override fun onSuccess(shareInfo: ShareParamBean?) {
                shareInfo ?: return
                onShareParamReady(b, shareInfo)
            }
        })
    }

    /**
     * Offers a single delete entry. Choosing it first requires a login check with argument 3, and
     * the confirm dialog only opens when that check returns true.
     */
    private fun showDeleteMenu(item: MultiItemEntity) {
        val list: ArrayList<LibDialogCommonItemBean> = arrayListOf(
            LibDialogCommonItemBean(
                name = resources.getString(com.rentetia.baselibrary.R.string.text_del),
            ),
        )
        ListDialog(requireActivity()).showItems(list) { dialog, index ->
            dialog.dismiss()
            if (index == 0) {
                val loggedIn =
                    LoginManager.instance.ensureLoggedIn(this@DownGroupListFragment, 3)
                if (loggedIn) {
                    showDeleteConfirm(item)
                }
            }
        }
    }

    /**
     * Option codes 0, 8 and 6 are added only when the status is approved or pending, and 2 is
     * added only when the item is also shared. For example, pending with share true gives [0, 8,
     * 6, 2], with share false gives [0, 8, 6], and any other status gives an empty list.
     */
    private fun showShareOptions(infoBean: GroupModelItemBean, share: ShareParamBean) {
        val choices = ArrayList<Int>()
        if (infoBean.status == GroupModelState.ExaminationPassed.v || infoBean.status == GroupModelState.Pending.v) {
            choices.add(0)
            choices.add(8)
            choices.add(6)
        }
        if (infoBean.share && (infoBean.status == GroupModelState.ExaminationPassed.v || infoBean.status == GroupModelState.Pending.v)) {
            choices.add(2)
        }
        getActionSheet(infoBean)?.apply {
            setShareState(infoBean.share, infoBean.categoryId)
            bindModel(infoBean.id, choices, share)
        }
    }

    /**
     * Unfinished downloads (started, error, stopped, not started) open the downloading list
     * through the launcher. A completed one opens the slicer without the slice dialog. Other
     * statuses are ignored.
     */
    private fun onDownGroupClick(item: DownGroupDbInfo) {
        when (item.group.status) {
            ModelDownStatus.STATUS_START.index, ModelDownStatus.STATUS_ERROR.index,
            ModelDownStatus.STATUS_STOP.index, ModelDownStatus.STATUS_UNSTART.index,
                -> {
                downloadingLauncher.launch(Intent(context, DownloadingListActivity::class.java))
            }

            ModelDownStatus.STATUS_COMPLETE.index -> {
                openSlicer(item.group.groupId, false)
            }
        }
    }

    /**
     * Builds "[]", then tip1, then the contact text. The two bracket characters are covered by an
     * icon span, and the contact text is colored. The colored range starts at the length of "[]"
     * plus tip1; for example, a 10-character message gives tip1 length 11 and a start of 13. The
     * drawable needs bounds set before it can be drawn in a span, and the !! throws if the icon
     * resource cannot be loaded.
     */
    private fun showCopyrightDialog() {
        val tip1 = " " + getString(R.string.m_model_download_copyright_message)
        val content =
            SpannableString("[]"  + tip1+ "contact@support.example")
        val drawable: Drawable =
            ContextCompat.getDrawable(requireContext(), com.rentetia.ui.R.mipmap.ic_attention)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val imageSpan = QMUIAlignMiddleImageSpan(drawable, -100)
        content.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val start: Int = ("[]" + tip1).length
        content.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    com.rentetia.ui.R.color.c00C651,
                )
            ), start, start + "contact@support.example".length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val d = CopyrightDialog(
            requireContext(), tip1, getString(
                R.string.m_model_download_copyright_attention,
            ),
            okText = resources.getString(com.rentetia.baselibrary.R.string.text_i_see),
            confirmListener = { dialog, _ ->
                dialog.dismiss()
            },
            maxWith = ScreenUtils.getScreenWidth() - 80f.dp2px(),
            contentText2= content
        )
        // The message is left-aligned in the normal text color, and the dialog can be dismissed by
        // back or an outside tap.
        d.messageView?.setTextColor(ContextCompat.getColor(d.context, com.rentetia.ui.R.color.textNormalColor))
        d.messageView?.gravity = Gravity.START
        d.setButtonBackground(com.rentetia.ui.R.drawable.bg_selector_btn)
        d.setCancelable(true)
        d.setCanceledOnTouchOutside(true)
        d.show()
    }

    /**
     * An empty id is ignored. The group screen opens with the download origin and without a
     * request code.
     */
    private fun openSlicer(groupId: String, isShowSliceDialog: Boolean) {
        if (groupId.isNotEmpty()) {
            RouteNavigator.instance.openGroupModel(
                this,
                groupId = groupId,
                requestCode = -1,
                fromType = ModelFromType.F_DOWNLOAD.v,
                isShowSliceDialog= isShowSliceDialog
            )
        }
    }

    /**
     * The record is removed from the view model list first, then the service is told to delete it
     * using group.id, not groupId, with the downGroup flag set.
     */
    private fun deleteDownGroup(downGroup: DownGroupDbInfo) {
        viewModel.removeGroup(downGroup)
        Intent(context, DownModelManagerService::class.java).also {
            it.action = "model_down_del"
            it.putExtra("id", downGroup.group.id)
            it.putExtra("downGroup", true)
            requireContext().startService(it)
        }
    }

    /**
     * Models are deleted using item.id with a different action and without the downGroup flag.
     */
    private fun deleteGroupModel(item: SimpleModelInfo<SimpleUserInfo>) {
        viewModel.removeModel(item)
        Intent(requireContext(), DownModelManagerService::class.java).also {
            it.action = "group_model_down_del"
            it.putExtra("id", item.id)
            requireContext().startService(it)
        }
    }

    /**
     * Shows an informational dialog whose single right button only dismisses it.
     */
    private fun showVipLimitDialog() {
        MessageDialog2(
            requireContext(),
            getString(R.string.m_model_text_vip_model_dowload_limit),
            getString(com.rentetia.libdialog.R.string.libdialog_text_tip),
            null,
            rightText = getString(com.rentetia.baselibrary.R.string.text_next_ok),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    /**
     * Results other than RESULT_OK leave the list as it is.
     */
    private fun onDownloadResult(it: ActivityResult) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.searchGroups()
        }
    }

    /**
     * The model is passed as a Serializable under "group", and its name becomes the title. Request
     * code 110 is matched in onActivityResult.
     */
    private fun openGroupDetail(item: SimpleModelInfo<SimpleUserInfo>) {
        val bundle = Bundle().apply {
            putSerializable("group", item)
        }
        CommonActivity.startFromFragment(
            this,
            item.name,
            DownModelListFragment::class.java,
            bundle,
            110
        )
    }

    /**
     * A return from request 110 refreshes the list whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 110) {
            refreshData()
        }
    }

    /**
     * This layout provides the search bar and scrollContentLayout used above.
     */
    override fun getLayoutId() = com.rentetia.modulebase.R.layout.layout_list_and_searchbar

    /**
     * Enables the onLazyLoad path above.
     */
    override fun isLazyLoadEnabled() = true

    companion object {
        @JvmStatic
        fun newInstance() = DownGroupListFragment()
    }

    /**
     * There is no presenter; data comes from the view model instead.
     */
    override fun getListPresenter(): BasePresenter<*>? {
        return null
    }

}
