/*
 * Runs a keyword search over one user's zone, where the user comes from the launching intent. The
 * first non-empty search builds the tab list, fills the tab segment and hands the same list to the
 * ViewPager2 adapter, whose fragments read the current keyword when they are created. Later
 * searches send the keyword to the fragments already attached, as fragment results keyed by each
 * fragment's tag. Tab switches and repeat searches are reported through UserStateManager with a
 * code derived from the current tab. The `tabs` list is shared by setupTabs, the adapter and
 * getTabCode, so setupTabs must fill it before refreshTabAdapter runs.
 */
package com.rentetia.sdprinter.module.izone.model

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.rentetia.account.model.UserInfoBean
import com.rentetia.baselibrary.base.AbsArouterFragment
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment2
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.modulemodel.module.minestorage.collection.CollectListType
import com.rentetia.modulemodel.module.minestorage.collection.ModelCollectedListFragment
import com.rentetia.modulemodel.module.minestorage.shared.ModelSharedListFragment
import com.rentetia.modulemodel.module.topic.TopicListFragment
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.izone.IZoneActivity
import unnamed.ActivityHelper
import unnamed.ActivityModelSearchBinding
import unnamed.AppState
import unnamed.GroupRouter
import unnamed.DensityUtils
import unnamed.LoginChecker
import com.didi.drouter.api.DRouter
import unnamed.UserStateManager
import unnamed.ViewClickUtils

class ModelSearchActivity : BaseActivity() {
    companion object Launcher {
        /**
         * Stores the user under "userInfo", the key the lazy userInfo property reads back; no
         * "tabIndex" extra is set here, so initView falls back to "model".
         */
        fun launch(context: Activity, userInfoBean: UserInfoBean) {
            val intent = Intent(context, ModelSearchActivity::class.java)
            intent.putExtra("userInfo", userInfoBean)
            context.startActivity(intent)
        }
    }

    /**
     * Position in `tabs` of the selected tab; getTabCode indexes `tabs` with it, so it must stay
     * within the list's range.
     */
    private var currentTab = 0
    /**
     * Set to the clock time of each accepted search; compared with lastReportedTime so that a tab
     * selection is reported at most once per search and tab.
     */
    private var searchTime = 0L
    private var lastReportedTime: Long = 0L

    /**
     * Null when the extra is missing or is not a UserInfoBean; callers then use 0L as the user id.
     */
    val userInfo: UserInfoBean? by lazy {
        intent.getSerializableExtra("userInfo") as? UserInfoBean
    }
    /**
     * Trimmed text of the last non-empty search, read by createFragment at the moment a page's
     * fragment is built.
     */
    private var keyword: String = ""
    val binding: ActivityModelSearchBinding by lazy { ActivityModelSearchBinding.inflate(layoutInflater) }
    /**
     * The same ArrayList instance is passed to TabPagerAdapter, so clearing and refilling it in
     * setupTabs changes what the adapter sees.
     */
    private val tabs = arrayListOf<IZoneActivity.TAB>()
    private var initTab = "model"
    /**
     * One shared instance is given to the content and circle fragments; its onResult ignores every
     * bundle.
     */
    val fragmentCallback by lazy { FragmentArgsCallback() }

    class FragmentArgsCallback : AbsArouterFragment.BundleCallback {
        override fun onResult(bundle: Bundle) {
            // 普通实现：不做任何处理
        }
    }

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun usesTitleBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return 2131492930
    }

    override fun initView() {
        // Only "model", "post" and "group" have meaning in selectTabByTag; any other value, or a
        // missing extra, selects position 0.
        initTab = intent.getStringExtra("tabIndex") ?: "model"
        ViewClickUtils.setOnThrottleClick(binding.ivBack, action = this::onBackClicked)

        setSearching(isSearching = false)
        if (ActivityHelper.isImmersiveSupported()) {
            // Sizes the spacer view to the status bar so content sits below it when the layout is
            // drawn edge to edge.
            binding.statusBarView.layoutParams.height = ActivityHelper.getStatusBarHeight(this)
        }

        binding.searchBar.searchHintText.hint = resources.getText(R.string.search_input_hint_model)
        binding.searchBar.searchContainer.setBackgroundResource(com.rentetia.libdialog.R.drawable.sl_corner_31_bg)

        ViewClickUtils.setOnThrottleClick(binding.searchBar.ivClear, action = this::onClearClicked)

        ViewClickUtils.setOnThrottleClick(binding.searchBar.tvSearch, action = this::onSearchClicked)

        binding.searchBar.searchHintText.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            onEditorAction(v, actionId, event)
        }

        setupTabSegment()
        // Swiping is off, so pages change only through the tab segment and its selection listener.
        binding.viewPager.isUserInputEnabled = false
        // 相邻页面提前加载
        binding.viewPager.offscreenPageLimit = 3
        // The list is still empty here, so the pager shows no pages until the first search fills
        // `tabs`.
        binding.viewPager.adapter = TabPagerAdapter(this, tabs)

        val tempEditText = binding.searchBar.searchHintText

        tempEditText.addTextChangedListener(searchWatcher)

        focusEditText(tempEditText)

        // 延迟再次获取焦点并显示键盘
        tempEditText.postDelayed({
            focusAndShowKeyboard(tempEditText)
        }, 500)
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(v as AppCompatEditText)
            return true
        }
        return false
    }

    override fun onBackPressed() {
        finishIfGuest()
    }

    override fun onDestroy() {
        // The listeners are detached before super.onDestroy so the watcher cannot run against this
        // activity's views once it is being destroyed.
        AppState.release()
        binding.searchBar.searchHintText.removeTextChangedListener(searchWatcher)
        binding.searchBar.searchHintText.setOnEditorActionListener(null)
        super.onDestroy()
    }

    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // The clear button is shown only while there is text.
            val isEmpty = TextUtils.isEmpty(s.toString())
            binding.searchBar.ivClear.visibility = if (isEmpty) View.GONE else View.VISIBLE
            // 超过 30 个字符时恢复为上一次的输入
            if (s.toString().length > 30) {
                binding.searchBar.searchHintText.setText(searchText)
            } else {
                searchText = s.toString()
            }
        }
    }

    /**
     * Last text of at most 30 characters that the watcher accepted.
     */
    private var searchText = ""

    /**
     * 初始化 Tab 栏及切换监听
     */
    private fun setupTabSegment() {
        binding.tabSegment.apply {
            attachViewPager(binding.viewPager, false)

            // 设置模式
            setMode(0)

            // 设置指示器
            setHasIndicator(true)
            setIndicatorWidthAdjustContent(true)
            setIndicatorExtraWidth(DensityUtils.dp2px(43f))
            setIndicatorDrawable(
                ContextCompat.getDrawable(
                    this@ModelSearchActivity,
                    R.drawable.actionbar_indicator
                )
            )

            // 设置颜色
            setDefaultNormalColor(
                ContextCompat.getColor(
                    this@ModelSearchActivity,
                    com.rentetia.libutils.R.color.yt_panel_button_text_color
                )
            )
            setDefaultSelectedColor(
                ContextCompat.getColor(
                    this@ModelSearchActivity,
                    com.rentetia.libutils.R.color.yt_high_light_text_color
                )
            )

            // 设置字体大小
            setTabTextSize(DensityUtils.dp2px(15f))

            // 设置 tab 间距（滚动模式下使用）
            setItemSpaceInScrollMode(DensityUtils.dp2px(30f))

            // 设置自定义 TypefaceProvider
            setTypefaceProvider(BoldTypefaceProvider())

            addOnTabSelectedListener(object : QMUISmoothTagSegment2.TabSelectedListener {
                override fun onDoubleTap(index: Int) {

                }

                override fun onTabReselected(index: Int) {

                }

                override fun onTabSelected(
                    index: Int
                ) {
                    // Recolors every tab's custom text view, because the custom views are not
                    // recolored by the segment's own normal and selected colors.
                    updateTabColors(index, adapter.views.size)
                    // 同一次搜索内重复选中同一 Tab 时不重复上报
                    if (searchTime != lastReportedTime || currentTab != index) {
                        currentTab = index
                        lastReportedTime = searchTime
                        UserStateManager.report(
                            iKey = "others_page_search",
                            blockId = getTabCode(),
                            fromPath = "1"
                        )
                    } else {
                        currentTab = index
                    }
                }

                override fun onTabUnselected(index: Int) {

                }
            })

            LogUtils.e("Zone_index_step_3")
        }
    }

    /**
     * 更新 Tab 文字颜色
     */
    private fun updateTabColors(
        selectedIndex: Int,
        tabCount: Int
    ) {
        val normalColor = ContextCompat.getColor(
            this,
            2131101524
        )

        val selectedColor = ContextCompat.getColor(
            this,
            com.rentetia.libutils.R.color.yt_high_light_text_color
        )

        // 遍历所有 Tab，更新 TextView 颜色
        for (i in 0 until tabCount) {
            // Each tab is expected to carry, at index 0, a custom view containing R.id.tabText,
            // which is how createTabView builds it.
            val item = binding.tabSegment.getTabItem(i)
            val itemView = item.getCustomViews()[0]
            val textView = itemView.findViewById<AppCompatTextView>(R.id.tabText)
            if (selectedIndex == i) {
                textView.setTextColor(selectedColor)
            } else {
                textView.setTextColor(normalColor)
            }
        }
    }

    /**
     * 自定义 TypefaceProvider，让所有 Tab 文字都加粗
     */
    class BoldTypefaceProvider : QMUISmoothTagSegment2.TypefaceProvider {
        override fun getTypeface(): Typeface {
            return Typeface.DEFAULT_BOLD
        }

        override fun isNormalTabBold(): Boolean {
            return true
        }

        override fun isSelectedTabBold(): Boolean {
            return true
        }
    }

    /**
     * The back button and the system back key both go through finishIfGuest.
     */
    private fun onBackClicked(it: AppCompatImageView) {
        finishIfGuest()
    }

    private fun onClearClicked(it: AppCompatImageView) {
        // Setting "" runs the watcher, which hides the clear button and sets searchText to "".
        binding.searchBar.searchHintText.setText("")
    }

    private fun onSearchClicked(it: AppCompatTextView) {
        performSearch(binding.searchBar.searchHintText)
    }

    fun performSearch(searchInput: AppCompatEditText) {
        // Text made only of spaces trims to empty and starts no search.
        keyword = searchInput.text.toString().trim()

        if (!TextUtils.isEmpty(keyword)) {
            KeyboardUtils.hideSoftInputFromView(searchInput)
            setSearching(isSearching = true)
            searchTime = System.currentTimeMillis()
            val tabAdapter = binding.viewPager.adapter as? TabPagerAdapter
            // No adapter, or an adapter with no tabs, means this is the first search. The tabs are
            // built and the adapter refreshed, so the new fragments pick up `keyword` when they
            // are created.
            if (tabAdapter?.tabs.isNullOrEmpty()) {
                setupTabs(userInfo)
                refreshTabAdapter()
            } else {
                // On later searches every attached fragment gets a result under its own tag (or ""
                // if it has none) carrying "keyword". Only fragments listening on that key receive
                // it.
                val fragments = supportFragmentManager.fragments
                fragments.forEach { fragment ->
                    val tag = fragment.tag ?: ""
                    val bundle = Bundle().apply {
                        putString("keyword", keyword)
                    }
                    supportFragmentManager.setFragmentResult(tag, bundle)
                }
                // Only this later-search branch reports the search directly; the first-search
                // branch makes no report here.
                UserStateManager.report(
                    iKey = "others_page_search",
                    blockId = getTabCode(),
                    fromPath = "1"
                )
            }
        }
    }

    private fun refreshTabAdapter() {
        (binding.viewPager.adapter as? TabPagerAdapter)?.apply {
            // Points the adapter at the activity's list (the same instance) and makes ViewPager2
            // ask again for the count and item ids.
            this.tabs = this@ModelSearchActivity.tabs
            notifyDataSetChanged()
        }
    }

    fun setSearching(
        isSearching: Boolean
    ) {
    }

    /**
     * 根据用户信息初始化 Tab 列表
     */
    fun setupTabs(userInfo: UserInfoBean?) {
        // Tab order is MODEL, then COLLECT if isCollectionPrivate allows it, then TOPIC if
        // thematicCount is neither null nor 0, then CONTENT. For example, the owner with a visible
        // collection and thematicCount 0 gets [MODEL, COLLECT, CONTENT]. CIRCLE is never added
        // here.
        tabs.clear()
        val newTabs =
            mutableListOf<IZoneActivity.TAB>().apply {
                add(IZoneActivity.TAB.MODEL)
                if (isCollectionPrivate(userInfo)) {
                    add(IZoneActivity.TAB.COLLECT)
                }
                userInfo?.thematicCount?.takeIf { it != 0L }?.let {
                    add(IZoneActivity.TAB.TOPIC)
                }
                add(IZoneActivity.TAB.CONTENT)
            }
        tabs.addAll(newTabs)
        binding.tabSegment.apply {
            clearTabs()
            newTabs.forEach { tab ->
                when (tab) {
                    IZoneActivity.TAB.MODEL -> {
                        val modelTitle = resources.getString(R.string.model_model)
                        val tabView = createTabView(
                            modelTitle,
                            "",
                            tab.tag
                        )
                        this.addTab(tabView)
                    }
                    IZoneActivity.TAB.COLLECT -> {
                        val collectTitle = resources.getString(R.string.my_collect_model)
                        val tabView = createTabView(
                            collectTitle,
                            "",
                            tab.tag
                        )
                        this.addTab(tabView)
                    }
                    IZoneActivity.TAB.TOPIC -> {
                        val topicTitle = resources.getString(R.string.tvTopic)
                        val tabView =
                            createTabView(
                                topicTitle,
                                "",
                                tab.tag
                            )
                        this.addTab(tabView)
                    }
                    IZoneActivity.TAB.CONTENT -> {
                        val contentTitle = resources.getString(R.string.tvContent)
                        val tabView =
                            createTabView(contentTitle, "", tab.tag)
                        this.addTab(tabView)
                    }
                    else -> {}
                }
            }

            // Makes the segment lay out the tabs that were just added.
            this.notifyDataChanged()
        }
        // adapter 已在 initViews 中创建，这里只初始化 Tab 列表
        selectTabByTag(initTab)
    }

    /**
     * 创建标签视图
     *
     * @param title 主标题文本（如"模型"）
     * @param count 数字（可为空字符串）
     * @param tag Tab 标签
     * @return 已构建的 Tab 布局视图
     */
    private fun createTabView(
        title: String,
        count: String,
        tag: String
    ): QMUISmoothTagSegment2.Tab {
        // 加载 Tab 布局
        val tabView = LayoutInflater.from(this).inflate(R.layout.item_tab, null)
        val textView = tabView.findViewById<AppCompatTextView>(R.id.tabText)
        // 构建最终文本
        textView.text = buildTabTitle(title, count)
        // The tab's tag is kept on its custom view.
        tabView.tag = tag
        // The tab gets no icons and an empty label; its visible text comes only from the custom
        // view.
        val tab = QMUISmoothTagSegment2.Tab(null, null, "", false)
        tab.setGravity(Gravity.CENTER)
        tab.setCustomView(tabView)
        return tab
    }

    /**
     * 根据标题和次标题构建 SpannableString
     *
     * @param title 主标题文本
     * @param count 次标题文本（可为空字符串）
     * @return 构建好的 CharSequence
     */
    private fun buildTabTitle(
        title: String,
        count: String
    ): CharSequence {
        // 如果次标题为空，直接返回主标题文本
        if (count.isBlank()) {
            // Every caller here passes "" as count, so tabs show the plain title.
            return title
        }

        // 拼接完整文本：title + " " + count
        val fullText = "$title $count"
        val spannableString = SpannableString(fullText)

        // 计算次标题的起始位置（title + " " 的长度）
        val countStart = title.length + 1 // +1 for the space
        val countEnd = countStart + count.length

        // 将次标题部分设置为小号字体
        spannableString.setSpan(
            AbsoluteSizeSpan(
                12,
                true
            ),
            countStart,
            countEnd,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 判断收藏是否可见
     */
    private fun isCollectionPrivate(userInfo: UserInfoBean?): Boolean {
        // Returns true when the COLLECT tab should be shown. A null user is checked as id 0L. When
        // the current user is the owner, the tab shows unless their own privacy settings mark the
        // collection private. Otherwise, or when the owner's collection is private, the answer
        // comes from the viewed user's privacySettingsTiny, where a missing value counts as
        // visible. A null user or user id 0 gives false.
        val isOwner = LoginChecker.isCurrentUser(userInfo?.userId ?: 0L)
        if (isOwner) {
            val privacySettings = LoginConstant.getPrivacySettings()
            // 自己查看时，只要没有隐藏收藏就显示
            if (privacySettings?.modelCollectionPrivate != true) {
                return true
            }
        }

        // 他人查看时，检查其隐私设置
        if (userInfo != null && userInfo.userId != 0L) {
            return userInfo.privacySettingsTiny?.modelCollectionPrivate != true
        }

        return false
    }

    /**
     * 根据标签选中对应的 Tab
     */
    private fun selectTabByTag(tag: String?) {
        // Maps tag names to fixed positions rather than looking them up in `tabs`, so the
        // resulting index depends on which optional tabs setupTabs added.
        val index = when (tag) {
            "model" -> 0
            "post" -> 1
            "group" -> 2
            else -> 0
        }
        binding.tabSegment.selectTab(index)
    }

    /**
     * 根据当前 Tab 获取对应的埋点代码
     *
     * @return 埋点代码（如 "1", "2", "3", "4", "5"）
     */
    private fun getTabCode(): String {
        // Codes: MODEL "1", COLLECT "2", CONTENT "3", CIRCLE "4", TOPIC "5", and "" for any other
        // tab.
        return when (tabs[currentTab]) {
            IZoneActivity.TAB.MODEL -> "1"
            IZoneActivity.TAB.COLLECT -> "2"
            IZoneActivity.TAB.TOPIC -> "5"
            IZoneActivity.TAB.CONTENT -> "3"
            IZoneActivity.TAB.CIRCLE -> "4"
            else -> ""
        }
    }

    private fun finishIfGuest() {
        // While AppState.isBlockingExit() is true, back presses and the back button leave the
        // screen open.
        if (AppState.isBlockingExit()) return
        finish()
    }

    private fun focusEditText(editText: EditText) {
        // Makes the field focusable, focuses it, puts the cursor after the existing text and asks
        // for the keyboard.
        editText.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            // 将光标移至末尾
            setSelection(text.toString().length)
            // 显示键盘
            KeyboardUtils.showSoftInput(this)
        }
    }

    private fun focusAndShowKeyboard(editText: AppCompatEditText) {
        editText.apply {
            // 确保可以获取焦点
            isFocusable = true

            // 请求焦点
            requestFocus()

            // 显示键盘
            KeyboardUtils.showSoftInput(this)
        }
    }

    /**
     * An inner class, so createFragment reads the activity's current userInfo, keyword and
     * fragmentCallback at the moment each page is created.
     */
    inner class TabPagerAdapter(
        val activity: BaseActivity,
        data: ArrayList<IZoneActivity.TAB>
    ) : FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {

        var tabs: ArrayList<IZoneActivity.TAB> = data

        /**
         * 根据 position 创建对应 Tab 的 Fragment
         */
        override fun createFragment(position: Int): Fragment {
            // Each fragment is built with the keyword current at creation time; keywords from
            // later searches reach it through the fragment results sent in performSearch.
            return when (tabs[position]) {
                IZoneActivity.TAB.MODEL -> {
                    // A missing user passes 0L as the id.
                    val userId = userInfo?.userId
                    ModelSharedListFragment.newInstance(
                        userId ?: 0L,
                        60,
                        keyword
                    )
                }
                IZoneActivity.TAB.CONTENT -> {
                    val userId = userInfo?.userId

                    GroupRouter.createGroupPostListFragment(activity, BlogFromType.FromMINE, userId?.toString(), keyword = keyword).apply {
                        setCallback(fragmentCallback)
                    }
                }

                IZoneActivity.TAB.COLLECT -> {
                    val userInfo = userInfo?.getSimpleUserInfo()
                    ModelCollectedListFragment.newInstance(userInfo, CollectListType.IZONE_SEARCH, keyword)
                }
                IZoneActivity.TAB.CIRCLE -> {
                    // 通过路由获取 Fragment
                    val bundle = Bundle().apply {
                        putString("pUserId", userInfo?.userId?.toString())
                        putInt("pGroupPage", 1)
                        putString("keyword", keyword)
                    }
                    var fragment: Fragment? = null
                    // The router result is used only if its callback runs before the return below
                    // and yields a BaseFragment. Otherwise an empty BaseFragment with the base
                    // layout fills the page.
                    DRouter.build("/group/circle/list")
                        .putExtras(bundle)
                        .start(this@ModelSearchActivity) { result ->
                            val rawFragment = result.getFragment()

                            // 转型为 BaseFragment 并注册回调
                            (rawFragment as? BaseFragment)?.let {
                                it.setCallback(fragmentCallback)
                                fragment = it
                            }
                        }

                    // Returns the routed fragment if the callback set it, otherwise an empty
                    // placeholder page.
                    fragment ?: object : BaseFragment() {
                        override fun getLayoutId(): Int {
                            return R.layout.yt_base_fragment
                        }
                    }
                }
                IZoneActivity.TAB.TOPIC -> {
                    TopicListFragment.newInstance(
                        TopicListFragment.TYPE.USERINFO.v,
                        keyword,
                        userInfo?.userId ?: 0L
                    )
                }
                else -> object : BaseFragment() {
                    override fun getLayoutId(): Int {
                        return R.layout.yt_base_fragment
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return tabs.size
        }

        /**
         * Ids come from the tab's tag instead of its position, so a tab keeps its fragment when
         * other tabs are inserted or removed. FragmentStateAdapter requires containsItem to agree
         * with these ids whenever getItemId is overridden.
         */
        override fun getItemId(position: Int): Long {
            // 使用 Tab 的 tag 的 hashCode 作为 ID
            return tabs[position].tag.hashCode().toLong()
        }

        override fun containsItem(itemId: Long): Boolean {
            // Uses the same hash-of-tag rule as getItemId, so ids of tabs no longer in the list
            // report false and their fragments can be removed.
            return tabs.any { it.tag.hashCode().toLong() == itemId }
        }
    }
}
