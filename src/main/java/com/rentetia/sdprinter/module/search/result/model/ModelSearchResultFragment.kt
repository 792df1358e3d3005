/*
 * Shows the results of a keyword or picture search as a two-column staggered grid of models,
 * backed by a presenter that owns the data list and search parameters. The presenter is built in
 * onCreate from the arguments. Later parameter changes arrive through receiveMessage, the parent's
 * "keyword" result and this fragment's "filter" result, and each one ends in
 * refreshLayout.autoRefresh, which leads to onLoadData. Presenter callbacks give data indices, so
 * every adapter notification adds headerLayoutCount. Scroll, fling and tab events feed the
 * exposure tracker only while isModelTab is true.
 */
package com.rentetia.sdprinter.module.search.result.model

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.weight.CustomStaggeredGridLayoutManager
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.module.modeldetail.ModelDetailActivity
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelNormalListAdapter2
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.izone.SpaceItemDecoration
import com.rentetia.sdprinter.module.search.model.bean.SearchResultTab
import com.rentetia.sdprinter.module.search.result.model.mvpcontract.ModelSearchResultPresenter
import com.didi.drouter.annotation.Router

import unnamed.BasePresenter
import unnamed.ClickUtils
import unnamed.DensityUtils
import unnamed.ExposureReporter as ExposureTracker
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import unnamed.KeywordHighlighter
import unnamed.LoginChecker
import unnamed.ModelSearchHeaderBinding
import unnamed.ModelSearchResultContract
import unnamed.RelationshipUtils
import unnamed.SearchResultViewModel
import unnamed.UserProfileNavigator as UserNavigator

@Router(path = "/app/modelSearch")
class ModelSearchResultFragment : BaseCommonListFragment(), ModelSearchResultContract.View {

    /**
     * Set at the end of onCreate; until then receiveMessage drops every incoming bundle.
     */
    lateinit var presenter: ModelSearchResultContract.Presenter

    /**
     * Assigned in createAdapter. Only refreshAdapter checks that it is initialized; the other
     * methods assume it is.
     */
    lateinit var mAdapter: ModelNormalListAdapter2

    /**
     * True when the selected tab is the result tab for this search kind: the image tab for picture
     * search, otherwise the model tab. Only updateTabState changes it.
     */
    private var isModelTab = false

    /**
     * Inflated once and reused. updateHeaderView checks whether this same root has a parent to
     * tell if it is already attached.
     */
    val headerBinding: ModelSearchHeaderBinding by lazy {
        ModelSearchHeaderBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Taken from the host activity's ViewModel store, so the selected tab is shared with
     * everything else scoped to that activity.
     */
    private val searchResultViewModel: SearchResultViewModel by lazy {
        requireActivity().viewModels<SearchResultViewModel>().value
    }

    private val exposureTracker: ExposureTracker by lazy {
        // The source page is fixed at first use, and this needs presenter to be initialized; a
        // later change of search kind does not change it.
        val statSourcePage = if (presenter.isImageSearch()) ModelFromType.F_SEARCH_IMG.v else ModelFromType.F_SEARCH.v
        val exposureEvents = ExposureTracker(
            statSourcePage,
            lifecycle
        )

        // Converts the tracker's position set into model ids. Subtracting headerCount turns each
        // adapter index into a data index, and getOrNull skips indexes outside the data. For
        // example, with one header and itemCount 5, i=0 gives -1 and is skipped, while i=1..4
        // check data 0..3. Only items of type 0 are counted, and the set is matched against data
        // indices.
        exposureEvents.setGetExposureDataIds { exposurePosSet ->
            val ids = arrayListOf<String>()
            val dataList = mAdapter.getData()
            val size = mAdapter.itemCount
            val headerCount = mAdapter.headerLayoutCount
            for (i in 0 until size) {
                val position = i - headerCount
                val itemEntity = dataList.getOrNull(position) ?: continue
                if (itemEntity.getItemType() != 0) {
                    continue
                }
                if (exposurePosSet.contains(position)) {
                    (itemEntity as? GroupModelSimpleBean<*>)?.id?.let {
                        ids.add(it)
                    }
                }
            }
            return@setGetExposureDataIds ids
        }

        exposureEvents
    }

    /**
     * Tags the bundle with this fragment's hashCode before dispatching. If there is no dispatcher,
     * nothing is sent.
     */
    override fun dispatchMsg(outState: Bundle) {
        outState.putInt("hashCode", hashCode())
        getMsgDispatcher()?.dispatch(outState)
    }

    /**
     * Only the first matching key is handled, checked in this order: keyword, pictureInfo, update,
     * delete.
     */
    override fun receiveMessage(arguments: Bundle) {
        if (!this::presenter.isInitialized) {
            return
        }
        when {
            arguments.containsKey("keyword") -> {
                // A null keyword becomes an empty string, and the search is still re-run.
                presenter.setSearchParam(arguments.getString("keyword") ?: "")
                refreshLayout?.autoRefresh()
            }

            arguments.containsKey("pictureInfo") -> {
                // The cast throws if the stored value is not a PictureInfoBean.
                presenter.setSearchParam(arguments.getSerializable("pictureInfo") as PictureInfoBean)
                refreshLayout?.autoRefresh()
            }

            arguments.containsKey("update") -> {
                val updatedModelInfo = arguments.getSerializable("update")
                if (updatedModelInfo is GroupModelSimpleBean<*>) {
                    // Passes false as the flag here, while onActivityResult passes true for the
                    // same update call.
                    presenter.updateModel(updatedModelInfo as GroupModelSimpleBean<SimpleUserInfo>, false)
                }
            }

            arguments.containsKey("delete") -> {
                val deletedModelInfo = arguments.getSerializable("delete")
                if (deletedModelInfo is GroupModelSimpleBean<*>) {
                    presenter.removeModel(deletedModelInfo as GroupModelSimpleBean<SimpleUserInfo>, false)
                }
            }
        }
    }

    override fun getListPresenter(): BasePresenter<*> = presenter

    fun getHostContext() = context

    fun isLoadFirstPageEnabled(): Boolean {
        return true
    }

    /**
     * The adapter wraps the presenter's own list instance, so presenter edits to that list show up
     * after the notify calls below. The placeholder is initialized first so it can be installed as
     * the empty view. Only GroupModelSimpleBean items are routed to onItemChildClick.
     */
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        val dataList = presenter.getDataList()
        val adapter = ModelNormalListAdapter2(dataList)
        initPlaceholderView()
        adapter.setEmptyView(placeholderView?.getView())
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is GroupModelSimpleBean<*>) {
                onItemChildClick(
                    item as GroupModelSimpleBean<SimpleUserInfo>,
                    view,
                    position
                )
            }
        }
        mAdapter = adapter
        adapter.bindToRecyclerView(recyclerView)
        @Suppress("UNCHECKED_CAST")
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * Two vertical columns. The scroll listener casts the layout manager to
     * StaggeredGridLayoutManager and reads positions[1], so it relies on this type and a span
     * count of at least 2.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return CustomStaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The empty view stays off until onLoadData or onLoadFailed turns it on, so the
        // placeholder does not show before the first result.
        mAdapter.isUseEmpty(false)
        recyclerView.apply {
            // With no item animator, the range and like updates redraw without animation.
            this.itemAnimator = null
            this.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(5f), DensityUtils.dp2px(7f)))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (isModelTab) {
                        exposureTracker.onScrollStateChanged(recyclerView, newState)
                    }
                    val positions = IntArray((recyclerView.layoutManager as StaggeredGridLayoutManager).spanCount)
                    (recyclerView.layoutManager as StaggeredGridLayoutManager).findFirstCompletelyVisibleItemPositions(positions)
                    // When scrolling stops and either column's first fully visible item is adapter
                    // position 1, the item decorations are recomputed.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (positions[0] == 1 || positions[1] == 1)) {
                        recyclerView.invalidateItemDecorations()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (isModelTab) {
                        exposureTracker.onScrolled(recyclerView, dx, dy)
                    }
                }
            })
            this.onFlingListener = object : RecyclerView.OnFlingListener() {
                // Returns false so RecyclerView still performs the fling; the velocity is only
                // reported to the tracker.
                override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                    if (isModelTab) {
                        exposureTracker.updateFastFling(recyclerView, velocityX, velocityY)
                    }
                    return false
                }
            }
        }

        searchResultViewModel.getSelectedTab().observe(viewLifecycleOwner) {
            // Entering the model tab reports the visible items. The else branch runs only when
            // updateTabState reports a flip while isModelTab is now false, that is, when leaving
            // the model tab.
            val isTabChanged = updateTabState(it)
            if (isModelTab) {
                exposureTracker.pageVisibleExposure(recyclerView, true)
            } else if (isTabChanged) {
                exposureTracker.onPageGone()
            }
        }
        // Category filter results set on this fragment under "filter" are passed to applyCategory;
        // a missing or non-category value is ignored.
        this.setFragmentResultListener("filter") { _, bundle ->
            (bundle.getSerializable("data") as? CategoryInfoBean)?.let {
                applyCategory(it)
            }
        }
        parentFragment?.let {
            it.setFragmentResultListener("keyword") { _, bundle ->
                val param: Any = bundle.getString("keyword")
                    ?: bundle.getSerializable("pictureInfo") as PictureInfoBean
                presenter.setSearchParam(param)
                refreshLayout?.autoRefresh()
            }
        }
    }

    /**
     * The presenter must exist before the base class asks for the adapter, because createAdapter
     * reads presenter.getDataList().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val searchPresenter = ModelSearchResultPresenter(this)
        addLifecycleObserver(searchPresenter)
        // Same priority as the keyword listener. If arguments hold neither key, or are null, the
        // cast throws.
        val keyword: Any = arguments?.getString("keyword")
            ?: arguments?.getSerializable("pictureInfo") as PictureInfoBean
        searchPresenter.setSearchParam(keyword)
        (arguments?.getSerializable("categoryParam") as? CategoryInfoBean)?.let {
            searchPresenter.setCategory(it)
        }
        presenter = searchPresenter
    }

    override fun onLoadData(page: Int, pageSize: Int, isFirst: Boolean, isUpdate: Boolean) {
        if (isViewDestroyed()) return
        // The keyword is copied to the adapter on every page, before the list update.
        mAdapter.keyword = presenter.getKeyword()
        mAdapter.isUseEmpty(true)
        // For a first page, the tab state, exposure reset, empty view and header are all set up
        // before updateListData. Exposure of visible items is reported only after the list is
        // updated, and only for the model tab.
        if (isFirst) {
            val selectedTab = searchResultViewModel.getSelectedTab().getValue()
            updateTabState(selectedTab)
            exposureTracker.resetExposure()
            showEmptyView()
            updateHeaderView()
        }
        updateListData(page, pageSize, isFirst, isUpdate)
        onListUpdated()

        if (isFirst && isModelTab) {
            exposureTracker.pageVisibleExposure(recyclerView, false)
        }
    }

    /**
     * A toast is shown for every failure; the error view replaces the list only when the first
     * page fails.
     */
    override fun onLoadFailed(code: Int, errorMsg: String, isFirst: Boolean) {
        if (isViewDestroyed()) return
        mAdapter.isUseEmpty(true)
        finishLoading(isFirst)
        showToast(
            RetrofitThrowable.create(
                code,
                errorMsg
            )
        )
        if (isFirst) {
            showErrorView(code, errorMsg)
            mAdapter.notifyDataSetChanged()
        }
        onListUpdated()
    }

    override fun showErrorMessage(errorMsg: String) {
        // Toasts only while the view exists and the fragment is marked user-visible.
        if (!isViewDestroyed() && userVisibleHint) {
            showToast(errorMsg)
        }
    }

    override fun notifyItemsChanged(position: Int, itemCount: Int) {
        // Presenter positions are data indices. For example, with one header, data position 3
        // becomes adapter position 4.
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + position, itemCount)
    }

    override fun updateLikeState(
        item: GroupModelSimpleBean<SimpleUserInfo>,
        position: Int,
        animate: Boolean
    ) {
        // Toggles the like state on the item itself. Unliking clamps at zero, so a liked item
        // showing likeNum 0 stays at 0 instead of -1.
        item.also {
            if (it.isLike) {
                it.isLike = false
                it.likeNum = it.likeNum - 1
                if (it.likeNum < 0) {
                    it.likeNum = 0
                }
            } else {
                it.isLike = true
                it.likeNum = it.likeNum + 1
            }

            val recyclerView = this@ModelSearchResultFragment.recyclerView
            // Updates the bound row directly instead of notifying the adapter. If the row is off
            // screen, vh is null and only the item data changes.
            val vh = recyclerView.findViewHolderForAdapterPosition(position + mAdapter
                .headerLayoutCount)
            vh?.itemView?.let { root ->

                root.findViewById<SVGLikeView>(R.id.svgLikeView).setLikeState(
                    it.isLike,
                    animate,
                    LikeIndex.LIKE_COMMENT
                )
                val tvLike = root.findViewById<TextView>(R.id.tvCountTwo)
                tvLike ?: return

                // A count of zero or less shows empty text instead of a number.
                tvLike.text = if (it.likeNum <= 0) "" else KeywordHighlighter
                    .formatCount(it.likeNum)

                tvLike.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (it.isLike) R.color.color_F65B59 else R.color.color_999999
                    )
                )
            }
        }
    }

    override fun onItemsRemoved(position: Int, itemCount: Int) {
        mAdapter.isUseEmpty(true)
        // Checked before notifying, so the empty placeholder is set up before the rows disappear.
        if (presenter.getDataList().isEmpty()) {
            showEmptyView()
        }
        mAdapter.notifyItemRangeRemoved(mAdapter.headerLayoutCount + position, itemCount)
        // When the first item is removed, the item that is now first is rebound too.
        if (position == 0) {
            val dataList = mAdapter.getData()
            if (dataList.isNotEmpty()) {
                mAdapter.notifyItemChanged(mAdapter.headerLayoutCount)
            }
        }
        onListUpdated()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 100 is the request code used when opening the detail screen in onItemChildClick.
            // Only result codes 103 and 104 with a data Intent are applied.
            100 -> {
                if ((resultCode != 103 && resultCode != 104) || data == null
                ) {
                    return
                }

                val updatedModelInfo = data.getSerializableExtra("aRouterModelInfo")
                if (null != updatedModelInfo && updatedModelInfo is GroupModelSimpleBean<*>) {
                    presenter.updateModel(updatedModelInfo as GroupModelSimpleBean<SimpleUserInfo>, true)
                }
            }
        }
    }

    override fun refreshAdapter() {
        // Guarded because this can be called before createAdapter has run.
        if (this::mAdapter.isInitialized) {
            mAdapter.isUseEmpty(false)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onDataSetChanged() {
        mAdapter.notifyDataSetChanged()
    }

    fun publishCategories(categoryList: ArrayList<CategoryInfoBean?>) {
        val bundle = Bundle()
        bundle.putSerializable("categories", categoryList)
        // Published under "categories" on this fragment's result API.
        this.setFragmentResult("categories", bundle)
    }

    private fun onListUpdated() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun updateTabState(tab: SearchResultTab?): Boolean {
        // Returns true only when isModelTab flips. For example, a keyword search moving from the
        // model tab to the image tab returns true, and a null tab always leaves isModelTab false.
        val wasModelTab = isModelTab
        isModelTab = if (presenter.isImageSearch()) {
            tab == SearchResultTab.TAB_INDEX_IMG
        } else {
            tab == SearchResultTab.TAB_INDEX_MODEL
        }
        return wasModelTab != isModelTab
    }

    fun updateHeaderView() {
        val shouldShow = presenter.isShowHeader()
        if (shouldShow) {
            // The parent check keeps the header from being added twice or removed when it is not
            // attached.
            if (headerBinding.root.parent == null) {
                mAdapter.addHeaderView(headerBinding.root)
            }
            headerBinding.setData(presenter.getHeaderData())
        } else {
            if (headerBinding.root.parent != null) {
                mAdapter.removeHeaderView(headerBinding.root)
            }
        }
    }

    private fun showEmptyView() {
        placeholderView?.also {
            it.showEmpty(
                R.drawable.ic_empty_search,
                text = getString(R.string.empty_list_title_search),
            )
        }

        placeholderView?.also {
            // Hides the placeholder's button and gives it empty text.
            it.setButton(
                "",
                View.GONE,
            )
        }
    }

    fun applyCategory(categoryInfo: CategoryInfoBean?) {
        // A null category is ignored and no refresh is started.
        categoryInfo ?: return
        presenter.setCategory(categoryInfo)
        refreshLayout?.autoRefresh()
    }

    private fun onItemChildClick(
        item: GroupModelSimpleBean<SimpleUserInfo>,
        view: View,
        position: Int
    ) {
        // Clicks go through only when ClickUtils.isValidClick() returns true.
        if (ClickUtils.isValidClick()) {
            when (view.id) {
                // 点击查看作者信息
                R.id.m_model_authorAvatar -> {
                    UserNavigator.openUserPage(context, item.authorInfo)
                }
                // 点赞
                R.id.modelLikeActionLayout -> {
                    if (!LoginChecker.checkLogin(this, 3)) {
                        return
                    }
                    // A missing blackRelationship is treated as 0 before the block check.
                    if (RelationshipUtils.isBlocked(item.authorInfo?.blackRelationship ?: 0)) {
                        showToast(R.string.black_operation_error)
                        return
                    }

                    // The row is updated before presenter.like is called, so the change shows
                    // without waiting for the request.
                    updateLikeState(item, position, true)
                    presenter.like(item, position)
                }
                R.id.modelItemLayout -> {
                    // The click is reported first. The detail screen's result then comes back
                    // through onActivityResult with request code 100.
                    presenter.onModelClick(item.id, position, item.searchABTestId)

                    ModelDetailActivity.start(
                        this,
                        SimpleModelInfo(item.id, item.name, authorInfo = item.authorInfo),
                        100,
                        if (presenter.isImageSearch()) {
                            ModelFromType.F_SEARCH_IMG.v
                        } else {
                            ModelFromType.F_SEARCH.v
                        }
                    )
                }

                else -> {}
            }
        }
    }

    companion object
}
