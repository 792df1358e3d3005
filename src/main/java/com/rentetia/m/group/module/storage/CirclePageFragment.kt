/*
 * Hosts a three-tab community page: a ViewPager filled by TabPagerAdapter and a
 * QMUISmoothTagSegment tab bar whose titles follow the same order as the tabs list. Incoming
 * bundles arrive through receiveMessage and handleSubTabIndex, which route them by key to the
 * child fragment that getTabFragment finds in childFragmentManager. selectedPosition is the shared
 * current-tab state: tab selection writes it, while getCurrentTabIndex, updateTabBarStyle and
 * message routing read it. Visibility callbacks (onResume, onHiddenChanged, setUserVisibleHint,
 * onStop) feed stay-time analytics through trackVisibility. A lazily built SendContentHelper is
 * kept in step with the selected tab and replays a click after login returns.
 */
package com.rentetia.m.group.module.storage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.common.CommunityTabIndex
import com.rentetia.baselibrary.helper.PublishFromType
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.m.group.model.ChannelBean
import com.rentetia.m.group.model.ClassLabelBean
import com.rentetia.m.group.model.PostLabelInfoBean
import com.rentetia.m.group.module.home.CircleHomeListFragment
import com.rentetia.m.group.module.postlist.print.ChannelPostListFragment
import com.rentetia.tag.TagBean
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.CirclePageBinding
import unnamed.ConfigManager
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.FormatUtils
import unnamed.GroupRouter
import unnamed.LabelViewModel
import unnamed.CommunityTabViewModel
import unnamed.LoginManager
import unnamed.RouteNavigator
import unnamed.StayTimeTracker
import kotlinx.coroutines.Dispatchers
import unnamed.clickWithTrigger

class CirclePageFragment : BaseFragment() {
    /**
     * Shared defaults: getDefaultTabIndex is the fallback wherever a tab index is missing or out
     * of range.
     */
    companion object TabIndexDefaults {
        @JvmStatic
        fun getDefaultTabIndex(): Int {
            return CommunityTabIndex.TAB_COM.index
        }

        /** The community tab with these arguments (e.g. "subTabIndex"). */
        @JvmStatic
        fun newInstance(args: Bundle): CirclePageFragment {
            // Arguments are read later in onLazyLoad, where "subTabIndex" picks the starting tab
            // and "tabExtraData" is forwarded to that tab's fragment.
            return CirclePageFragment().apply { arguments = args }
        }
    }

    /**
     * Inflated on first access, and createContentView returns its root, so every binding reference
     * after that uses this one view tree.
     */
    private val binding: CirclePageBinding by lazy { CirclePageBinding.inflate(layoutInflater) }
    /**
     * Set to true in onResume, and to false after opening the editor or switching tabs.
     */
    var resumeFlag = true
    /**
     * Last alpha applied to the divider and the tag bar background; receiveMessage ignores an
     * incoming value equal to this one.
     */
    private var titleAlpha = 0f

    // 时长统计相关变量
    private var tabSelectTime: Long? = null
    /**
     * Start of the whole-page visible period, which is reported to StayTimeTracker when the page
     * becomes hidden.
     */
    private var visibleStartTime: Long = 0
    /**
     * Created on demand by getSendContentHelper and released in onDestroyView; other callers use
     * ?. so they skip it while it is null.
     */
    private var sendHelper: SendContentHelper? = null
    /**
     * Click type recorded when a login check is requested; it is replayed in onActivityResult
     * after a successful login and then cleared.
     */
    private var pendingClickType: SendContentHelper.ClickType? = null
    /**
     * Request code handed to LoginManager.checkLogin; onActivityResult matches on it to replay
     * pendingClickType.
     */
    private val sendRequestCode = 516
    /**
     * The order here decides ViewPager pages, tab titles and findTabPosition results: COM is
     * position 0, VIDEO is 1 and GROUP is 2.
     */
    private val tabs: ArrayList<CommunityTabIndex> = arrayListOf(
        CommunityTabIndex.TAB_COM,
        CommunityTabIndex.TAB_VIDEO,
        CommunityTabIndex.TAB_GROUP
    )
    /**
     * Holds -1 until onLazyLoad selects a tab; while it is out of range, getCurrentTabIndex falls
     * back to the default tab.
     */
    private var selectedPosition = -1

    /**
     * Must keep the same length and order as tabs, because one title is added per entry and tabs
     * are selected by position.
     */
    private val tabTitleResIds = arrayListOf(
        R.string.m_group_text_community,
        R.string.text_video,
        com.rentetia.m.group.R.string.m_group_title_group
    )

    /**
     * Activity-scoped, so the label list and its LiveData are shared with other fragments of the
     * same activity.
     */
    private val sharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LabelViewModel::class.java)
    }

    /**
     * Activity-scoped; onTabSelected pushes the newly selected CommunityTabIndex here.
     */
    private val tabIndexViewModel: CommunityTabViewModel by lazy {
        requireActivity().viewModels<CommunityTabViewModel>().value
    }

    /**
     * Built from the base config on first access, marked as selected and given timestamp 0.
     */
    private val recommendChannel by lazy {
        val baseBean = ConfigManager.getInstance().getBaseConfig()
        // 未配置广场频道时使用 ID "-1"
        val channelId = baseBean?.settings?.square?.channelId ?: "-1"
        ChannelBean(
            id = channelId,
            name = requireContext().getString(R.string.text_recommend),
            isSelected = true,
            timestamp = 0L
        )
    }

    /**
     * Its text size is set to 13dp at the end of onLazyLoad.
     */
    private val titlePaint = Paint()

    /**
     * Builds the helper once and caches it; after onDestroyView nulls it, the next call creates a
     * fresh one. The login callback stores the click type before checking, so a login that
     * completes through sendRequestCode can resume the same action.
     */
    private fun getSendContentHelper(): SendContentHelper? {
        if (sendHelper == null) {
            sendHelper = SendContentHelper(
                this,
                PublishFromType.TYPE_CHANNEL,
                object : SendContentHelper.LoginCallback {
                    override fun checkLogin(clickType: SendContentHelper.ClickType): Boolean {
                        pendingClickType = clickType
                        return LoginManager.checkLogin(this@CirclePageFragment, sendRequestCode)
                    }
                },
                12199,
                "5"
            )
        }

        return sendHelper
    }

    /**
     * Example: selectedPosition 2 returns TAB_GROUP.index, while -1 or 3 returns TAB_COM.index.
     */
    private fun getCurrentTabIndex(): Int {
        val currentIndex = selectedPosition
        if (currentIndex in 0 until tabs.size) {
            return tabs[selectedPosition].index
        }
        return TabIndexDefaults.getDefaultTabIndex()
    }

    /**
     * Returns the first position whose tab has this index, or 0 if none does, so an unknown index
     * selects the first tab.
     */
    private fun findTabPosition(targetIndexValue: Int): Int {
        tabs.forEachIndexed { pos, tab ->
            if (tab.index == targetIndexValue) return pos
        }
        return 0
    }

    /**
     * Only stores the position; callers update the bar style and view models themselves.
     */
    private fun setSelectedIndex(index: Int) {
        if (selectedPosition == index) return

        selectedPosition = index
    }

    /**
     * Pairs a start stamp when the page is shown with a report when it is hidden. Showing stamps
     * both timers. Hiding reports the tab stay time with a 1-based segment index, then reports the
     * page stay time to StayTimeTracker.
     */
    private fun trackVisibility(visible: Boolean) {
        getSendContentHelper()?.setRootVisible(visible)

        if (visible) {
            tabSelectTime = System.currentTimeMillis()
        } else {
            var ms = System.currentTimeMillis() - (tabSelectTime ?: 0)
            AnalyticsTracker.instance
                .trackCommunityTabStay("${binding.tagSegment.selectedIndex + 1}", "$ms")
        }

        // 可见性变化时启动或停止计时
        val visibleTime = if (visible) {
            visibleStartTime = System.currentTimeMillis()
            // Returning here means StayTimeTracker is only called on hide events.
            return
        } else {
            System.currentTimeMillis() - visibleStartTime
        }
        StayTimeTracker.instance.trackStayTime("3", "$visibleTime")
    }

    /**
     * A missing bundle or key falls back to the default tab, e.g. no subTabIndex selects position
     * 0. tabExtraData, or an empty bundle if absent, goes to that tab's fragment only if
     * getTabFragment finds one with a created view.
     */
    private fun handleSubTabIndex(data: Bundle?) {
        val subTabIndex = data?.getInt("subTabIndex", TabIndexDefaults.getDefaultTabIndex()) ?: TabIndexDefaults.getDefaultTabIndex()
        val targetPosition = findTabPosition(subTabIndex)

        binding.tagSegment.selectTab(targetPosition)
        val tabFragment = getTabFragment(targetPosition)
        if (tabFragment != null) {
            val tabExtraData = data?.getBundle("tabExtraData") ?: Bundle()
            tabFragment.receiveMessage(tabExtraData)
        }
    }

    /**
     * Broadcasts a pageVisible flag to the child fragments; updateTabBarStyle sends false while
     * the group tab is shown.
     */
    fun sendPageVisible(visible: Boolean) {
        // 创建Bundle并传递页面可见性信息
        val bundle = Bundle().apply {
            putBoolean("pageVisible", visible)
            putInt("hashCode", this.hashCode())  // 添加hashCode标识符
        }
        callChildFragments(bundle)
    }

    /**
     * Finds the live child fragment for a tab position by type and channel id, matching the ids
     * that getItem passes to CommunityFragment.newInstance. Fragments whose view is not created
     * yet are skipped. An out-of-range position or no match returns null.
     */
    fun getTabFragment(pos: Int): BaseFragment? {
        if (pos >= 0 && pos < tabs.size) {
            val fragmentList = childFragmentManager.fragments
            when (tabs[pos]) {

                CommunityTabIndex.TAB_COM -> {
                    fragmentList.forEach {
                        if (it is CommunityFragment) {
                            if (it.isViewCreated() && it.getChannelId() == "-3") {
                                return it
                            }
                        }
                    }
                }

                CommunityTabIndex.TAB_VIDEO -> {
                    fragmentList.forEach {
                        if (it is CommunityFragment) {
                            if (it.isViewCreated() && it.getChannelId() == "-2") {
                                return it
                            }
                        }
                    }
                }
                // Matches by type alone and returns the first CircleHomeListFragment with a
                // created view.
                CommunityTabIndex.TAB_GROUP -> {
                    fragmentList.forEach{
                        if (it is CircleHomeListFragment) {
                            if (it.isViewCreated()) {
                                return it
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Maps each CommunityTabIndex in tabList to a new page fragment; the channel ids "-3" and "-2"
     * must match the ones getTabFragment looks for.
     */
    class TabPagerAdapter(
        private val context: Context,
        fm: FragmentManager,
        private var tabList: ArrayList<CommunityTabIndex>,
    ) : FragmentPagerAdapter(fm) {

        // 创建“推荐”频道对象
        private val recommendChannel by lazy {
            // 手动指定 ID 为 -1
            ChannelBean(
                id = "-1",
                name = context.getString(R.string.text_recommend),
                isSelected = true,
                timestamp = 0L
            )
        }

        /**
         * The group tab uses GroupRouter's fragment, and falls back to a recommend-channel post
         * list when GroupRouter returns null.
         */
        override fun getItem(position: Int): Fragment {
            return when (tabList[position]) {

                CommunityTabIndex.TAB_COM -> {
                    CommunityFragment.newInstance("-3")
                }

                CommunityTabIndex.TAB_VIDEO -> {
                    CommunityFragment.newInstance("-2")
                }

                CommunityTabIndex.TAB_GROUP -> {
                    GroupRouter.createGroupHomeFragment(context)
                        ?: ChannelPostListFragment.newInstance(
                            channel = recommendChannel,
                            0
                        )
                }
            }
        }
    
        override fun getCount(): Int {
            return tabList.size
        }
    }

    /**
     * Builds the pager and tab bar, selects the starting tab from the arguments, and starts
     * loading labels.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        // Keeps every page's fragment alive, so getTabFragment can find tabs that are not current
        // once their views exist.
        binding.viewPager.offscreenPageLimit = tabs.size
        val adapter = TabPagerAdapter(requireContext(), childFragmentManager, tabs)
        binding.viewPager.adapter = adapter

        // Example: arguments with subTabIndex equal to TAB_VIDEO.index give position 1, and no
        // arguments give position 0.
        val defaultSelectedIndex = findTabPosition(arguments?.getInt("subTabIndex", TabIndexDefaults.getDefaultTabIndex()) ?: TabIndexDefaults.getDefaultTabIndex())
        
        adapter.notifyDataSetChanged()
        // One title per tabTitleResIds entry, added in the same order as tabs.
        tabTitleResIds.forEach {
            binding.tagSegment.addTab(
                com.rentetia.baselibrary.weight.QMUISmoothTagSegment.Tab(
                    requireContext().getString(it)
                )
            )
        }
        binding.tagSegment.notifyDataChanged()
        binding.tagSegment.selectTab(defaultSelectedIndex)
        // Keeps selectedPosition in step with the segment for getCurrentTabIndex and message
        // routing.
        setSelectedIndex(defaultSelectedIndex)

        // Delayed 500 ms because getTabFragment skips fragments without a created view; if the
        // child still has no view by then, the extra data is not delivered.
        binding.viewPager.postDelayed({
            val bundle = arguments
            if (bundle != null) {
                val tabExtraData = bundle.getBundle("tabExtraData")
                if (tabExtraData != null) {
                    val tabFragment = getTabFragment(defaultSelectedIndex)
                    tabFragment?.receiveMessage(tabExtraData)
                }
            }
        }, 500)
        // Only Success changes state: the shared labels list is replaced by one hot category
        // holding a PostLabelInfoBean for each tag name. Null data leaves the list untouched.
        sharedViewModel.labelsLiveData.observe(this) { livedata: NetLiveData<*> ->
            when (livedata) {
                is NetLiveData.Error -> {
                    // 网络异常
                }
                is NetLiveData.Loading -> {
                    // 正在加载
                }
                is NetLiveData.Completion -> {}
                is NetLiveData.Success -> {
                    // 成功获取数据，填充热门标签
                    lifecycleScope.launch {
                        (livedata.data as List<TagBean>?)?.let { tags ->
                            sharedViewModel.labels.clear()
                            sharedViewModel.labels.add(
                                ClassLabelBean(
                                    categoryName = getString(com.rentetia.tag.R.string.m_tag_hot_tag_title),
                                    isHot = true,
                                    tags = ArrayList<PostLabelInfoBean>().apply {
                                        addAll(
                                            tags.map {
                                                PostLabelInfoBean(
                                                    name = it.name
                                                )
                                            }
                                        )
                                    }
                                )
                            )
                        }
                    }

                }
            }
        }
        // Triggers the request whose result the observer above handles; receiveMessage with
        // tag=refresh calls it again.
        sharedViewModel.loadTags()

        titlePaint.setTextSize(DensityUtils2.dp2px(13f).toFloat())
    }

    /**
     * Each call also clears resumeFlag and logs a click code chosen by the segment's current
     * position; positions outside 0..2 log nothing.
     */
    private fun openPostEditor() {
        RouteNavigator.startPublish(requireContext(), "post")
        resumeFlag = false
        val currentIndex = binding.tagSegment.selectedIndex
        when (currentIndex) {
            0 -> {
                AnalyticsTracker.instance.trackCommunityCirclePageClick("4")
            }
            1 -> {
                AnalyticsTracker.instance.trackCommunityCirclePageClick("3")
            }
            2 -> {
                AnalyticsTracker.instance.trackCommunityCirclePageClick("5")
            }
        }
    }

    /**
     * Sets up the header, the search box and the tab bar once the view exists; visibleStartTime is
     * stamped here as well as in trackVisibility.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)

        visibleStartTime = System.currentTimeMillis()

        val lp = binding.bottomSpace.layoutParams as ConstraintLayout.LayoutParams
        // Sizes the spacer to the status bar height.
        lp.height = getStatusBarHeight()

        binding.dividerView.setAlpha(titleAlpha)

        //搜索框处理
        val searchText = view.findViewById<AppCompatEditText>(R.id.searchHintText)
        // The box is made non-focusable, so a tap does not start text input and goes to
        // openPostEditor instead.
        searchText.clearFocus()
        searchText.hint = getString(R.string.text_search_hint_home_group)
        searchText.setFocusableInTouchMode(false)
        searchText.setFocusable(false)
        searchText.clickWithTrigger {
            openPostEditor()
        }
        // 头部栏点击处理
        binding.headerBar.root.clickWithTrigger {
            AnalyticsTracker.instance.trackChannelTabClick("5")
            openPostEditor()
        }

        // Uses whatever selectedPosition holds at this point; -1 falls back to the default tab's
        // style.
        updateTabBarStyle()

        // 标签栏配置
        binding.viewPager.setNoScroll(false)
        binding.tagSegment.setupWithViewPager(binding.viewPager, false)
        binding.tagSegment.setHasIndicator(true)
        binding.tagSegment.setMode(0)

        val horizontalPadding = DensityUtils2.dp2px(12f)
        binding.tagSegment.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        binding.tagSegment.setIndicatorDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_indicator_fliter
            )
        )

        val textSize = DensityUtils2.dp2px(15f)
        binding.tagSegment.setItemSpaceInScrollMode(DensityUtils2.dp2px(25f))
        binding.tagSegment.setTabTextSize(textSize)
        // The indicator offset reuses the normal text size in pixels.
        binding.tagSegment.setIndicatorBottomOffset(textSize)
        binding.tagSegment.setTabSelectTextSize(DensityUtils2.dp2px(16f))
        val colorRes = com.rentetia.ui.R.color.title_support_dark
        // Normal and selected colors use the same resource; the selected tab differs only in size,
        // and in weight through DefaultTypefaceProvider.
        binding.tagSegment.setDefaultNormalColor(ContextCompat.getColor(requireContext(), colorRes))
        binding.tagSegment.setDefaultSelectedColor(
            ContextCompat.getColor(
                requireContext(),
                colorRes
            )
        )
        binding.tagSegment.setTypefaceProvider(DefaultTypefaceProvider())


        // tab切换监听
        binding.tagSegment.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
            // Restarts the tab stay timer, logs the tab click and updates the selection and bar
            // style. It then aligns the publish helper and the shared tab view model with the new
            // tab.
            override fun onTabSelected(index: Int) {
                tabSelectTime = System.currentTimeMillis()
                when (index) {
                    0 -> {
                        AnalyticsTracker.instance.trackChannelTabClick("3")
                    }
                    1 -> {
                        AnalyticsTracker.instance.trackChannelTabClick("2")
                    }
                    2 -> {
                        AnalyticsTracker.instance.trackChannelTabClick("4")
                    }
                }
                setSelectedIndex(index)
                updateTabBarStyle()
                resumeFlag = false

                if (tabs[index] == CommunityTabIndex.TAB_GROUP) {
                    // Because of ?., these settings are not applied while the helper has not been
                    // created yet.
                    sendHelper?.setFromType(PublishFromType.TYPE_COMM_CIRCLE)
                } else {
                    sendHelper?.setFromType(PublishFromType.TYPE_CHANNEL)
                }

                if(tabs[index] == CommunityTabIndex.TAB_GROUP){
                    sendHelper?.setSensorType("3")
                }else if(tabs[index] == CommunityTabIndex.TAB_COM){
                    sendHelper?.setSensorType("1")
                }else if(tabs[index] == CommunityTabIndex.TAB_VIDEO){
                    sendHelper?.setSensorType("2")
                }

                // Publishes the tab to the shared view model only when selectedPosition is a valid
                // index into tabs.
                if (selectedPosition >= 0 && selectedPosition < tabs.size) {
                    tabIndexViewModel.selectTab(tabs[selectedPosition])
                }
            }

            override fun onTabUnselected(index: Int) {
                // Reports how long the tab being left was shown, with a 1-based position.
                var ms = System.currentTimeMillis() - (tabSelectTime ?: 0)
                AnalyticsTracker.instance.trackCommunityTabStay("${index + 1}", "$ms")
            }

            override fun onTabReselected(index: Int) {
                setSelectedIndex(index)
            }

            override fun onDoubleTap(index: Int) {

            }

        })

        getSendContentHelper()?.setRootVisible(true)
    }

    /**
     * Routes by key in a fixed priority: Action, then subTabIndex, then delete or update, then the
     * when branches below. The first match wins, so a bundle with both Action and subTabIndex only
     * runs the Action branch. Nothing happens once the view is destroyed.
     */
    override fun receiveMessage(data: Bundle) {
        if (!isViewDestroyed()) {
            if (data.containsKey("Action")) {
                // Only "refresh" is acted on; any other Action value is consumed and dropped.
                when (data.getString("Action")) {
                    "refresh" -> {
                        val tabFragment = getTabFragment(selectedPosition)
                        if (tabFragment != null) {
                            tabFragment.receiveMessage(data)
                        }
                    }
                }
                return
            }

            if(data.containsKey("subTabIndex")){
                handleSubTabIndex(data)
                return
            }

            if(data.containsKey("delete") || data.containsKey("update")){
                callChildFragments(data)
                return
            }

            when {
                data.containsKey("titleAlpha") -> {
                    val targetAlpha = data.getFloat("titleAlpha")
                    val currentIndex = getCurrentTabIndex()
                    
                    // 仅在圈子标签页且非深色模式下处理titleAlpha
                    if (currentIndex != CommunityTabIndex.TAB_GROUP.index ||
                        DensityUtils.isDarkMode(requireContext()) ||
                        titleAlpha == targetAlpha
                    ) {
                        return
                    }

                    // Example: on the group tab in light mode, an incoming 0.5 after 0 sets the
                    // divider to half opacity and passes 0.5 with the color to
                    // FormatUtils.withAlpha for the bar background.
                    titleAlpha = targetAlpha
                    binding.dividerView.setAlpha(titleAlpha)
                    val color =
                        ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_transparent_1C1E22)
                    binding.tagSegment.setBackgroundColor(
                        FormatUtils.withAlpha(
                            titleAlpha,
                            color
                        )
                    )
                }
                data.containsKey("tag") -> {
                    if (data.getString("tag").equals("refresh")) {
                        sharedViewModel.loadTags()
                    }
                }
                // New or edited posts always go to the community tab's fragment, whichever tab is
                // selected.
                data.containsKey("newPost") || data.containsKey("editPost") -> {
                    val tabFragment = getTabFragment(findTabPosition(CommunityTabIndex.TAB_COM.index))
                    if (tabFragment != null) {
                        tabFragment.receiveMessage(data)
                    }
                }
                // Video posts go to both the video tab's fragment and the community tab's
                // fragment.
                data.containsKey("newPostVideo") -> {
                    val tabFragment = getTabFragment(findTabPosition(CommunityTabIndex.TAB_VIDEO.index))
                    if (tabFragment != null) {
                        tabFragment.receiveMessage(data)
                    }
                    val tabFragment1 = getTabFragment(findTabPosition(CommunityTabIndex.TAB_COM.index))
                    if(tabFragment1 != null) {
                        tabFragment1.receiveMessage(data)
                    }
                }
                else -> {
                    // In the fallback case, the selected tab's fragment receives the bundle, and
                    // the helper may restore state from it.
                    val tabFragment = getTabFragment(selectedPosition)
                    if (tabFragment != null) {
                        tabFragment.receiveMessage(data)
                    }
                    sendHelper?.restoreState(data)
                }
            }
        }
    }

    /**
     * The group tab shows the root layout and divider and uses the transparent-named background,
     * while other tabs hide both. Children are told the page is visible only on non-group tabs.
     */
    fun updateTabBarStyle() {
        val currentIndex = getCurrentTabIndex()
        val isCircleFragment = (currentIndex == CommunityTabIndex.TAB_GROUP.index)
        sendPageVisible(!isCircleFragment)

        if (isCircleFragment) {
            binding.rootLayout.visibility = View.VISIBLE
            binding.tagSegment.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    com.rentetia.ui.R.color.dn_transparent_1C1E22
                )
            )
            binding.dividerView.visibility = View.VISIBLE
        } else {
            binding.rootLayout.visibility = View.GONE
            binding.tagSegment.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    com.rentetia.ui.R.color.dn_white_1C1E22
                )
            )
            binding.dividerView.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return com.rentetia.m.group.R.layout.m_group_fragment_circle_page
    }

    /**
     * Returns the lazily inflated binding root instead of inflating into the given container.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    /**
     * For the 12199 code that was passed to SendContentHelper: on success, the result extras (or
     * an empty bundle) go to the community tab's fragment. Nothing happens once the fragment is
     * detached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 发布新帖的请求码
            12199 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (context == null) return
                    val tabFragment = getTabFragment(findTabPosition(CommunityTabIndex.TAB_COM.index))
                    if (tabFragment != null) {
                        tabFragment.receiveMessage(data?.getExtras() ?: Bundle())
                    }
                }
            }

            // Replays the click recorded by the login callback only on success; a cancelled login
            // leaves pendingClickType set until the next successful result.
            sendRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    pendingClickType?.let { clickType ->
                        sendHelper?.handleClick(clickType)
                    }
                    pendingClickType = null
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Releases the helper together with the view; getSendContentHelper rebuilds it on its next
     * call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        sendHelper?.release()
        sendHelper = null
    }

    /**
     * Forwards the hidden change to every child fragment and broadcasts page visibility; stay-time
     * tracking runs only while the fragment is resumed and visible to the user.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        childFragmentManager.fragments.forEach { fragment ->
            fragment.onHiddenChanged(hidden)
        }
        sendPageVisible(!hidden)

        if (isResumed && userVisibleHint) {
            trackVisibility(!hidden)
        }
    }

    /**
     * Starts tracking only when the fragment is user-visible and not hidden, matching the checks
     * in onHiddenChanged and setUserVisibleHint.
     */
    override fun onResume() {
        super.onResume()
        resumeFlag = true
        if (userVisibleHint && !isHidden) {
            trackVisibility(true)
        }
    }

    /**
     * Reports the current tab's stay time when the fragment stops while still visible; no
     * StayTimeTracker report is sent here.
     */
    override fun onStop() {
        super.onStop()
        if(!isVisible) return
        var ms = System.currentTimeMillis() - (tabSelectTime ?: 0)
        AnalyticsTracker.instance
            .trackCommunityTabStay("${binding.tagSegment.selectedIndex + 1}", "$ms")
    }

    /**
     * Visibility-hint changes are counted only while the fragment is resumed and not hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isResumed && !isHidden) {
            trackVisibility(isVisibleToUser)
        }
    }

}
