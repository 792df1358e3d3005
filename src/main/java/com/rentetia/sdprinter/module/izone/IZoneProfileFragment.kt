/*
 * Shows one user's pinned models in a two-column staggered grid. The data comes from a view model
 * scoped to the host activity, and a second activity-scoped view model reports the current
 * category. observeData connects the LiveData streams. A new list replaces the adapter data,
 * clears exposure state and schedules a delayed GIF-loading pass over the visible range. Load
 * results hide the loading view and finish the refresh. Like events redraw one visible cell in
 * place. Exposure reporting runs only while the current category is the pinned type and no load is
 * running. Item clicks open the author page, open model detail with request 101, or toggle a like,
 * and results 102–104 from detail update the model or open a block dialog.
 */
package com.rentetia.sdprinter.module.izone

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.sdprinter.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import unnamed.BasePresenter
import unnamed.ClickUtils
import unnamed.MessageDialog2 as CommonDialog
import unnamed.CommonEmptyViewHelper
import unnamed.ExposureReporter as ExposureTracker
import unnamed.ErrorCodes as FlagChecker
import unnamed.GifLoader
import unnamed.IZoneProfileViewModel
import unnamed.KeywordHighlighter
import unnamed.LazyClickListener
import unnamed.LikeEvent
import unnamed.AdViewModel as LikeViewModel
import unnamed.LoadResult
import unnamed.LoginChecker
import unnamed.ProfileFragmentBinding
import unnamed.RelationshipUtils
import unnamed.RouteNavigator
import unnamed.UserProfileNavigator as UserNavigator

class IZoneProfileFragment : BaseCommonListFragment() {

    /**
     * Holds the dialog most recently built by showActionDialog so onDestroyView can dismiss it;
     * each new dialog replaces the reference.
     */
    private var commonDialog: CommonDialog? = null

    private lateinit var viewBinding: ProfileFragmentBinding

    //置顶模式标志
    private var isPinnedMode = false

    /**
     * Scoped to the host activity, so the instance outlives this fragment's view and is shared
     * with anything else that requests it from the same activity.
     */
    val viewModel: IZoneProfileViewModel by viewModels(ownerProducer = { requireActivity() })

    private val likeViewModel: LikeViewModel by viewModels(ownerProducer = { requireActivity() })

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = ProfileFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.profile_fragment
    }

    fun isLoadMoreEnabled(): Boolean = true

    /**
     * Besides returning the layout manager, this attaches the spacing decoration and a scroll
     * listener that forwards scroll events to the exposure tracker.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        val divWidth = QMUIDisplayHelper.dpToPx(5)
        val divHeight = QMUIDisplayHelper.dpToPx(7)
        // The first argument becomes SpaceItemDecoration's vSpace and the second its hSpace, so
        // 5dp is the vertical gap and 7dp the horizontal one.
        recyclerView.addItemDecoration(SpaceItemDecoration(divWidth, divHeight))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Forwarding is gated, so scrolling in another category or during a load reports
                // nothing.
                if (canTrackExposure()) {
                    exposureTracker.onScrollStateChanged(recyclerView, newState)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (canTrackExposure()) {
                    exposureTracker.onScrolled(recyclerView, dx, dy)
                }
            }
        })
        // 瀑布流布局
        return CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * The empty view is kept off until the first load result; onRefreshResult and onLoadFailed
     * switch it back on so it does not flash before data arrives.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        //去掉动画
        recyclerView.itemAnimator = null
        adapter.bindToRecyclerView(recyclerView)
        adapter.isUseEmpty(false)
        return adapter
    }

    /**
     * Only an "Action" of "refresh" does anything: it jumps to the top and reloads behind the full
     * loading view; other values and bundles without the key are ignored.
     */
    override fun receiveMessage(bundle: Bundle) {
        if (bundle.containsKey("Action")) {
            when (bundle.getString("Action")) {
                "refresh" -> {
                    recyclerView.scrollToPosition(0)
                    autoRefresh()
                }

                else -> {}
            }
        }
    }

    /**
     * No presenter is used; loading goes through viewModel.
     */
    override fun getListPresenter(): BasePresenter<*>? {
        return null
    }

    /**
     * Built on first access. It creates the placeholder and uses it as the empty view. Child
     * clicks reach onItemChildClick only for GroupModelSimpleBean items that pass
     * ClickUtils.isValidClick.
     */
    val adapter: IZoneProfileAdapter by lazy {
        IZoneProfileAdapter(arrayListOf()).apply {
            initPlaceholderView()
            // The placeholder must be a CommonEmptyViewHelper here; any other type makes the cast
            // throw.
            placeholderView?.let { (it as CommonEmptyViewHelper).resetTopOffset() }
            setEmptyView(placeholderView?.getView())
            setOnItemChildClickListener { _, view, position ->
                val item = getItem(position)
                if (item is GroupModelSimpleBean<*>) {
                    if (ClickUtils.isValidClick()) {
                        onItemChildClick(view, item, position)
                    }
                }
            }
        }
    }

    /**
     * Turns the tracker's position set into model ids. posSet holds data positions, so each
     * adapter index is shifted back by the header count. Header indices become negative and, like
     * indices past the data, make getOrNull return null and are skipped. Example: 1 header, 5
     * items, posSet {0,2} → indices 1 and 3 map to data 0 and 2. Only type-0 rows with a non-null
     * id are added.
     */
    private val exposureTracker: ExposureTracker by lazy {
        ExposureTracker(ModelFromType.F_PINNED_MODEL.v, lifecycle).apply {
            setGetExposureDataIds { posSet ->
                val ids = arrayListOf<String>()
                val totalCount = adapter.itemCount
                val headCount = adapter.headerLayoutCount
                for (index in 0 until totalCount) {
                    val realIndex = index - headCount
                    val data = adapter.data.getOrNull(realIndex) ?: continue
                    //只取类型是0的
                    if (data.itemType == 0 && posSet.contains(realIndex)) {
                        val simple = data as? GroupModelSimpleBean<*>
                        val modelId = simple?.id
                        if (modelId != null) {
                            ids.add(modelId)
                        }
                    }
                }
                ids
            }
        }
    }

    /**
     * Created on the first scheduleExposure and then reused; onPause and onDetach cancel it if it
     * is pending.
     */
    private var exposureRunnable: ExposureRunnable? = null

    /**
     * Bound to the main looper, so the delayed GIF pass runs on the UI thread where the
     * RecyclerView may be touched.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Pull-to-refresh is enabled and load-more is disabled.
        setListRefreshOrLoadMore(true, false)
        // The page's own refresh layout (the base looks for another id) reloads through refreshData.
        viewBinding.refreshLayout.setOnRefreshListener { refreshData() }
        recyclerView.setHasFixedSize(false)
        // observeData registers every observer before it sets the user id and starts the first
        // refresh, so the first results are not missed.
        observeData()
    }

    /**
     * This second listener is separate from the exposure one: whenever scrolling settles, it
     * schedules a GIF pass, whatever the category.
     */
    private fun addScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleExposure()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code passed to openModelDetail. Result 102 carries an updated model
        // for updateModel. Results 103 and 104 open the block dialog, and 104 selects the
        // add-block variant. A missing or mistyped extra is ignored.
        if (requestCode == 101) {
            when (resultCode) {
                102 -> {
                    val modelInfo = data?.getSerializableExtra("aRouterModelInfo")
                    if (modelInfo is GroupModelSimpleBean<*>) {
                        viewModel.updateModel(modelInfo, true)
                    }
                }

                103, 104 -> {
                    val bean = data?.getSerializableExtra("aRouterModelInfo") as? GroupModelSimpleBean<*>
                    if (bean != null) {
                        showActionDialog(resultCode == 104, bean)
                    }
                }

                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        commonDialog?.dismiss()
    }

    override fun onDetach() {
        // Drops a pending GIF pass so it does not run after the fragment leaves its activity;
        // onPause does the same when the page pauses.
        exposureRunnable?.let { handler.removeCallbacks(it) }
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        exposureRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * Reports whether the mode changed. Example: pinned → other returns true, and other → other
     * returns false.
     */
    private fun updatePinnedMode(type: ModelFromType): Boolean {
        val oldMode = isPinnedMode
        isPinnedMode = (type == ModelFromType.F_PINNED_MODEL)
        return oldMode != isPinnedMode
    }

    private fun canTrackExposure(): Boolean {
        // 只有在置顶模式下才会进行暴露上报，其他模式不上报
        return isPinnedMode && !viewModel.isLoading()
    }

    fun observeData() {
        // Entering the pinned category, or staying in it, reports the visible items. Leaving it
        // resets the tracker once. Staying outside it does nothing.
        likeViewModel.getCurrentTypeLiveData().observe(viewLifecycleOwner) {
            val needResetExplore = updatePinnedMode(it)
            if (isPinnedMode) {
                if (canTrackExposure()) {
                    exposureTracker.pageVisibleExposure(recyclerView, check = false)
                }
            } else if (needResetExplore) {
                exposureTracker.resetExposure()
            }
        }
        viewModel.modelListData().observe(viewLifecycleOwner) { list ->
            updatePinnedMode(likeViewModel.getCurrentCategory())
            // Exposure state is cleared before the new data goes in, so ids from the previous list
            // are forgotten.
            exposureTracker.resetExposure()
            adapter.setNewData(list)
            GifLoader.getInstance().reset()
            scheduleExposure()
            if (canTrackExposure()) {
                exposureTracker.pageVisibleExposure(recyclerView, check = true)
            }
        }
        viewModel.loadResultData().observe(viewLifecycleOwner) {
            when (it) {
                is LoadResult.Success<*> -> {
                    // The success value must be a Boolean or null; any other type makes the cast
                    // throw. Only true means data was found.
                    onRefreshResult(it.value as Boolean?)
                }

                is LoadResult.Error<*> -> {
                    onLoadFailed(it.code, it.message)
                }

                else -> {}
            }
        }
        viewModel.itemChangedData().observe(viewLifecycleOwner) {
            // The view model sends data positions; the header count turns them into adapter
            // positions. Example: 1 header, item 3 → notifyItemChanged(4).
            adapter.notifyItemChanged(it + adapter.headerLayoutCount)
        }
        viewModel.toastData().observe(viewLifecycleOwner) {
            this.showToast(it)
        }
        viewModel.likeEventData().observe(viewLifecycleOwner) {
            when (it) {
                is LikeEvent.LikePending -> {
                    // Pending redraws the cell from the model's values with isOk true, before the
                    // request finishes; an error redraws it with isOk false.
                    updateLikeState(it.position, it.model.isLike, it.model.likeNum, true)
                }

                is LikeEvent.LikeError -> {
                    updateLikeState(it.position, it.model.isLike, it.model.likeNum, false)
                    // When the code marks the model as gone and the position is valid, the block
                    // dialog opens instead of a toast, with code 512 choosing the add-block
                    // variant.
                    if (FlagChecker.isModelGone(it.code)) {
                        if (it.position > -1) {
                            showActionDialog(it.code == 512, it.model)
                        }
                    } else {
                        val content = it.msg
                        // A blank message falls back to the like_fail string resource.
                        this.showToast(if (content.isNullOrBlank()) R.string.like_fail else it.msg)
                    }
                }

                else -> {}
            }
        }
        // A missing argument becomes 0; newInstance always sets it.
        viewModel.setUserId(arguments?.getLong("user_id") ?: 0L)
        addScrollListener()
        // This goes through the refresh layout, whereas the private autoRefresh below shows the
        // full-page loading view. receiveMessage and the retry button use that private one.
        viewBinding.refreshLayout.autoRefresh()
    }

    private fun autoRefresh() {
        showLoading()
        this.viewModel.refresh()
    }

    /**
     * Dispatches on the tapped child view's id; other child ids do nothing.
     */
    private fun onItemChildClick(view: View?, bean: GroupModelSimpleBean<*>, position: Int) {
        when (view?.id) {
            //提交者信息
            R.id.m_model_authorAvatar -> {
                UserNavigator.openUserPage(context, bean.authorInfo as? SimpleUserInfo)
            }

            //模型名称
            R.id.modelItemLayout -> {
                val modelInfo = SimpleModelInfo(
                    bean.id,
                    bean.name,
                    authorInfo = bean.authorInfo as? SimpleUserInfo
                )
                // Only the id of the built modelInfo is passed. Request code 101 is what
                // onActivityResult matches.
                RouteNavigator.openModelDetail(
                    this,
                    modelInfo.id,
                    101,
                    fromType = ModelFromType.F_PINNED_MODEL.v
                )
            }

            //点赞数
            R.id.modelLikeActionLayout -> {
                // Liking needs a login (request code 3) and an author who is not blacked. A null
                // relationship counts as 0.
                if (LoginChecker.checkLogin(this, 3)) {
                    val authorInfo = bean.authorInfo as? SimpleUserInfo
                    if (RelationshipUtils.isBlacked(authorInfo?.blackRelationship ?: 0)) {
                        this.showToast(R.string.tips_toast_content_is_blacked)
                        return
                    }
                    this.viewModel.toggleLike(position)
                }
            }
        }
    }

    /**
     * 展示加载
     */
    private fun showLoading() {
        viewBinding.loadingView.visibility = View.VISIBLE
        viewBinding.loadingView.startLoading()
    }

    /**
     * 隐藏加载
     */
    private fun hideLoading() {
        viewBinding.loadingView.stopLoading()
        viewBinding.loadingView.visibility = View.GONE
    }

    /**
     * 空状态切换
     */
    private fun showEmptyNoData() {
        // The empty state shows the no-result text with the action button hidden; showEmptyError
        // shows the same button as a retry.
        val tips = getString(R.string.izone_no_result)
        this.placeholderView?.showEmpty(2131689489, text = tips)
        this.placeholderView?.let {
            val text = getString(R.string.izone_sync_icon)
            it.setButton(text, View.GONE)
        }
    }

    /**
     * 操作弹窗
     */
    private fun showActionDialog(isAddBlack: Boolean, bean: GroupModelSimpleBean<*>) {
        // Returns when the fragment is not attached. The add-block variant has only a confirm
        // button. The other variant adds a left button that just closes. Both confirm buttons call
        // changeBlock.
        val activity = context ?: return
        if (isAddBlack) {
            val message: String = resources.getString(R.string.tips_blocked_content)
            val sure = resources.getString(R.string.btn_sure)
            commonDialog = CommonDialog(
                activity, message, "",
                leftText = null,
                leftClickListener = null,
                rightText = sure,
                rightClickListener = { dialog, _ ->
                    dialog.dismiss()
                    this.viewModel.changeBlock(bean)
                }
            )
        } else {
            val message: String = resources.getString(R.string.tips_remove_block)
            commonDialog = CommonDialog(
                activity, message, "",
                leftClickListener = { dialog, _ ->
                    dialog.dismiss()
                },
                rightClickListener = { dialog, _ ->
                    dialog.dismiss()
                    this.viewModel.changeBlock(bean)
                }
            )
        }
        commonDialog?.show()
    }

    fun onRefreshResult(value: Boolean?) {
        // Returns early once the view is gone, so the binding is not touched.
        if (isViewDestroyed()) {
            return
        }
        hideLoading()
        adapter.isUseEmpty(true)
        viewBinding.refreshLayout.finishRefresh()
        // A false or null result puts the no-data state in the placeholder.
        if (value != true) {
            showEmptyNoData()
        }
    }

    override fun refreshData() {
        viewModel.refresh()
    }

    /**
     * Null code and message become -1 and "" for the toast text; the placeholder then offers a
     * retry.
     */
    fun onLoadFailed(code: Int?, msg: String?) {
        if (isViewDestroyed()) {
            return
        }
        hideLoading()
        adapter.isUseEmpty(true)
        viewBinding.refreshLayout.finishRefresh()
        this.showToast(RetrofitThrowable.resolveErrorMessage(code ?: -1, msg ?: ""))
        showEmptyError(code, msg)
    }

    /**
     * 加载失败重试。
     */
    fun showEmptyError(code: Int?, msg: String?) {
        var errmsg = msg
        // A null or empty message falls back to error_generic.
        if (errmsg.isNullOrEmpty()) {
            errmsg = getString(R.string.error_generic)
        }
        this.placeholderView?.showEmpty(2131689490, text = errmsg)
        this.placeholderView?.let {
            val text = getString(R.string.izone_sync_icon)
            it.setButton(text, View.VISIBLE)
        }
        this.placeholderView?.setButtonClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
                // Retry reloads behind the full-page loading view.
                autoRefresh()
            }
        })
    }

    /**
     * Debounces the GIF pass: any pending run is cancelled and a new one posted 300 ms later.
     * Example: scrolling settles at t=0 and a list arrives at t=100 → one run at t=400.
     */
    private fun scheduleExposure() {
        exposureRunnable?.let { handler.removeCallbacks(it) }
        if (exposureRunnable == null) {
            exposureRunnable = ExposureRunnable(adapter, recyclerView)
        }
        exposureRunnable?.let { handler.postDelayed(it, 300) }
    }

    private fun updateLikeState(position: Int, isLike: Boolean, likeNum: Int, isOk: Boolean) {
        // Only a cell on screen is redrawn; an off-screen position returns a null holder and
        // nothing changes.
        val holder = recyclerView.findViewHolderForAdapterPosition(position + adapter.headerLayoutCount)
        if (holder != null) {
            val itemView = holder.itemView
            itemView?.let {
                val likeView = it.findViewById<SVGLikeView>(R.id.svgLikeView)
                likeView?.setLikeState(isLike, isOk, LikeIndex.LIKE_COMMENT)
                val likeCountTextView = it.findViewById<AppCompatTextView>(R.id.tvCountTwo)
                // A count of 0 shows blank text. Liked counts are red and others grey.
                if (likeNum == 0) {
                    likeCountTextView.text = ""
                } else {
                    likeCountTextView.text = KeywordHighlighter.formatCount(likeNum)
                }
                val color = if (isLike) {
                    ContextCompat.getColor(requireContext(), R.color.red)
                } else {
                    ContextCompat.getColor(requireContext(), R.color.color_999999)
                }
                likeCountTextView.setTextColor(color)
            }
        }
    }

    /**
     * Puts the user id into the arguments under the key that observeData reads.
     */
    companion object Factory {
        /**
         * @param userId 用户ID
         */
        @JvmStatic
        fun newInstance(userId: Long): IZoneProfileFragment {
            val fragment = IZoneProfileFragment()
            val bundle = Bundle()
            bundle.putLong("user_id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 将当前可见的条目区间交给适配器处理
     */
    class ExposureRunnable(
        val adapter: IZoneProfileAdapter,
        val recyclerView: RecyclerView,
    ) :
        Runnable {
        override fun run() {
            // The cast relies on the layout manager created in createLayoutManager. The range runs
            // from the smallest valid entry of the first array to the largest entry of the second,
            // and a null or empty array gives 0.
            val staggeredGridLayoutManager = (recyclerView.layoutManager as CustomStaggeredGridLayoutManager)
            val firstVisibleItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(
                IntArray(staggeredGridLayoutManager.spanCount)
            )

            // 获取最后一个可见view的位置
            val lastVisibleItems = staggeredGridLayoutManager.findLastVisibleItemPositions(
                IntArray(staggeredGridLayoutManager.spanCount)
            )
            // Example: first [4, 3] and last [9, 10] give loadVisibleGifs(t, 3, 10). The time is
            // truncated to Int, so the first argument can wrap and become negative.
            adapter.loadVisibleGifs(
                System.currentTimeMillis().toInt(),
                firstVisibleItems?.filter { it != RecyclerView.NO_POSITION }?.minOrNull() ?: 0,
                lastVisibleItems?.maxOrNull() ?: 0
            )
        }
    }
}
