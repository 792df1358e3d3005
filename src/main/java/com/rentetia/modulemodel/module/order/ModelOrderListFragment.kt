/*
 * Shows a searchable list of model orders with a date-range filter, on top of a common list base
 * class. The presenter owns the data list and the keyword, time and category filters. Search
 * input, the date dialog and incoming message bundles all change those filters and then call
 * autoRefresh on the refresh layout; results come back through onDataLoaded or onDataLoadFailed.
 * The adapter's empty view is off until the first result arrives. Tapping an order opens either
 * the model detail route or the order detail page, depending on its payStatus.
 */
package com.rentetia.modulemodel.module.order

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.ModelFromType
import com.rentetia.modulebase.R as ModuleBaseR
import com.rentetia.modulemodel.R as ModelR
import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean
import com.rentetia.modulemodel.module.order.adapter.ModelOrderAdapter
import unnamed.BasePresenter
import unnamed.DateFilterDialog
import unnamed.DensityUtils2
import unnamed.ModelOrderContentBinding
import unnamed.ModelOrderFilterView
import unnamed.ModelOrderPresenterImpl
import unnamed.RouteNavigator
import unnamed.SearchBarBinding
import unnamed.SearchHelper
import unnamed.StateStore
import unnamed.TimeUtils

class ModelOrderListFragment : BaseCommonListFragment(), StateStore {

    /**
     * Built on first access, which happens in addContentLayout. It reads the search bar from the
     * background layout, so it needs a context and an inflated view. Its first callback runs a
     * keyword search and its second opens the date filter.
     */
    private val searchHelper: SearchHelper by lazy {
        SearchHelper(
            requireContext(),
            SearchBarBinding.bind(findBackgroundLayout().findViewById(ModuleBaseR.id.searchbarBinding)),
            { keyword -> searchByKeyword(keyword) },
            { showDateFilter() }
        )
    }
    val contentBinding: ModelOrderContentBinding by lazy {
        ModelOrderContentBinding.inflate(layoutInflater)
    }

    /**
     * Set in onCreate. receiveMessage and getCurrentFilter check isInitialized so that an early
     * call returns quietly instead of throwing.
     */
    private lateinit var presenter: ModelOrderFilterView
    private var adapter: ModelOrderAdapter? = null
    /**
     * Created on the first showDateFilter call and reused afterwards, so the listener is attached
     * only once.
     */
    private var dateFilterDialog: DateFilterDialog? = null

    companion object Factory {

        @JvmStatic
        fun create(): ModelOrderListFragment {
            return ModelOrderListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the presenter is registered as a lifecycle observer. Every method that reads
        // the lateinit field depends on this assignment.
        setPresenter(ModelOrderPresenterImpl(this))
        addLifecycleObserver(presenter)
    }

    /**
     * 搜索关键词
     * @param keyword 关键词
     */
    private fun searchByKeyword(keyword: String) {
        presenter.filterByKeyword(keyword)
        refreshLayout?.autoRefresh()
    }

    /**
     * When presenter.isAllLoaded() is true, the search-empty image and text are used; otherwise
     * the purchase-empty pair is shown. The placeholder button is then hidden.
     */
    private fun showEmptyView() {
        placeholderView?.apply {
            showEmpty(
                if (presenter.isAllLoaded()) {
                    R.mipmap.bg_list_empty_search
                } else {
                    R.mipmap.bg_list_empty_share_model
                },
                text = getString(if (presenter.isAllLoaded()) R.string.text_search_list_empty else ModelR.string.m_model_purchase_empty)
            )
        }
        placeholderView?.setButton("", View.GONE)
    }

    override fun getLayoutId(): Int {
        return ModuleBaseR.layout.layout_list_and_searchbar
    }

    fun enableReceiveMessage(): Boolean {
        return true
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        recyclerView.addItemDecoration(ItemSpacingDecoration())
        return LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Falls back to 0 when there are no arguments or the key is absent.
        val topMagin = arguments?.getInt("topMargin") ?: 0
        val adapter = ModelOrderAdapter(presenter.getDataList(), topMagin)
        initPlaceholderView()
        adapter.setEmptyView(placeholderView?.getView())
        // Items that are not ModelOrderInfoBean are ignored. payStatus 5 goes to model detail with
        // -1 and the F_PURCHASED source value. Every other status opens the order detail page.
        adapter.setOnItemClickListener { adapter, _, position ->
            val infoBean = adapter.getItem(position)
            if (infoBean !is ModelOrderInfoBean) {
                return@setOnItemClickListener
            }
            if (infoBean.payStatus == 5) {
                RouteNavigator.startModelDetail(
                    requireContext(), infoBean.modelId, -1, ModelFromType.F_PURCHASED.v
                )
                return@setOnItemClickListener
            }
            openOrderDetail(infoBean)
        }
        this.adapter = adapter
        // Removes the default item animations from the list.
        recyclerView.itemAnimator = null
        this.adapter?.bindToRecyclerView(recyclerView)
        return this.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getListPresenter(): BasePresenter<*> {
        return presenter
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val content = view.findViewById<LinearLayout>(ModuleBaseR.id.scrollContentLayout)
        addContentLayout(content)
        // Keeps the placeholder hidden until a load result turns it back on in onDataLoaded or
        // onDataLoadFailed.
        adapter?.isUseEmpty(false)
    }

    /**
     * Puts the content binding at index 0, above the existing children, then sets up the search
     * bar.
     */
    private fun addContentLayout(contentLayout: LinearLayout) {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        contentLayout.addView(
            contentBinding.root,
            0,
            params
        )

        searchHelper.initView()
    }

    /**
     * On a refresh the placeholder is reset to its empty state before updateListData applies the
     * loaded range and the hasMore flag.
     */
    override fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        adapter?.isUseEmpty(true)
        if (isRefresh) {
            showEmptyView()
        }
        updateListData(index, len, isRefresh, hasMore)
    }

    /**
     * On a refresh failure the placeholder switches to the error view, and a full notify redraws
     * the now-empty list with it.
     */
    override fun onDataLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        adapter?.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.create(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun getViewContext(): Context? {
        return context
    }

    fun openOrderDetail(infoBean: ModelOrderInfoBean) {
        val bundle = Bundle()
        bundle.putSerializable("orderInfo", infoBean)
        CommonActivity.startFromFragment(
            this,
            infoBean.groupName,
            ModelOrderDetailFragment::class.java,
            bundle
        )
    }

    /**
     * Only the first matching key is handled, in the order keyword, startTime, cancelSearch. A
     * null keyword returns without refreshing. A missing endTime becomes -1. cancelSearch clears
     * the filters without triggering a refresh. Any other bundle goes to the base class.
     */
    override fun receiveMessage(bundle: Bundle) {
        if (isViewDestroyed() || !this::presenter.isInitialized) {
            return
        }
        if (bundle.containsKey("keyword")) {
            val filter = bundle.getString("keyword") ?: return
            presenter.filterByKeyword(filter)
            refreshLayout?.autoRefresh()
            return
        }
        if (bundle.containsKey("startTime")) {
            val startTime = bundle.getLong("startTime", -1L)
            val endTime = bundle.getLong("endTime", -1L)
            presenter.setTimeRange(startTime, endTime)
            refreshLayout?.autoRefresh()
            return
        }
        if (bundle.containsKey("cancelSearch")) {
            presenter.clearFilters()
            return
        }
        super.receiveMessage(bundle)
    }

    /**
     * The second and third values are handed to the date dialog as its current start and end
     * times.
     */
    fun getCurrentFilter(): Triple<CategoryInfoBean?, Long, Long>? {
        return if (this::presenter.isInitialized) {
            presenter.getCategoryFilter()
        } else {
            null
        }
    }

    fun setPresenter(presenter: ModelOrderFilterView) {
        this.presenter = presenter
    }

    /**
     * The dialog is opened with the current time range, so it reflects the filter already applied;
     * both values are null before the presenter is set.
     */
    fun showDateFilter() {
        val triple = getCurrentFilter()
        if (dateFilterDialog == null) {
            dateFilterDialog = DateFilterDialog(requireContext())
            dateFilterDialog?.setOnDateSelectedListener { startTime: String, endTime: String ->
                onDateRangeChanged(startTime, endTime)
            }
        }
        dateFilterDialog?.show(triple?.second, triple?.third)
    }

    /**
     * 时间筛选结果变化回调
     *
     * @param startTime 起始时间，格式yyyy-MM-dd
     * @param endTime 结束时间，格式yyyy-MM-dd
     */
    private fun onDateRangeChanged(startTime: String, endTime: String) {
        // A blank start becomes -1, and a blank end becomes the current time. For example,
        // clearing both fields filters with (-1, now) and unmarks the search bar's filter icon.
        val startTimeMillis = if (startTime.isBlank()) {
            -1L
        } else {
            TimeUtils.parseToMillis(startTime, "yyyy-MM-dd", true)
        }
        val endTimeMillis = if (endTime.isBlank()) {
            System.currentTimeMillis()
        } else {
            TimeUtils.parseToMillis(endTime, "yyyy-MM-dd", false)
        }
        // The search bar's filter marker is set whenever either date is non-blank.
        searchHelper.setFilterSelected(startTime.isNotBlank() || endTime.isNotBlank())
        filterByTime(startTimeMillis, endTimeMillis)
    }

    /**
     * Also callable directly with millisecond values. It bypasses onDateRangeChanged, so the
     * search bar's filter marker is left unchanged.
     */
    fun filterByTime(startTime: Long, endTime: Long) {
        presenter.setTimeRange(startTime, endTime)
        refreshLayout?.autoRefresh()
    }

    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

        /** 横向距离 单位px **/
        private val horizontalSpacing: Int = DensityUtils2.dp2px(12F)

        /** 纵向距离 单位px **/
        private val verticalSpacing: Int = DensityUtils2.dp2px(10F)

        /**
         * Each item gets the horizontal spacing on both sides and the vertical spacing below,
         * except the last item; nothing is added above.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val ms = horizontalSpacing
            val adapter = parent.adapter
            // With 5 items, position 4 gets a bottom offset of 0, while positions 0 to 3 get
            // dp2px(10) below them. Every item gets dp2px(12) on the left and on the right.
            val i = parent.getChildAdapterPosition(view)

            val bottom = if (adapter != null && i == adapter.itemCount - 1) {
                0
            } else {
                verticalSpacing
            }
            outRect.set(ms, 0, ms, bottom)
        }
    }
}
