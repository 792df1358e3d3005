/*
 * Shows the user's representative works as a two-column grid. The list lives in a
 * GroupModelViewModel shared at activity scope. The fragment observes that model's LiveData
 * streams and sends clicks, likes, deletions and drag reorders back to it. Loading starts in
 * autoRefresh, which runs on lazy load, on a "refresh" message and after the picker returns
 * RESULT_OK; listState results then feed the base list's update and error paths. refreshPending
 * records whether anything changed, and onBackRequested and finishWithResult turn it into
 * RESULT_OK or RESULT_CANCELED, plus the item count, for the host activity.
 */
package com.rentetia.modulemodel.module.minestorage.repwork

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.CustomGridLayoutManager
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.baselibrary.weight.dray.ImageDrayRecycleView
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelpick.RepWorkPickListActivity
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import unnamed.BasePresenter
import unnamed.FormatUtils
import unnamed.GifLoaderHolder
import unnamed.GroupModelViewModel
import unnamed.LazyClickListener
import unnamed.LikeEvent
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.RelationshipUtil
import unnamed.RepWorkListBinding
import unnamed.ErrorCodes
import unnamed.RouteNavigator
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import unnamed.Throttle
import unnamed.UserProfileNavigator

/**
 * The title bar is set up through host?.findTitleBar(), so when there is no host the back and add
 * buttons get no listeners.
 */
@Router(path = "/model/repwork")
class MyRepWorkListFragment : BaseCommonListFragment() {

    /** 删除/确认弹窗，销毁视图时关闭。 */
    private var confirmDialog: MessageDialog2? = null
    /** 为 true 时返回结果为 RESULT_OK。 */
    private var refreshPending = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Splits the horizontal spacing so each outer edge gets the full value and each inner gap gets
     * two halves. For example, with horizontalSpacing 21 px, column 0 gets left 21 and right 10,
     * column 1 gets left 10 and right 21, so the gap between them is 20 px. Integer division drops
     * one pixel when the value is odd.
     */
    private class GridSpacingDecoration(
        private val horizontalSpacing: Int,
        private val verticalSpacing: Int,
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Both casts throw ClassCastException if the list uses a different layout manager or
            // different layout params.
            val layoutManager = parent.layoutManager as CustomGridLayoutManager
            val lp = view.layoutParams as GridLayoutManager.LayoutParams
            val spanCount = layoutManager.spanCount
            val spanIndex = lp.spanIndex
            parent.getChildAdapterPosition(view)

            // With the span count of 2 set in createLayoutManager, index 0 takes the first branch
            // and index 1 takes the second. The even-split branch is only reached with three or
            // more columns.
            if (spanIndex == 0) {
                outRect.left = horizontalSpacing
                outRect.right = horizontalSpacing / 2
            } else if (spanIndex == spanCount - 1) {
                outRect.left = horizontalSpacing / 2
                outRect.right = horizontalSpacing
            } else {
                outRect.left = horizontalSpacing / 2
                outRect.right = horizontalSpacing / 2
            }

            // Only a top offset is set, so the first row also sits verticalSpacing below the top
            // edge. Rows are separated by exactly that amount.
            outRect.top = verticalSpacing
        }
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and it
     * outlives this fragment's view.
     */
    val viewModel: GroupModelViewModel by viewModels(ownerProducer = { requireActivity() })

    /**
     * Assigned in createContentView; any access before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: RepWorkListBinding

    val repAdapter: MyRepWorkListAdapter by lazy {
        MyRepWorkListAdapter(ArrayList()).apply {
            // Drag reorders are not handled here; each move is passed straight to the view model
            // as an old/new item pair.
            setMoveCallback { oldItem, newItem -> viewModel.onItemMoved(oldItem, newItem) }
            initPlaceholderView()
            // The placeholder is the empty view, but onViewReady turns it off until the first list
            // result or error turns it back on.
            setEmptyView(placeholderView?.getView())
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                if (item is GroupModelSimpleBean<*>) {
                    // Throttle.canClick drops rapid repeat taps before onChildClick dispatches on
                    // the child view id.
                    if (Throttle.canClick()) {
                        onChildClick(view, item, position)
                    }
                }
            }
            setOnItemChildLongClickListener { adapter, _, position ->
                LogUtils.e("UploadModelV3Adapter setOnItemLongClickListener position:$position")
                adapter.getItem(position)
                // Dragging starts only when there are at least two items and the view holder is
                // currently laid out. Returning true consumes the long press only when a drag
                // actually began.
                if (data.size > 1) {
                    val holder = this@MyRepWorkListFragment.recyclerView.findViewHolderForAdapterPosition(position)
                    if (holder != null) {
                        (this@MyRepWorkListFragment.recyclerView as ImageDrayRecycleView).startDragging(holder)
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches STARTED. A RESULT_OK from the picker marks a change for the final
     * result and reloads the list.
     */
    private val pickResultLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                refreshPending = true
                autoRefresh()
            }
        }

    override fun onLazyLoad() {
        autoRefresh()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // 5 dp between rows and 7 dp at the column edges, converted to pixels for
        // GridSpacingDecoration.
        val verticalSpacing = QMUIDisplayHelper.dpToPx(5)
        val horizontalSpacing = QMUIDisplayHelper.dpToPx(7)
        recyclerView.addItemDecoration(
            GridSpacingDecoration(horizontalSpacing, verticalSpacing),
        )
        return CustomGridLayoutManager(requireContext(), 2)
    }

    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // With no item animator, notifyItemChanged from changedPosition rebinds the cell in place
        // without a change animation.
        recyclerView.itemAnimator = null
        repAdapter.bindToRecyclerView(recyclerView)
        return repAdapter
    }

    /**
     * No presenter is used: refreshData and every observer in onViewReady go through viewModel
     * instead.
     */
    override fun getListPresenter(): BasePresenter<*>? = null

    override fun onViewReady(view: View) {
        // Each items emission replaces the adapter's whole data set instead of applying a diff.
        viewModel.items.observe(viewLifecycleOwner) { repAdapter.setNewData(it) }
        // Success and Error go to the base list callbacks; any other state shows the loading
        // spinner.
        viewModel.listState.observe(viewLifecycleOwner) {
            when (it) {
                is NetListLiveData.Success -> onListLoaded(it.index, it.len, it.isRefresh, it.hasMore)
                is NetListLiveData.Error -> onListError(it.errorCode, it.errorMsg, it.isRefresh)
                else -> showLoading()
            }
        }
        // changedPosition is a data index, so the header count is added to get the adapter
        // position; updateLikeView uses the same offset.
        viewModel.changedPosition.observe(viewLifecycleOwner) { repAdapter.notifyItemChanged(it + repAdapter.headerLayoutCount) }
        viewModel.notifyState.observe(viewLifecycleOwner) { showToast(it) }
        // LikePending draws the new like state at once, with animation. LikeError redraws the
        // values carried by the event without animation. Codes that ErrorCodes.isModelGone accepts
        // open the removal dialog, and code 512 picks its deleted variant.
        viewModel.likeState.observe(viewLifecycleOwner) {
            when (it) {
                is LikeEvent.LikePending ->
                    updateLikeView(it.position, it.model.isLike, it.model.likeNum, true)
                is LikeEvent.LikeIdle -> {}
                is LikeEvent.LikeError -> {
                    updateLikeView(it.position, it.model.isLike, it.model.likeNum, false)
                    if (ErrorCodes.isModelGone(it.code)) {
                        // A negative position skips the dialog even for a gone model.
                        if (it.position > -1) {
                            showRemoveDialog(it.code == 512, it.model)
                        }
                    } else {
                        // A null or blank message falls back to the generic failure string.
                        showToast(it.msg.takeIf { msg -> !msg.isNullOrBlank() } ?: com.rentetia.baselibrary.R.string.text_fail)
                    }
                }
            }
        }

        // A successful delete only sets refreshPending so that a later finish reports RESULT_OK;
        // the visible list is updated only by the items observer.
        viewModel.deleteState.observe(viewLifecycleOwner) {
            when (it) {
                is NetLiveData.Loading -> showLoadingDialog()
                is NetLiveData.Success<*> -> {
                    dismissLoadingDialog()
                    refreshPending = true
                }
                is NetLiveData.Error -> {
                    dismissLoadingDialog()
                    showToast(it.msg.takeIf { msg -> !msg.isNullOrBlank() } ?: com.rentetia.baselibrary.R.string.text_fail)
                }
                is NetLiveData.Completion -> Unit
            }
        }

        // An empty text or an error calls onBackRequested again. A non-empty text is shown in a
        // single-button dialog with the removed-models tip appended.
        viewModel.shareText.observe(viewLifecycleOwner) { state ->
            when (state) {
                is NetLiveData.Loading -> showLoadingDialog()
                is NetLiveData.Success<String> -> {
                    dismissLoadingDialog()
                    if (state.data.isNullOrEmpty()) {
                        onBackRequested()
                    } else {
                        val message = "${state.data}${getString(R.string.m_model_tip_other_removed)}"
                        MessageDialog2(
                            requireActivity(),
                            message,
                            "",
                            leftClickListener = null,
                            rightText = getString(com.rentetia.baselibrary.R.string.text_next_ok),
                            rightClickListener = { dialog, _ -> dialog.dismiss() },
                        ).show()
                    }
                }
                is NetLiveData.Error -> {
                    dismissLoadingDialog()
                    onBackRequested()
                }
                is NetLiveData.Completion -> Unit
            }
        }

        // The observers are registered before base setup runs; the title bar, tips text, drag
        // helper and scroll listener are set up after it.
        super.onViewReady(view)
        initRepTitleBar()
        viewBinding.tipsView.text = "${getString(R.string.m_model_up_to_pinned_models)}${getString(R.string.m_model_long_press)}"
        setListRefreshOrLoadMore(false, false)
        (recyclerView as ImageDrayRecycleView).initDragHelper()
        // Keeps the placeholder hidden while the first load runs, so an empty adapter does not
        // show "nothing" too early.
        repAdapter.isUseEmpty(false)
        addScrollListener()
    }

    /**
     * Only the "Action" key is read. "refresh" scrolls to the top and reloads with the spinner,
     * "onBackPressed" goes through the normal back path, and other values are ignored.
     */
    override fun receiveMessage(bundle: Bundle) {
        if (bundle.containsKey("Action")) {
            when (bundle.getString("Action")) {
                "refresh" -> {
                    recyclerView.scrollToPosition(0)
                    autoRefresh()
                }

                "onBackPressed" -> onBackRequested()
            }
        }
    }

    /** 处理返回：viewModel.confirmDelete() 为 true 时带结果结束页面。 */
    fun onBackRequested() {
        // When confirmDelete returns true the activity finishes, with RESULT_OK only if
        // refreshPending was set. When it returns false the page stays open, but refreshPending is
        // set so that the next finish reports RESULT_OK.
        if (viewModel.confirmDelete()) {
            finishWithResult(if (refreshPending) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        } else {
            refreshPending = true
        }
    }

    private fun initRepTitleBar() {
        host?.findTitleBar()?.apply {
            setLeftClickListener {
                onBackRequested()
            }
            setTitle(com.rentetia.ui.R.string.title_representative_work)
            rightBtnText.setTextColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.colorPrimary))
            // Taps are throttled to 800 ms. At three or more items a limit toast is shown instead
            // of the picker; a null list counts as zero.
            setRightText(com.rentetia.baselibrary.R.string.text_add) {
                if (Throttle.canClickAfter(800)) {
                    val modelCount = viewModel.items.value?.size ?: 0
                    if (modelCount >= 3) {
                        showToast(getString(R.string.m_model_tip_max_pinned_model_count))
                    } else {
                        openPicker()
                    }
                }
            }
        }
    }

    private fun addScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onDataSettled()
                }
            }
        })
    }

    private fun onListLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        // Returns early once the view is destroyed, because the rest touches viewBinding, the
        // placeholder and recyclerView.
        if (isViewDestroyed()) return
        hideLoading()
        repAdapter.isUseEmpty(true)
        // The empty view is configured only on a refresh. A refresh that returned items also
        // clears the GIF loader before onDataSettled runs.
        if (isRefresh) {
            showEmptyView()
        }
        updateListData(index, len, isRefresh, hasMore)
        if (isRefresh && len > 0) {
            GifLoaderHolder.getGifLoader().clear()
            onDataSettled()
        }
    }

    /**
     * The placeholder's add button opens the same picker as the title bar's add action, but
     * without the three-item check.
     */
    private fun showEmptyView() {
        val imgRes = com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model
        val desc = getString(com.rentetia.baselibrary.R.string.text_nothing)
        placeholderView?.showEmpty(imgRes, text = desc)
        placeholderView?.setButton(getString(com.rentetia.baselibrary.R.string.text_add), 0)
        placeholderView?.setButtonClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                openPicker()
            }
        })
    }

    /**
     * The item layout opens the detail page with request code 101, whose result is handled in
     * onActivityResult. The avatar opens the author's home, and the cast may pass null. Liking
     * needs a login and an author who is not blocked. menuIv goes to showActionMenu.
     */
    private fun onChildClick(view: View?, item: GroupModelSimpleBean<*>, position: Int) {
        when (view?.id) {
            R.id.modelItemLayout -> {
                RouteNavigator.openModelDetail(
                    this,
                    item.id,
                    requestCode = 101,
                    fromType = ModelFromType.F_COLLECT.v,
                )
            }

            R.id.m_model_authorAvatar -> {
                UserProfileNavigator.openUserHome(context, item.authorInfo as? SimpleUserInfo)
            }

            R.id.modelLikeActionLayout -> {
                if (LoginManager.ensureLoggedIn(this, 3)) {
                    val authorInfo = item.authorInfo as? SimpleUserInfo
                    // A missing author or relationship is treated as 0 before the block check.
                    if (RelationshipUtil.isBlocked(authorInfo?.blackRelationship ?: 0)) {
                        showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                        return
                    }
                    viewModel.toggleLikeAt(position)
                }
            }

            R.id.menuIv -> {
                showActionMenu(item)
            }

            else -> {}
        }
    }

    private fun showActionMenu(model: GroupModelSimpleBean<*>) {
        viewModel.deleteItem(model)
    }

    private fun showRemoveDialog(isDelete: Boolean, model: GroupModelSimpleBean<*>) {
        // With no context, nothing is shown.
        context?.let {
            // The deleted variant has a single confirm button that dismisses and removes the item.
            // The other variant has two buttons: the left one only dismisses, and the right one
            // also removes. The dialog is kept in confirmDialog so onDestroyView can close it.
            if (isDelete) {
                confirmDialog = MessageDialog2(
                    it,
                    resources.getString(R.string.m_model_has_deleted),
                    "",
                    null,
                    null,
                    resources.getString(com.rentetia.baselibrary.R.string.got_it),
                    { dialog, _ ->
                        dialog.dismiss()
                        viewModel.removeItem(model)
                    },
                )
            } else {
                confirmDialog = MessageDialog2(
                    it,
                    resources.getString(R.string.m_model_error_cancel_collection),
                    "",
                    leftClickListener = { dialog, _ -> dialog.dismiss() },
                    rightClickListener = { dialog, _ ->
                        dialog.dismiss()
                        viewModel.removeItem(model)
                    },
                )
            }
            confirmDialog?.show()
        }
    }

    override fun loadMoreData() {
    }

    override fun refreshData() {
        viewModel.refresh()
    }

    private fun updateLikeView(position: Int, isLike: Boolean, likeNum: Int, isAnim: Boolean) {
        // The header offset turns the data position into an adapter position. If that row is not
        // laid out, the holder is null and nothing is redrawn.
        val holder = recyclerView.findViewHolderForAdapterPosition(position + repAdapter.headerLayoutCount)
        holder?.itemView?.apply {
            val svgLikeView: SVGLikeView? = findViewById(R.id.m_model_modelLike)
            svgLikeView?.setLikeState(isLike, isAnim, LikeIndex.LIKE_COMMENT)
            val likeNumTv: AppCompatTextView = findViewById(R.id.m_model_modelLikeNum)
            // Zero likes shows an empty label instead of "0"; otherwise the count is formatted.
            // The text colour follows isLike.
            if (likeNum == 0) {
                likeNumTv.text = ""
            } else {
                likeNumTv.text = FormatUtils.formatCountNullable(likeNum)
            }
            likeNumTv.setTextColor(
                if (isLike) {
                    ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_FF3764)
                } else {
                    ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_black_999999)
                },
            )
        }
    }

    /**
     * Always shows a toast with the resolved error message, but replaces the list with the error
     * view only on a refresh. notifyDataSetChanged then redraws the adapter so the re-enabled
     * empty or error view can appear.
     */
    private fun onListError(errorCode: Int, errorMsg: String?, isRefresh: Boolean) {
        if (isViewDestroyed()) return
        hideLoading()
        repAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg ?: ""))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg ?: "")
        }
        repAdapter.notifyDataSetChanged()
    }

    /**
     * Paired with hideLoading; showLoading is called by autoRefresh and by non-final listState
     * values.
     */
    private fun showLoading() {
        viewBinding.loadingView.visibility = View.VISIBLE
        viewBinding.loadingView.startLoading()
    }

    private fun hideLoading() {
        viewBinding.loadingView.stopLoading()
        viewBinding.loadingView.visibility = View.GONE
    }

    private fun onDataSettled() {
    }

    /**
     * Differs from refreshData only by showing the spinner first; both call viewModel.refresh.
     */
    fun autoRefresh() {
        showLoading()
        viewModel.refresh()
    }

    fun openPicker() {
        val intent = Intent(requireContext(), RepWorkPickListActivity::class.java)
        // Current item ids go to the picker as "repIds". With a null list no extra is added, and
        // an item that is not a GroupModelSimpleBean throws ClassCastException.
        viewModel.items.value?.map { (it as GroupModelSimpleBean<*>).id }?.toList()?.let {
            intent.putStringArrayListExtra("repIds", ArrayList(it))
        }
        pickResultLauncher.launch(intent)
    }

    /**
     * The result always carries "repWorkCount", the current item count (0 when the list is null).
     * Without an attached activity, nothing is set or finished.
     */
    fun finishWithResult(resultCode: Int) {
        activity?.let {
            val returnData = Intent()
            val modelCount = viewModel.items.value?.size ?: 0
            returnData.putExtra("repWorkCount", modelCount)
            it.setResult(resultCode, returnData)
        }
        activity?.finish()
    }

    override fun getLayoutId() = R.layout.m_model_fragment_rep_work_list

    override fun isLazyLoadEnabled() = true

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated without attaching to the container; the base fragment receives the root view.
        viewBinding = RepWorkListBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Handles only request code 101 from the detail page. Result 102 updates the item in
            // place. Results 103 and 104 open the removal dialog, and 104 selects its deleted
            // variant. A missing or mistyped "aRouterModelInfo" extra does nothing.
            101 -> {
                when (resultCode) {
                    102 -> {
                        (data?.getSerializableExtra("aRouterModelInfo") as? GroupModelSimpleBean<*>)?.let {
                            viewModel.updateItem(it, true)
                        }
                    }

                    103, 104 -> {
                        val model = data?.getSerializableExtra("aRouterModelInfo") as? GroupModelSimpleBean<*>
                        model?.let { showRemoveDialog(resultCode == 104, it) }
                    }

                    else -> {}
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed here so the dialog window does not outlive the fragment's view.
        confirmDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDetach() {
        super.onDetach()
    }
}
