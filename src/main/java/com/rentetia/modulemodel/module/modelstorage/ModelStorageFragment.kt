/*
 * Shows model categories as a swipeable pager with a tab bar above it, backed by a presenter that
 * owns the category list. The presenter is created in onCreate, registered as a lifecycle observer
 * and started on lazy load or on retry. It calls back into notifyCategoryChanged, showError and
 * notifyRedDotChanged, which rebuild the tabs from presenter.categories. The pager adapter keys
 * each page by the hash of its category id, and findCategoryFragment depends on that same key to
 * reach the current child. A sort popup can reorder the categories, and visibility changes and
 * host messages are forwarded to the page on screen.
 */
package com.rentetia.modulemodel.module.modelstorage

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment2
import com.rentetia.baselibrary.weight.sort.CategoryShortWindow
import com.rentetia.baselibrary.weight.sort.CategorySortPopup
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.google.gson.Gson
import unnamed.AdViewModel
import unnamed.AnalyticsTracker
import unnamed.CategoryItem
import unnamed.CategoryListView
import unnamed.CategoryPresenter
import unnamed.CategoryView
import unnamed.DensityUtils2
import unnamed.DiskCache2
import unnamed.EmptyStateView2
import unnamed.EventReporter
import unnamed.FragmentModelStorageBinding
import unnamed.LazyClickListener
import unnamed.ModelAddPanel
import unnamed.RouteNavigator
import unnamed.clickWithTrigger

/**
 * Implements CategoryView so the presenter can ask for context and lifecycle and push list changes
 * or errors back here.
 */
class ModelStorageFragment : BaseFragment(),CategoryView{
    /**
     * Built on the first showCategoryWindow call and reused afterwards; dismissed and cleared in
     * onDestroyView.
     */
    private var shortWindow: CategorySortPopup?=null
    private lateinit var viewBinding: FragmentModelStorageBinding
    /**
     * Last index reported by the tab listener, starting at 0; showCategoryWindow and
     * updateCategories read it as the current category.
     */
    private var tabIndex: Int = 0
    /**
     * Activity-scoped, so the from-type set in onCategorySelected is shared with whatever else in
     * the activity uses this view model.
     */
    private val adViewModel: AdViewModel by lazy {
        // 当 Fragment 首次被访问时才会被初始化
        requireActivity().viewModels<AdViewModel>().value
    }

    // 使用委托属性延迟初始化
    @get:JvmName("resultHelperValue") private val resultHelper: ModelAddPanel by lazy {
        ModelAddPanel(this@ModelStorageFragment)
    }

    /**
     * ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, and getItemId here is
     * the category id's hash, so this string finds the page. An Int and the same value as a Long
     * print the same digits, negatives included. A null id or a page not created yet gives null.
     */
    fun findCategoryFragment(categoryId: String?): BaseFragment? {
        return categoryId?.let { id ->
            childFragmentManager.findFragmentByTag("f${id.hashCode()}") as BaseFragment?
        }
    }

    /**
     * getOrNull turns an out-of-range index, such as -1 before any selection, into null instead of
     * throwing.
     */
    fun getCategoryAt(index: Int): CategoryInfoBean? {
        return presenter.categories.getOrNull(index)
    }
    override fun getViewContext(): Context? {
        return context
    }

    override fun getViewLifecycle(): Lifecycle {
        return lifecycle
    }

    /**
     * Rebuilds the tab bar from the presenter's current categories.
     */
    override fun notifyRedDotChanged() {
        if (isDetached)return
        refreshTabSegment()
    }

    /**
     * Presenter callback after the list changes: refreshes the pager pages, rebuilds the tabs and,
     * on the first call only, jumps to the second tab.
     */
    override fun notifyCategoryChanged() {
        if (isViewDestroyed())return
        val adapter = viewBinding.viewPager.adapter
        if (adapter != null && adapter is CategoryPagerAdapter) {
            adapter.notifyDataSetChanged()
        }
        refreshTabSegment()
        // Cleared after the first use, so later reloads keep whatever tab the user is on.
        if(needsInitialSelect)
        {
            selectTab(1)
            needsInitialSelect = false
        }
        // Only read for the debug log below.
        val childFragments = tabSegment.adapter.views
        if (childFragments.isNotEmpty()) {
            LogUtils.d("SUN","___"+pageVisible+"__"+userVisibleHint+"___"+isHidden+"___")
        }

    }

    /**
     * Replaces the tab bar and pager with the empty-state view. With isShowEmpty true it shows the
     * no-data image and text and no toast. With it false it shows the network image, msg or a
     * default text when msg is empty, and a toast built from code and msg. The retry button
     * listener set in onViewReady undoes this.
     */
    override fun showError(code: Int, msg: String, isShowEmpty: Boolean) {
        viewBinding.run {
            tabSegmentFl.visibility= View.GONE
            viewPager.visibility= View.GONE
        }
        emptyViewHelper.setVisibility(View.VISIBLE)
        val emptyIcon=if(isShowEmpty){
            R.mipmap.bg_list_empty_share_model
        }else{
            R.mipmap.bg_list_not_network
        }
        val emptyText=if(isShowEmpty){
            resources.getString(R.string.empty_text_no_data)
        }else{
            if(msg.length == 0){
                getString(R.string.load_text_network_no_connect)
            }else{
                msg
            }
        }
        if(!isShowEmpty){
            showToast(RetrofitThrowable.resolveErrorMessage(code,msg))
        }
        emptyViewHelper.showEmpty(emptyIcon, text = emptyText)
        emptyViewHelper.setButton(resources.getString(R.string.text_retry), 0)
    }
    /**
     * One page per category, owned by this fragment's child fragment manager and lifecycle.
     */
    inner class CategoryPagerAdapter(fragment: BaseFragment, data: List<CategoryInfoBean>) :
        FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
        /**
         * Replaced wholesale by setData; the caller must call notifyDataSetChanged afterwards for
         * the pager to see it.
         */
        var categories: List<CategoryInfoBean> = data

        /**
         * Ids "-3", "-4" and "-5" get a filter page with only category and position, "-1" gets the
         * recommend page, and any other id gets a filter page with both boolean flags true.
         */
        override fun createFragment(position: Int): Fragment {
            val categoryId = categories[position].categoryId
            return when (categoryId) {
                "-3",
                "-4",
                "-5" -> {
                    HomeBaseFilterFragment.newInstance(
                        categories[position],
                        position = position
                    )
                }
                "-1" -> {
                    HomeRecommendFragment.newInstance(categories[position]).apply {
                        pendingIndex = position
                    }
                }
                else -> {
                    HomeBaseFilterFragment.newInstance(
                        categories[position],
                        true,
                        true,
                        position
                    )
                }
            }
        }


        override fun getItemCount(): Int = categories.size

        /**
         * A stable id derived from the category id lets the adapter keep an existing page when the
         * list is reordered instead of recreating it.
         */
        override fun getItemId(position: Int): Long {
            return categories[position].categoryId.hashCode().toLong()
        }

        /**
         * Must use the same formula as getItemId; after notifyDataSetChanged the adapter drops any
         * kept fragment whose id this rejects.
         */
        override fun containsItem(itemId: Long): Boolean {
            return categories.any { it.categoryId.hashCode().toLong() == itemId }
        }

        /**
         * Only swaps the list; it does not notify the pager.
         */
        fun setData(newCategories: List<CategoryInfoBean>) {
            // 更新数据源
            categories = newCategories
        }


    }


    /**
     * Bound in onViewReady; refreshTabSegment and receiveMessage check the view or initialization
     * before touching it.
     */
    private lateinit var tabSegment: QMUISmoothTagSegment2
    private lateinit var emptyViewHelper: EmptyStateView2
    /**
     * Assigned in onCreate, before any view callback can use it.
     */
    override lateinit var presenter: CategoryListView
    /**
     * Changed only by a "pageVisible" message; while false, dispatchVisibility does nothing.
     */
    private var pageVisible: Boolean = true
    private var selectedPosition = -1
    companion object {
        /** A model list page of the given type (0 is the one with the category tab bar). */
        fun newInstance(index: Int): ModelStorageFragment =
            ModelStorageFragment().apply { arguments = Bundle().apply { putInt("type", index) } }
    }
    override fun getLayoutId(): Int=com.rentetia.modulemodel.R.layout.m_model_fragment_storage_2


    /**
     * The binding must exist before onViewReady and the presenter callbacks read its views.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = FragmentModelStorageBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * The presenter is created here with the model type and added as a lifecycle observer, before
     * the view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CategoryPresenter(this,getModelType())
        addLifecycleObserver(presenter)
    }

    /**
     * Read once from the "type" argument; -1 when the argument or the key is missing.
     */
    @get:JvmName("modelTypeValue") private val modelType: Int by lazy {
        arguments?.getInt("type", -1) ?: -1
    }
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Attaches the add button to the home tab fragment's view, which may be null when that
        // fragment is not found.
        resultHelper.addAddButton(findHomeTabView())
        // Only type 0 shows the category tab bar; the pager is set up for every type.
        if(getModelType()==0){
            viewBinding.tabSegmentFl.visibility= View.VISIBLE
        }else{
            viewBinding.tabSegmentFl.visibility= View.GONE
        }
        viewBinding.categoryMoreIv.clickWithTrigger{
            showCategoryWindow()
            AnalyticsTracker.instance.reportClick(10)
        }
        val itemSpace = DensityUtils2.dp2px(22f)
        // Keeps one page on each side of the current one alive.
        viewBinding.viewPager.offscreenPageLimit=1
        // The adapter starts with whatever presenter.categories holds now; later changes arrive
        // through notifyCategoryChanged or updateCategories.
        viewBinding.viewPager.adapter=CategoryPagerAdapter(this,presenter.categories)
        tabSegment=viewBinding.tabSegment
        tabSegment.attachViewPager(viewBinding.viewPager,false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                com.rentetia.baselibrary.R.drawable.bg_indicator_fliter
            )
        );
        tabSegment.setItemSpaceInScrollMode(itemSpace) // 选项之间的间距

        val paddingRight = DensityUtils2.dp2px(15f)

        tabSegment.setTabTextSize(DensityUtils2.dp2px(15f)) //默认选项的字体大小
        tabSegment.setTabSelectTextSize(DensityUtils2.dp2px(16f)) //选中后的字体大小
        tabSegment.setPadding(DensityUtils2.dp2px(12f), 0, paddingRight, 0) //设置内边距
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(requireContext(),com.rentetia.ui.R.color.textNormalColor)) //默认时选项的颜色
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(requireContext(),com.rentetia.ui.R.color.textNormalColor)) //选中后的颜色
        tabSegment.setIndicatorBottomOffset(DensityUtils2.dp2px(4f))

        // Selecting a tab records it, reports a click event, then sets the ad from-type and
        // schedules the red-dot clear through onCategorySelected.
        tabSegment.addTabSelectedListener(
            object : QMUISmoothTagSegment2.TabSelectedListener {
                override fun onTabSelected(index: Int) {
                    setSelectedPosition(index)
                    tabIndex=index
                    val params = HashMap<String, Any>()
                    // "1" for the first tab click since the page last became visible, because
                    // dispatchVisibility resets the flag; "0" for every later click.
                    params["is_user_first_click"] = if(userFirstClick){
                        "1"
                    }else{
                        "0"
                    }
                    userFirstClick=false
                    EventReporter.getInstance().reportEvent(
                        requireContext(),
                        "model_tab_click",
                        params
                    )
                    onCategorySelected(index)
                }

                override fun onTabUnselected(index: Int) {

                }

                // A reselect only records the position; no event is reported and
                // onCategorySelected is not called.
                override fun onTabReselected(index: Int) {
                    setSelectedPosition(index)
                }

                override fun onDoubleTap(index: Int) {
                }
            })

        tabSegment.setTypefaceProvider(object : QMUISmoothTagSegment2.TypefaceProvider {
            override fun getTypeface(): Typeface? {
                return null
            }

            /**
             * 是否描边
             * @return true 描边
             */
            override fun isNormalTabBold(): Boolean {
                return false
            }

            /**
             * 是否描边
             * @return true 描边
             */
            override fun isSelectedTabBold(): Boolean {
                return true
            }
        })
        // Hidden until showError; its retry button shows progress, restores the tab bar and pager
        // and starts the presenter again.
        emptyViewHelper=EmptyStateView2(viewBinding.modelStorageEmptyLayout)
        emptyViewHelper.setVisibility(View.GONE)
        emptyViewHelper.setButtonClickListener(object: LazyClickListener {
            override fun onLazyClick(v: View) {
                emptyViewHelper.showProgress(true)
                viewBinding.tabSegmentFl.visibility=View.VISIBLE
                viewBinding.viewPager.visibility=View.VISIBLE
                emptyViewHelper.setVisibility(View.GONE)
                presenter.start()
            }
        })

    }
    /**
     * Keeps the last selected index; a repeat of the same index changes nothing.
     */
    fun setSelectedPosition(index: Int) {
        if(selectedPosition==index){
            return
        }
        selectedPosition=index
    }
    /**
     * Scans the activity's top-level fragments for the one tagged as the home tab and returns its
     * view, or null when none matches.
     */
    private fun findHomeTabView(): View? {
        // 获取宿主Activity的FragmentManager
        val fragmentManager = requireActivity().supportFragmentManager
        for (fragment in fragmentManager.fragments) {
            if (fragment.tag == HomeTabIndex.TAB_HOME.tag) {
                return fragment.view
            }
        }
        return null
    }
    private fun getModelType(): Int = modelType

    /**
     * The popup is created once, anchored to the topline view. Picking an entry jumps to that
     * category's tab. New API data is cached as JSON and then applied as the new order through
     * updateCategories.
     */
    private fun showCategoryWindow() {
        if(shortWindow ==null){
            shortWindow = CategorySortPopup(
                requireActivity(),
                viewBinding.topline,
                CategoryShortWindow.FromType.TYPE_MODEL
            ).apply {
                setOnFragmentBind(object : CategorySortPopup.OnCategoryWindowClickListener {
                    override fun onSelected(categoryId: CategoryItem) {
                        if (categoryId is CategoryInfoBean) {
                            // Looked up by CategoryInfoBean equality in the full list; a miss
                            // gives -1, which selectTab ignores.
                            val index = presenter.categories.indexOf(categoryId)
                            selectTab(index)
                        }
                    }
                    override fun onApiDataReceived(list: ArrayList<CategoryItem>?) {
                        list?.let {
                            val categoryItems = ArrayList<CategoryItem>().apply {
                                // 添加所有元素
                                addAll(it)
                            }
                            DiskCache2.writeCache(
                                "api/cxy/category/categoryList/shortCategory",
                                Gson().toJson(categoryItems)
                            )
                            updateCategories(it as ArrayList<CategoryInfoBean>)
                            refreshTabSegment()
                        }
                    }
                })
            }
        }
        // With no categories loaded the popup is not shown at all.
        if(presenter.categories.isNotEmpty()){
            shortWindow?.run {
                val filteredFirstItems = ArrayList<CategoryItem>()
                // 1. 定义需要排除的ID列表
                val excludeIds = listOf(
                    "-1",
                    "",
                    "-3",
                    "-4"
                )
                // 2. 过滤数据
                presenter.categories.forEach { item ->
                    if (item.categoryId !in excludeIds) {
                        filteredFirstItems.add(item)
                    }
                }
                // tabIndex counts the full list but is compared with the filtered count. With
                // tabIndex 4 and 3 kept items, setData is skipped and the popup shows the data it
                // last received.
                if(tabIndex<filteredFirstItems.size){
                    setData(presenter.categories[tabIndex],filteredFirstItems)
                }
                show()
            }
        }
    }

    /**
     * Moves the pager without animation and selects the matching tab; -1 leaves both unchanged.
     */
    private fun selectTab(index: Int) {
        if(index != -1){
            viewBinding.viewPager.setCurrentItem(index,false)
        }
        if(index != -1) {
            tabSegment.changeSelectedTab(index, true, false)
        }
    }

    fun getResultHelper(): ModelAddPanel {
        return resultHelper
    }


    private var userFirstClick=true
    /**
     * Maps the category id to the ad from-type, with any unlisted id falling back to F_HOME_REC. A
     * red category has its dot cleared one second later on the main thread.
     */
    fun onCategorySelected(index: Int) {
        val category = presenter.categories.getOrNull(index)
        category?.let{
            val fromType =  when (it.categoryId) {
                "" -> ModelFromType.F_CATEGORY_ALL
                "-4" -> ModelFromType.F_SALE
                "-3" -> ModelFromType.F_VIP_LIST
                "-9" -> ModelFromType.F_DISCOUNT
                "-5" -> ModelFromType.F_EXCLUSIVE
                "-11" -> ModelFromType.F_COLOR
                "-10" -> ModelFromType.F_COUPON
                "-14" -> ModelFromType.F_CASH
                "-15" -> ModelFromType.F_COMMERCIAL
                "-13" -> ModelFromType.F_3MF
                else -> ModelFromType.F_HOME_REC
            }
            adViewModel.setFromType(fromType)
            if (it.isRed) {
                // 使用带延迟的Handler清除红点
                Handler(Looper.getMainLooper()).postDelayed({
                    // The view may be gone after the delay; refreshTabSegment's view check covers
                    // that.
                    clearRedDot(it)
                }, 1000)
            }
        }
    }
    /**
     * Clears the in-memory flag. For "-3" and "-10" it also stores the category's redTime through
     * SharePreferenceUtils, under "sp_red_vip" or "sp_link_hint". Other categories are only
     * cleared in memory.
     */
    private fun clearRedDot(categoryItem: CategoryInfoBean) {
        categoryItem.isRed=false
        val sreDotTime = categoryItem.redTime
        if (categoryItem.categoryId == "-3") {
            SharePreferenceUtils(
                Utils.getApp(),
                "sp_red_vip",
                0L,
                "model"
            ).value = sreDotTime
        } else if (categoryItem.categoryId == "-10") {
            SharePreferenceUtils(
                Utils.getApp(),
                "sp_link_hint",
                0L,
                "model"
            ).value = sreDotTime
        }
        refreshTabSegment()
    }

    /**
     * Returns when the view is destroyed, because tabSegment belongs to it. Otherwise it drops all
     * tabs and adds one per category name, in list order.
     */
    fun refreshTabSegment() {
        if (isViewDestroyed()) {
            return
        }
        tabSegment.clearTabs()
        presenter.categories.forEach {
            tabSegment.addTab(QMUISmoothTagSegment2.Tab(it.categoryName))
        }
        tabSegment.setupTabs()
    }

    /**
     * Keeps the same category selected across a reorder. For example, with [A,B,C] and tabIndex 1,
     * B is remembered. With the new list [B,A,C] it is found at 0, so the pager and tab move to 0.
     * If B is absent the position is left alone. tabIndex must be a valid index into the current
     * list, or get throws.
     */
    fun updateCategories(categoryList: ArrayList<CategoryInfoBean>) {
        val oldCategory = presenter.categories.get(tabIndex)
        presenter.setCategories(categoryList)
        val index=presenter.categories.indexOf(oldCategory)
        val adapter = viewBinding.viewPager.adapter
        if (adapter != null && adapter is CategoryPagerAdapter) {
            adapter.setData(presenter.categories)
            adapter.notifyDataSetChanged()
        }
        if (index != -1) {
            viewBinding.viewPager.setCurrentItem(index,false)
        }
        if (index != -1) {
            tabSegment.selectTab(index)
        }
    }

    /**
     * Opens model creation with source NEW_HOME and reports click_type 4.
     */
    fun startModelCreate() {
        val params = HashMap<String, Any>()
        val source = ModelCreateSourceEnum.NEW_HOME.index
        params["click_type"] = 4
        RouteNavigator.openModelCreate(this, 101018, source = source)
        EventReporter.getInstance().reportEvent(
            requireContext(),
            "model_list_click",
            params
        )
    }

    /**
     * True until the first notifyCategoryChanged selects the initial tab.
     */
    private var needsInitialSelect = true

    /**
     * The first category load waits until this lazy-load callback rather than starting in
     * onCreate.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        presenter.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handed to the add panel created for this fragment.
        resultHelper.handleActivityResult(requestCode,resultCode,data)
    }

    override fun onResume() {
        super.onResume()
        // Only a fragment that is both visible to the user and not hidden reports its resume or
        // pause.
        if (userVisibleHint && !isHidden) {
            dispatchVisibility(true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint && !isHidden) {
            dispatchVisibility(false)
        }
    }

    /**
     * Acts only when becoming visible while the host marks the page visible. It resets the
     * first-click flag and tells the current child page it is shown; a false call does nothing.
     */
    private fun dispatchVisibility(isVisible: Boolean) {
        if (isVisible && pageVisible) {
            userFirstClick=true
            getCategoryAt(tabSegment.selectedIndex)?.let {
                findCategoryFragment(it.categoryId)?.onHiddenChanged(!isVisible)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Dispatches only once resumed and not hidden; onResume covers the earlier case.
        if (isResumed && !isHidden) {
            dispatchVisibility(isVisibleToUser)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 页面处于前台且对用户可见时分发显示状态
        if (isResumed && userVisibleHint) {
            dispatchVisibility(!hidden)
        }
    }


    /**
     * Ignored until both tabSegment and presenter exist. The message keys are checked in order and
     * the first match wins; a message with no known key goes to the current child page.
     */
    override fun receiveMessage(message: Bundle) {
        if (!::tabSegment.isInitialized || !::presenter.isInitialized){
            return
        }
        if (message.containsKey("modelCategoryId")) {
            val oldCategory = message.getString("modelCategoryId")
            // The tab is found through CategoryInfoBean equality against a bean built from this
            // id, an empty name and false.
            val categoryInfoBean = CategoryInfoBean(oldCategory ?: "", "", false)
            val index = presenter.categories.indexOf(categoryInfoBean)
            if (index != -1) {
                tabSegment.selectTab(index)
            }
            return
        }
        if (message.containsKey("pageVisible")) {
            pageVisible = message.getBoolean("pageVisible")
            // Combines the host's flag with this fragment's own resumed, user-visible and
            // not-hidden state.
            val visible = isResumed && userVisibleHint && !isHidden
            dispatchVisibility(visible)
            return
        }
        if(message.containsKey("delete")||message.containsKey("update")){
            callChildFragments(message)
            return
        }
        getCategoryAt(tabSegment.selectedIndex)?.let {
            findCategoryFragment(it.categoryId)?.receiveMessage(message)
        }
    }

    /**
     * The popup is tied to a view of this layout, so it is dismissed here, and a new one is built
     * after the view is recreated.
     */
    override fun onDestroyView() {
        shortWindow?.dismiss()
        shortWindow = null
        super.onDestroyView()
    }

}
