/*
 * Shows the non-model files of one model group, lets the group's author upload and delete them,
 * and lets a logged-in user who is not blocked download or preview them. ModelFilesViewModel owns
 * the data: its fileList, loadState, count and placeholder LiveData drive the adapter, the base
 * list fragment's paging and the header text, and refresh and load-more calls go back to it. Every
 * item tap goes through one child-click listener that branches on the tapped view's id. Uploads go
 * through FilePickerHelper into AddChildModelFragment and deletions through OtherFileDeleter.
 * EventBus events, received between onCreate and onDestroy, either close the host activity or
 * schedule a delayed reload.
 */
package com.rentetia.modulemodel.module.childmodel

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.ModelFileTaskEvent
import com.rentetia.modulemodel.flieserver.DownModelManagerService
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.model.bean.ModelOtherFileInfo
import com.rentetia.modulemodel.module.addgroup.AddChildModelFragment
import com.rentetia.modulemodel.module.download.DownloadingListActivity
import java.io.Serializable
import org.greenrobot.eventbus.ThreadMode
import unnamed.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import unnamed.DensityUtils2
import org.greenrobot.eventbus.EventBus
import unnamed.FileDownloadUtils
import unnamed.FilePickerHelper
import unnamed.GroupOtherFileListBinding
import unnamed.LazyClickListener
import unnamed.LoginManager
import unnamed.ModelFilesViewModel
import unnamed.OtherFileDeleter
import unnamed.ModelItemOtherFileV3Binding
import unnamed.PicturePreviewLauncher
import org.greenrobot.eventbus.Subscribe
import unnamed.clickWithTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupOtherFileListFragment : BaseCommonListFragment() {

    /**
     * The Lazy is kept as a field so getSelectedCount and isSelectionMode can call isInitialized()
     * and avoid creating the view model just to answer a query; the inner viewModels() delegate
     * creates the fragment-scoped instance on first read.
     */
    val viewModelLazy: Lazy<ModelFilesViewModel> = lazy {
        val model: ModelFilesViewModel by viewModels()
        model
    }

    val viewModel: ModelFilesViewModel
        get() = viewModelLazy.value

    /**
     * Inflated without a parent on first access; createContentView returns its root as the
     * fragment's content.
     */
    val binding by lazy {
        GroupOtherFileListBinding.inflate(LayoutInflater.from(requireContext()))
    }

    private val adapter: BaseQuickAdapter<ModelOtherFileInfo, DataBindBaseViewHolder> by lazy {
        // The edit and off-shelf flags are read when a row is bound, so a change in author or
        // shelf state only shows on rows bound after it.
        object : BaseQuickAdapter<ModelOtherFileInfo, DataBindBaseViewHolder>(R.layout.m_model_item_other_file_v3, mutableListOf()) {
            override fun convert(holder: DataBindBaseViewHolder, item: ModelOtherFileInfo?) {
                if (item == null) return
                val binding = holder.binding as? ModelItemOtherFileV3Binding ?: return
                binding.item = item
                binding.canEdit = viewModel.isCurrentUserAuthor()
                binding.offShelf = viewModel.isOffShelf()  // 设置是否下架状态
                val quickAdapter = this
                binding.clickListener = object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        // Changes the holder's adapter position into a data index by removing the
                        // header rows; with footerView2 as the one header, adapter position 3
                        // becomes item index 2. NO_POSITION is skipped because such a holder has
                        // no index.
                        if (quickAdapter.onItemChildClickListener != null) {
                            val position = holder.adapterPosition
                            if (position != RecyclerView.NO_POSITION) {
                                quickAdapter.onItemChildClickListener?.onItemChildClick(
                                    quickAdapter,
                                    v,
                                    position - quickAdapter.headerLayoutCount
                                )
                            }
                        }
                    }
                }
            }
        }.apply {
            // The placeholder has to exist before setEmptyView, because placeholderView is read on
            // the next line.
            initPlaceholderView()
            setEmptyView(placeholderView?.getView())
            setOnItemChildClickListener { _, view, position ->
                val item = getItem(position) ?: return@setOnItemChildClickListener
                when (view.id) {
                    R.id.downloadBtn -> {
                        // A download is only started after the login check passes and the user is
                        // not blacklisted; either failure returns before downloadModel.
                        if (!LoginManager.ensureLoggedIn(this@apply, 3)) {
                            return@setOnItemChildClickListener
                        }
                        if (viewModel.isBlackListed()) {
                            showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                            return@setOnItemChildClickListener
                        }
                        downloadModel(item)
                    }

                    R.id.menuIv -> {
                        // The first argument is false whenever the host is not a
                        // GroupFileStorageActivity, or when it does not report a single item.
                        menuHelper.showDeleteDialog(
                            (activity as? GroupFileStorageActivity)?.hasSingleItem() == true,
                            item
                        )
                    }

                    R.id.childModelNameTv, R.id.childModelLayout, R.id.previewBtn -> {
                        // Name, row and preview taps open the file from its download bean; for
                        // images the callback opens a one-picture preview that starts at index 0.
                        val downloadBean = viewModel.createDownloadBean(item)
                        FileDownloadUtils.openFileByType(
                            this@GroupOtherFileListFragment,
                            downloadBean.name,
                            downloadBean.downloadUrl,
                            downloadBean.fileSize,
                            viewModel.keyPrefix
                        ) { url ->
                            PicturePreviewLauncher.openPreview(0, listOf(url), requireContext())
                        }
                    }
                }
            }
        }
    }

    private val uploadHelper by lazy {
        FilePickerHelper(this@GroupOtherFileListFragment, lifecycle).apply {
            // An empty pick is ignored. Only the first entry is checked: if it has no file path,
            // the whole list is passed on as URIs; otherwise the picked entries are passed as they
            // are.
            setOnSelect { list ->
                if (list.isNotEmpty()) {
                    if (list[0].filePath.isNullOrBlank()) {
                        val uriList = list.mapTo(ArrayList()) { it.uri }
                        openAddChildPage(uriList)
                    } else {
                        openAddChildPage(list)
                    }
                }
            }
        }
    }

    /**
     * No presenter is used, because loading is driven by the view model through refreshData and
     * loadMoreData.
     */
    override fun getListPresenter(): BasePresenter<*>? {
        return null
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }

    override fun onPermissionSkipped(requestCode: Int) {
        // When the permission step is skipped, the picker opens anyway with the same request code.
        uploadHelper.launchPicker(requestCode)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The group arrives as a Serializable under "groupModel" and is handed to the view model
        // on the first lazy load.
        val group = arguments?.getSerializable("groupModel") as? GroupModelSimpleBean<*>
        viewModel.initGroup(group as GroupModelSimpleBean<SimpleUserInfo>)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Observers are registered with the fragment itself as the lifecycle owner each time the
        // content view is built.
        observeViewModel()
        return binding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        binding.uploadBtn.clickWithTrigger {
            uploadHelper.openPicker()
        }
    }

    override fun ensureFooterView() {
        super.ensureFooterView()
        // Replaces the base footer's text with the "all files shown" string once the base class
        // has created it.
        footerView?.findViewById<AppCompatTextView>(com.rentetia.baselibrary.R.id.refreshFooterTv)
            ?.setText(com.rentetia.baselibrary.R.string.text_all_files_shown)
    }

    /**
     * Used as a list header, not a footer: onLoadSuccess adds it once and the count observer sets
     * its text.
     */
    val footerView2: AppCompatTextView by lazy {
        AppCompatTextView(requireContext()).apply {
            textSize = 14f
            setTextColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c666666))
            val dp12 = DensityUtils2.dpToPx(12f)
            setPadding(dp12, dp12, dp12, 0)
        }
    }

    private fun observeViewModel() {
        viewModel.fileList.observe(this) { list ->
            adapter.setNewData(list)
        }
        viewModel.placeholder.observe(this) { msg ->
            showToast(msg)
        }
        // Only Success and Error states reach the list; any other state is ignored here.
        viewModel.loadState.observe(this) { data ->
            if (data is NetListLiveData.Success) {
                onLoadSuccess(data.index, data.len, data.isRefresh, data.hasMore)
            } else if (data is NetListLiveData.Error) {
                onLoadError(data.errorCode, data.errorMsg, data.isRefresh)
            }
        }
        viewModel.count.observe(this) { count ->
            footerView2.text = String.format(
                getString(com.rentetia.baselibrary.R.string.m_cs_inner_text_select_all_model_sub_5),
                count
            )
        }
    }

    /**
     * The headerLayoutCount check adds footerView2 only once, not on every page that loads.
     */
    private fun onLoadSuccess(start: Int, len: Int, refresh: Boolean, hasMore: Boolean) {
        adapter.isUseEmpty(true)
        finishLoading(refresh)
        updateListData(start, len, refresh, hasMore)
        if (adapter.headerLayoutCount == 0) {
            adapter.addHeaderView(footerView2)
        }

        if (refresh){
            val group = viewModel.groupInfo.value
            // On refresh, the upload bar shows only for an author of a NORMAL group that is not in
            // the offset state and has at least one file; with an empty list it is hidden, since
            // the empty view can offer its own upload button.
            if (viewModel.fileList.value?.isNotEmpty() ?: false
                && viewModel.isCurrentUserAuthor()
                && group != null
                && group.type == ModelGroupType.NORMAL.v
                && !group.isOffsetState()
            ) {
                binding.uploadLayout.visibility = View.VISIBLE
            } else {
                binding.uploadLayout.visibility = View.GONE
            }
            
            // 更新空状态视图以支持上传按钮
            updateEmptyView()
        }
    }

    /**
     * The image and text are reset on every refresh. Unlike the upload bar, the button check looks
     * only at authorship and off-shelf state, not at the group type.
     */
    private fun updateEmptyView() {
        // 始终设置空视图的文本和图标
        placeholderView?.showEmpty(
            com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model,
            text = getString(R.string.m_model_other_file_empty)
        )
        
        // 检查是否显示上传按钮
        val shouldShowUploadBtn = viewModel.isCurrentUserAuthor() && !viewModel.isOffShelf()
        
        if (shouldShowUploadBtn) {
            // 显示上传按钮
            placeholderView?.getView()?.findViewById<Button>(com.rentetia.baselibrary.R.id.emptyViewBtn)?.apply {
                visibility = View.VISIBLE
                gravity = Gravity.CENTER
                textSize = 13f
                typeface = Typeface.DEFAULT_BOLD
                
                // 设置加号图标
                val plusIcon = ContextCompat.getDrawable(context, com.rentetia.ui.R.drawable.ic_add_white_48)!!
                // setCompoundDrawables uses the drawable's own bounds, so a 12dp square is set
                // here first.
                plusIcon.setBounds(0, 0, DensityUtils2.dpToPx(12f), DensityUtils2.dpToPx(12f))
                compoundDrawablePadding = DensityUtils2.dpToPx(10f)
                setCompoundDrawables(plusIcon, null, null, null)
                setPadding(DensityUtils2.dpToPx(30f), 0, DensityUtils2.dpToPx(30f), 0)
                
                text = getString(R.string.m_model_upload_file)

                // 设置布局参数：高度32dp
                layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    height = DensityUtils2.dpToPx(32f)
                }
                
                // 设置点击事件
                clickWithTrigger { 
                    uploadHelper.openPicker() 
                }
            }
        } else {
            // 隐藏上传按钮
            placeholderView?.setButton("", View.GONE)
        }
    }

    override fun loadMoreData() {
        // Paging is left to the view model; its loadState result comes back through
        // observeViewModel.
        viewModel.loadNextPage()
    }

    override fun refreshData() {
        viewModel.reload()
    }

    /**
     * Every error shows a toast, but only a refresh error hides the upload bar and swaps in the
     * error view; a failed load-more leaves the list as it is.
     */
    fun onLoadError(code: Int, msg: String, refresh: Boolean) {
        adapter.isUseEmpty(true)
        finishLoading(refresh)
        showToast(RetrofitThrowable.resolveErrorMessage(code, msg))
        if (refresh) {
            binding.uploadLayout.visibility = View.GONE
            showErrorView(code, msg)
        }
    }

    private fun downloadModel(model: ModelOtherFileInfo) {
        // On success the file ids are sent to the download service under "ids", joined as one
        // string, with the "model_down_add" action; then the downloading list opens. On failure
        // only a toast is shown.
        viewModel.prepareDownload(model) { success, array ->
            if (success) {
                val intent = Intent(activity, DownModelManagerService::class.java)
                intent.action = "model_down_add"
                intent.putExtra("ids", array.toString())
                activity?.startService(intent)
                startActivity(Intent(requireContext(), DownloadingListActivity::class.java))
            } else {
                showToast(com.rentetia.baselibrary.R.string.load_data_failed_text)
            }
        }
    }

    /**
     * Takes either the URI list or the picked entries, both sent as Serializable. If the group is
     * not loaded yet, the bean gets an empty id and name, zero counts and prices, and false flags.
     */
    private fun openAddChildPage(list: Serializable) {
        val groupSimpleBean: GroupModelSimpleBean<SimpleUserInfo>? = viewModel.groupInfo.value
        val groupBean = GroupModelItemBean(
            id = groupSimpleBean?.id ?: "",
            name = groupSimpleBean?.name ?: "",
            type = groupSimpleBean?.type ?: 0,
            modelCount = groupSimpleBean?.modelCount ?: 0,
            modelColor = groupSimpleBean?.modelColor ?: 0,
            pricingMethod = groupSimpleBean?.pricingMethod ?: 0,
            totalPrice = groupSimpleBean?.totalPrice ?: 0L,
            isPurchased = groupSimpleBean?.isPurchased ?: false,
            isPay = groupSimpleBean?.isPay ?: false
        )
        val bundle = Bundle()
        bundle.putSerializable("addChildList", list)
        bundle.putSerializable("groupInfo", groupBean)
        bundle.putString("modelColor", viewModel.getModelColorName())
        bundle.putSerializable(
            "groupType", convertGroupTypeByCode(
                viewModel.groupInfo.value?.type ?: ModelGroupType.NORMAL.v
            )
        )
        CommonActivity.startFromFragment(
            this,
            getString(R.string.m_model_group_add_file),
            AddChildModelFragment::class.java,
            bundle
        )
    }

    /**
     * Codes that match none of the five listed types fall back to NORMAL, so an unknown code opens
     * the add page as a NORMAL group.
     */
    private fun convertGroupTypeByCode(code: Int): ModelGroupType {
        return when (code) {
            ModelGroupType.MOON.v -> ModelGroupType.MOON
            ModelGroupType.PARK_SIGN.v -> ModelGroupType.PARK_SIGN
            ModelGroupType.IMAGE_3D.v -> ModelGroupType.IMAGE_3D
            ModelGroupType.IMAGE_SCAN.v -> ModelGroupType.IMAGE_SCAN
            ModelGroupType.PEN.v -> ModelGroupType.PEN
            else -> ModelGroupType.NORMAL
        }
    }

    private val menuHelper by lazy {
        OtherFileDeleter(requireContext(), lifecycle).apply {
            showLoading = { show -> if (show) showLoadingDialog() else dismissLoadingDialog() }
            toast = { msg -> showToast(msg) }
            // After the view model removes the file, the upload bar is worked out again: hidden
            // when the list is empty, otherwise shown by the same author, type and offset rule
            // used on refresh.
            delOther = { entity ->
                viewModel.removeFile(entity)
                // 检查删除后列表是否为空，如果为空则隐藏 uploadLayout
                if (viewModel.fileList.value.isNullOrEmpty()) {
                    binding.uploadLayout.visibility = View.GONE
                } else {
                    // After a deletion, the upload bar follows the same rule as on refresh.
                    val group = viewModel.groupInfo.value
                    binding.uploadLayout.visibility = if (viewModel.isCurrentUserAuthor()
                        && group != null
                        && group.type == ModelGroupType.NORMAL.v
                        && !group.isOffsetState()
                    ) View.VISIBLE else View.GONE
                }
            }
            // Deleting the last item is handed to the host activity, which deletes the whole
            // group; nothing happens if the host is another activity.
            delGroup = {
                (activity as? GroupFileStorageActivity)?.requestDelete()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The picker gets the first chance at the result; if it handles the result, the base class
        // never sees it.
        if (uploadHelper.handleActivityResult(requestCode, resultCode, data)) return
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 查询当前选中个数
     */
    fun getSelectedCount(): Int {
        // Returns 0 when the view model was never created or the fragment is going away, so a
        // caller from outside does not create the view model.
        if (!viewModelLazy.isInitialized() || isDetached || isRemoving) return 0
        return viewModel.count.value ?: 0
    }

    /**
     * 查询当前是否处于编辑状态
     */
    fun isSelectionMode(): Boolean {
        if (!viewModelLazy.isInitialized() || isDetached || isRemoving) return false
        // modified is set to true by the add-file event handler below.
        return viewModel.modified
    }

    /**
     * Holds the pending scroll-and-reload so a new event can cancel it. Three events in one second
     * give one reload, one second after the last event.
     */
    var scrollJob: Job? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelFileTaskEvent) {
        when (event.errorCode) {
            512 -> {
                // Only events whose data or addChild group id matches the current group id are
                // acted on; an unknown group compares as an empty string.
                if (event.data?.groupId != (viewModel.groupInfo.value?.id ?: "")
                    && event.addChild?.groupId != (viewModel.groupInfo.value?.id ?: "")
                ) {
                    return
                }
                if (event.addChild?.fileType == 6) {
                    activity?.finish()
                }
            }

            2 -> {
                if (event.addChild?.fileType == 6) {
                    // Marks the list as changed, which isSelectionMode then reports to the host.
                    viewModel.modified = true
                    // 取消之前的延时任务
                    scrollJob?.cancel()
                    // 设置延时 1 秒后执行
                    scrollJob = lifecycleScope.launch(Dispatchers.IO) {
                        delay(1000)
                        // The scroll and the reload touch views and LiveData, so they run on the
                        // main thread after the delay.
                        withContext(Dispatchers.Main) {
                            binding.recyclerView.smoothScrollToPosition(0)
                            viewModel.reload()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events are delivered on the main thread for as long as the fragment exists, from
        // onCreate until the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
