/*
 * Hosts the app's bottom-tab home screen, switching between home, print, community and "my"
 * fragments and opening the mall tab as a separate page. Tab taps reach the navigation view's
 * listener, which calls selectTabAt and selectTab to find or create the fragment, switch to it,
 * log analytics and pass any pending tab extras through showTab. The initial tab comes from
 * resolveInitialTab, which checks the intent extra, then the restored index, then the user's saved
 * start-page preference. Login and logout events, activity results and resume checks control the
 * gift-pack and login-guide banners and reset per-user state. pendingTabIndex and pendingTabExtras
 * are shared state: they are set in one callback and used up in a later one.
 */
package com.rentetia.sdprinter.module.home

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.baselibrary.events.InviteFriendsEvent
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.events.TabMsgEvent
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.baselibrary.weight.HomeNavigationView
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.module.storage.CirclePageFragment
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.homepage.HomePageFragment3
import com.rentetia.sdprinter.module.printpage.PrintHomeFragment2
import com.rentetia.sdprinter.module.setting.MainPageSettingActivity
import com.rentetia.sdprinter.module.user.Mine2Fragment
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import unnamed.AnalyticsHub
import unnamed.ConfigManager
import unnamed.AppState
import unnamed.AppStateReset
import unnamed.AppConfig
import unnamed.CacheReleaser
import unnamed.DeviceInitializer
import unnamed.EventTracker
import unnamed.FixedUrls
import unnamed.GifLoader
import unnamed.JumpRouter
import unnamed.LoginChecker
import unnamed.LoginStateCleaner
import unnamed.LogoutReporter
import org.greenrobot.eventbus.Subscribe
import unnamed.MemoryCacheCleaner
import unnamed.RedDotViewModel
import unnamed.ReportScheduler
import com.didi.drouter.api.DRouter
import unnamed.ShareResultHandler
import unnamed.TabBadgeHelper
import unnamed.UserIdHolder
import unnamed.UserService
import unnamed.UserStateManager
import unnamed.ViewClickUtils
import unnamed.WebNavigator

@Router(path = "/main/home")
class MainHomeActivity : BaseHomeActivity() {

    /**
     * Cached tab fragments; selectTab fills each one on first use, from the fragment manager by
     * tag or by creating it, and they stay null until that tab is selected.
     */
    private var homePageFragment: HomePageFragment3? = null
    private var printFragment: PrintHomeFragment2? = null
    private var circleFragment: CirclePageFragment? = null
    private var mineFragment: Mine2Fragment? = null
    /**
     * Time of the last back press that only showed the quit toast; starts at 0, so the first press
     * always shows the toast.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Tab index set by a login result and applied, then reset, in onResume; INDEX_UNKNOWN means
     * nothing is pending.
     */
    private var pendingTabIndex: Int = INDEX_UNKNOWN
    /**
     * Saved in onSaveInstanceState and read back in onCreate; resolveInitialTab uses it when the
     * intent carries no tab index.
     */
    private var currentTabIndex: Int = INDEX_UNKNOWN
    // 上一个自定义 tab 下标（用于母版取消时回退）
    private var previousTabIndex: Int = 0
    // 待切换到Tab内部的参数数据
    private var pendingTabExtras: Bundle? = null

    /**
     * Supplies (tab, Boolean?) pairs that observeRedDot turns into badge dots on the navigation
     * view.
     */
    private val redDotVM: RedDotViewModel by viewModels()

    /**
     * Created lazily on first use, so the helper is only built once the print tab is selected.
     */
    private val tabHelper by lazy {
        TabBadgeHelper(this, lifecycle)
    }

    // 底部菜单项列表
    private val bottomMenuItems = ArrayList<HomeNavigationView.BottomMenuItem>()

    // Source value passed with the tab click event; 1 for the first click, 0 afterwards
    private var tabClickSource = 1
    /**
     * Maps a raw tab index to its HomeTabIndex; any index that matches no tab, including
     * INDEX_UNKNOWN, falls back to TAB_HOME.
     */
    private fun indexToTab(index: Int): HomeTabIndex = when (index) {
        HomeTabIndex.TAB_PRINT.index -> HomeTabIndex.TAB_PRINT
        HomeTabIndex.TAB_COMMUNITY.index -> HomeTabIndex.TAB_COMMUNITY
        HomeTabIndex.TAB_MY.index -> HomeTabIndex.TAB_MY
        HomeTabIndex.TAB_MALL.index -> HomeTabIndex.TAB_MALL
        else -> HomeTabIndex.TAB_HOME
    }

    /**
     * 获取总内存大小
     */
    private fun getTotalMemory(context: Context): Long {
        // Returns the device's total RAM in bytes, as reported by ActivityManager.MemoryInfo.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    /**
     * Builds the tab list in display order (home, print, optional mall, community, my), so a
     * position in the view can differ from a tab's index when the mall tab is hidden.
     */
    private fun initBottomMenu() {
        bottomMenuItems.add(
            HomeNavigationView.BottomMenuItem(
                HomeTabIndex.TAB_HOME.index,
                resources.getString(R.string.home_tab_home),
                R.mipmap.ic_home_select_4uiapp,
                "home_model.svga",
                R.mipmap.ic_home_4uiapp
            )
        )
        bottomMenuItems.add(
            HomeNavigationView.BottomMenuItem(
                HomeTabIndex.TAB_PRINT.index,
                resources.getString(R.string.home_tab_print),
                R.mipmap.ic_dayin_select_4uiapp,
                "home_dayin.svga",
                R.mipmap.ic_dayin_4uiapp
            )
        )
        // The mall item has an empty animation name, unlike the other tabs, which each name an
        // .svga file.
        if (!AppConfig.hideMallTab) {
            bottomMenuItems.add(
                HomeNavigationView.BottomMenuItem(
                    HomeTabIndex.TAB_MALL.index,
                    resources.getString(R.string.service_tab_mall),
                    R.mipmap.home_mall_tab,
                    "",
                    R.mipmap.home_mall_tab_u
                )
            )
        }
        bottomMenuItems.add(
            HomeNavigationView.BottomMenuItem(
                HomeTabIndex.TAB_COMMUNITY.index,
                resources.getString(R.string.home_tab_community),
                R.mipmap.ic_home_m_select_4uiapp,
                "home_play.svga",
                R.mipmap.ic_home_m_4uiapp
            )
        )
        bottomMenuItems.add(
            HomeNavigationView.BottomMenuItem(
                HomeTabIndex.TAB_MY.index,
                resources.getString(R.string.home_tab_my),
                R.mipmap.ic_home_my_select_4uiapp,
                "home_mine.svga",
                R.mipmap.ic_home_my_4uiapp
            )
        )

        viewBinding.navigationView.setTabSelectedListener(object : HomeNavigationView.OnTabSelectedListener {
            // previous/current are updated even on restore, so selectDefaultTabDelayed can return
            // to the tab that was showing before the mall page opened.
            override fun onTabSelected(tabIndex: Int, saveState: Boolean, fromRestore: Boolean) {
                previousTabIndex = currentTabIndex
                currentTabIndex = tabIndex
                // A restore only re-syncs the indexes; it does not rebuild fragments or log a
                // click.
                if (fromRestore) return

                selectTabAt(tabIndex, saveState)
                // Reports a one-based tab number; tabClickSource is 1 only for the first tracked
                // click and 0 for every click after it.
                EventTracker.getInstance().trackTabClick(tabIndex + 1, tabClickSource)
                tabClickSource = 0
                // Raw index 1 hides the gift banner; for other tabs it comes back only if its tag
                // holds true, which the gift-pack checks set and the close button resets to false.
                if (tabIndex == 1) {
                    viewBinding.giftPackLayout.root.visibility = View.GONE
                } else {
                    (viewBinding.giftPackLayout.root.tag as? Boolean)?.let { showGift ->
                        if (showGift) {
                            viewBinding.giftPackLayout.root.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun onTabUnselected(tabIndex: Int) {
            }

            // Tapping the tab that is already selected asks that tab's fragment to refresh instead
            // of switching.
            override fun onTabReselected(tabIndex: Int) {
                refreshTab(toTabIndex(tabIndex))
                EventTracker.getInstance().trackTabClick(tabIndex + 1, tabClickSource)
                tabClickSource = 0
            }
        })
    }

    /**
     * A bundle with a tab index becomes a tab switch; one with "animTop" and no tab index is
     * dropped; any other bundle goes to the base class.
     */
    override fun postBundleToFragments(bundle: Bundle) {
        if (bundle.containsKey(EXTRA_TAB_INDEX)) {
            viewBinding.navigationView.switchTab(bundle.getInt(EXTRA_TAB_INDEX, HomeTabIndex.TAB_HOME.index))
        } else if (!bundle.containsKey("animTop")) {
            super.postBundleToFragments(bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Share results are checked first; if the share handler takes the result, no request code
        // below is looked at.
        val handled = ShareResultHandler.handleResult(requestCode, resultCode, data)
        if (handled) {
            LogUtils.d("---  share callback")
            return
        }
        when (requestCode) {
            REQ_LOGIN -> {
                // 登录成功后切换到登录页返回的Tab
                if (resultCode == Activity.RESULT_OK && LoginChecker.isLogin()) {
                    data?.let {
                        // Stored rather than applied now; onResume switches to this tab once the
                        // activity is showing again.
                        pendingTabIndex = it.getIntExtra(EXTRA_TAB_INDEX, INDEX_UNKNOWN)
                    }
                }
            }

            REQUEST_CIRCLE_CAPTURE_CAMERA -> {
                // Camera results go to the community fragment, with an empty bundle when the
                // result has no extras; nothing happens if that fragment was never created.
                circleFragment?.receiveMessage(data?.extras ?: Bundle())
            }

            REQ_GIFT_PACK -> { // 从礼包链接页返回
                if (LoginChecker.isLogin()) {
                    // Coming back from the gift link re-checks whether the signed-in user has a
                    // gift pack, caches the user id and saves the result in the banner's tag for
                    // later tab switches.
                    lifecycleScope.launch {
                        LoginConstant.getLoginTokenInfo()?.userId?.let {
                            val isGrantThis = UserIdHolder.hasGiftPack(it)
                            UserIdHolder.cacheUserId(it)
                            viewBinding.giftPackLayout.root.visibility =
                                if (isGrantThis) View.VISIBLE else View.GONE
                            viewBinding.giftPackLayout.root.tag = isGrantThis
                        }

                    }
                }
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        if (AppState.interceptBackPressed()) {
            return
        }
        // Two presses 1500 ms apart or less exit: a press at t=10000 shows the toast, and a second
        // at t=11000 (gap 1000) calls super; a second at t=12000 (gap 2000) only shows the toast
        // again.
        if (System.currentTimeMillis() - lastBackPressTime > 1500) {
            lastBackPressTime = System.currentTimeMillis()
            showToast(R.string.app_quit_tips)
        } else {
            LogUtils.e("APP_state_stop")
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Read before super.onCreate so anything run during base setup already sees the
            // restored tab; getInt gives 0 if the key is missing.
            currentTabIndex = it.getInt("mCurrentIndex")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        releaseCaches()
        // Clears the shared device list so a later instance of this screen doesn't see devices
        // left over from this one.
        BoxListDataController.getInstance().devices.clear()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventModel: LoginAboutEvent) {
        when (eventModel.eventType) {
            // Logout resets the banners, privacy settings, current task, device list and app
            // state, then tells fragments to refresh and signs out the user services.
            LoginEvent.LOGIN_OUT -> {
                updateGiftBanner()
                LoginConstant.setPrivacySettings(null)
                taskManager?.releaseCurrentTask()
                BoxListDataController.getInstance().devices.clear()
                LoginStateCleaner.clear()
                AppStateReset.reset()
                // The screen closes only when params is not a LoginOpenModeEnum or is LAUNCH;
                // other open modes keep it showing.
                if (eventModel.params !is LoginOpenModeEnum || eventModel.params == LoginOpenModeEnum.LAUNCH) {
                    finish()
                }
                postBundleToFragments(Bundle().apply {
                    putString("tag", "refresh")
                })
                UserStateManager.getInstance().onLogout()
                LogoutReporter().logout()
                GifLoader.getInstance().clear()
                DRouter.build(UserService::class.java).getService()?.logout()
                ReportScheduler.reset(0L)
            }

            LoginEvent.LOGIN -> {
                viewBinding.loginGuideLayout.root.visibility = View.GONE

                // Task scheduling waits 2 seconds after login and is skipped if the activity is
                // finishing by then.
                lifecycleScope.launch {
                    delay(2_000)
                    if (isFinishing) return@launch

                    taskManager?.scheduleTasks()
                }
                DeviceInitializer.init()
                startServicesIfForeground()
                startGCodeService()

                val userId = LoginConstant.getLoginTokenInfo()?.userId
                if (userId != null) {
                    UserStateManager.getInstance().onLogin(userId)
                }

                // The user's email and id are handed to the logout reporter only when the profile
                // base info is present.
                LoginConstant.getUserInfo()?.profileUserInfo?.base?.let {
                    val extJson = JSONObject()
                    extJson.putOpt("email", it.email)
                    extJson.putOpt("userId", it.userId)
                    LogoutReporter().setUserInfo(extJson)
                }
                initPrivacySetting(true)
                DRouter.build(UserService::class.java).getService()?.onLogin()
            }

            else -> {

            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        LogUtils.e("Share MainHome onNewIntent")
        // A "noTab" intent returns before setIntent, so getIntent keeps the old intent and no tab
        // change or file opening happens.
        if (intent.getBooleanExtra("noTab", false) == true) {
            return
        }
        // setIntent must come first, because resolveInitialTab, called from applyNewIntentTab,
        // reads the tab index and extras from getIntent.
        setIntent(intent)
        applyNewIntentTab()
        openSharedFile(intent)

    }

    override fun onResume() {
        super.onResume()
        // If contentLayout is not a ViewGroup, the rest of onResume is skipped, including the
        // pending tab and the user-change check.
        val root = viewBinding.contentLayout as? ViewGroup ?: return
        UserIdHolder.attach(root)
        val target = pendingTabIndex
        if (target != INDEX_UNKNOWN) {
            // Reset before selecting, so the pending tab is applied only once even if selection
            // leads to another resume.
            pendingTabIndex = INDEX_UNKNOWN
            selectTab(toTabIndex(target), false)
        }
        checkUserChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存现在的位置。
        outState.putInt("mCurrentIndex", currentTabIndex)
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        // 设置菜单项
        viewBinding.navigationView.getMenuAdapter().setItems(bottomMenuItems)
        // indexOfTab turns the tab index into a position in the view; -1 (tab not in the list,
        // such as the mall when it is hidden) falls back to position 0.
        val initialIndex = viewBinding.navigationView.indexOfTab(resolveInitialTab().index)
            .let { if (it == -1) 0 else it }
        currentTabIndex = initialIndex
        viewBinding.navigationView.getTabAt(initialIndex).select()
        observeRedDot()
    }

    override fun initView() {
        // Closing the login guide saves banner state 3, so updateGiftBanner, which acts only on
        // states 0 and 1, won't show it again.
        ViewClickUtils.setOnSingleClick(viewBinding.loginGuideLayout.closeIv) {
            FixedUrls.saveGiftBannerState(3)
            viewBinding.loginGuideLayout.root.visibility = View.GONE
        }
        ViewClickUtils.setOnSingleClick(viewBinding.loginGuideLayout.root) {
            LoginChecker.toLogin(this@MainHomeActivity)
        }
        super.initView()
        // The tab list and listener are set up here, before onAfterCreate hands the items to the
        // adapter and selects the first tab.
        initBottomMenu()
        ViewClickUtils.setOnSingleClick(viewBinding.giftPackLayout.closeIv) {
            viewBinding.giftPackLayout.root.visibility = View.GONE
            // Tag false keeps the gift banner hidden on later tab switches, since onTabSelected
            // only shows it when the tag is true.
            viewBinding.giftPackLayout.root.tag = false
        }
        ViewClickUtils.setOnSingleClick(viewBinding.giftPackLayout.root) {
            // The link opens only while the gift pack is running (started and not ended); the
            // result comes back under REQ_GIFT_PACK.
            GiftPacksSettings?.let { giftInfo ->
                if (!giftInfo.isEnd() && !giftInfo.notStarted()) {
                    val ltPostType = giftInfo.linkType!!
                    JumpRouter.openLink(
                        this@MainHomeActivity,
                        ltPostType,
                        giftInfo.linkUrl,
                        REQ_GIFT_PACK
                    )
                }
            }
        }

        attachEmptyFlutterFragment()
    }

    /**
     * Used after the mall opens in its own page: after 250 ms the tab that was selected before the
     * mall is selected again.
     */
    private fun selectDefaultTabDelayed() {
        lifecycleScope.launch {
            delay(250)
            viewBinding.navigationView.setCurrentTab(previousTabIndex, true)
        }
    }

    private fun applyNewIntentTab() {
        val targetTab = resolveInitialTab()
        // If the view is already on the target tab's position, only the intent's extras are passed
        // on; otherwise switchTab goes through the normal selection path.
        if (viewBinding.navigationView.currentIndex == viewBinding.navigationView.indexOfTab(targetTab.index)) {
            currentTabIndex = targetTab.index
            showTab(targetTab, pendingTabExtras)
        } else {
            viewBinding.navigationView.switchTab(targetTab.index)
        }
    }

    private fun releaseCaches() {
        MemoryCacheCleaner.release()
        CacheReleaser.release()
    }

    /**
     * Sends an Action=refresh bundle to the tab's fragment if it exists; the mall has no fragment,
     * so nothing happens for it.
     */
    private fun refreshTab(tab: HomeTabIndex) {
        when (tab) {
            HomeTabIndex.TAB_HOME -> homePageFragment?.receiveMessage(Bundle().apply {
                putString("Action", "refresh")
            })

            HomeTabIndex.TAB_PRINT -> printFragment?.receiveMessage(Bundle().apply {
                putString("Action", "refresh")
            })

            HomeTabIndex.TAB_COMMUNITY -> circleFragment?.receiveMessage(
                Bundle().apply {
                    putString("Action", "refresh")
                })

            HomeTabIndex.TAB_MY -> mineFragment?.receiveMessage(
                Bundle().apply {
                    putString("Action", "refresh")
                })

            HomeTabIndex.TAB_MALL -> {

            }
        }
    }

    /**
     * Priority: the intent's tabIndex, then the restored currentTabIndex, then the saved
     * start-page preference. As a side effect it replaces pendingTabExtras with the intent's
     * "tabExtraData" bundle, or null.
     */
    private fun resolveInitialTab(): HomeTabIndex {
        pendingTabExtras = intent.getBundleExtra("tabExtraData")
        val indexFromIntent = intent.getIntExtra(
            EXTRA_TAB_INDEX, INDEX_UNKNOWN
        )
        return if (indexFromIntent == INDEX_UNKNOWN) {
            if (currentTabIndex != INDEX_UNKNOWN) {
                indexToTab(currentTabIndex)
            } else {
                // 用户设置的启动页
                indexToTab(MainPageSettingActivity.createHomeIndexPref().getValue())
            }
        } else {
            indexToTab(indexFromIntent)
        }
    }

    /**
     * Home and community get an empty bundle when there are no extras; print gets a message only
     * when extras exist; my and mall get nothing. The pending extras are always cleared at the
     * end.
     */
    private fun showTab(tab: HomeTabIndex, extras: Bundle? = null) {
        when (tab) {
            HomeTabIndex.TAB_HOME -> homePageFragment?.receiveMessage(extras ?: Bundle())
            HomeTabIndex.TAB_PRINT -> extras?.let { printFragment?.receiveMessage(it) }
            HomeTabIndex.TAB_COMMUNITY -> circleFragment?.receiveMessage(extras ?: Bundle())
            HomeTabIndex.TAB_MY -> {

            }
            HomeTabIndex.TAB_MALL -> {

            }
        }
        pendingTabExtras = null
    }

    private fun selectTabAt(index: Int, saveState: Boolean) {
        val tabIndex = toTabIndex(index)
        selectTab(tabIndex, saveState)
    }

    /**
     * Same mapping as indexToTab: unknown indexes select TAB_HOME.
     */
    private fun toTabIndex(index: Int): HomeTabIndex = when (index) {
        HomeTabIndex.TAB_PRINT.index -> HomeTabIndex.TAB_PRINT
        HomeTabIndex.TAB_COMMUNITY.index -> HomeTabIndex.TAB_COMMUNITY
        HomeTabIndex.TAB_MY.index -> HomeTabIndex.TAB_MY
        HomeTabIndex.TAB_MALL.index -> HomeTabIndex.TAB_MALL
        else -> HomeTabIndex.TAB_HOME
    }

    /**
     * Fragment lookup order is the cached field, then the fragment manager by tag (after
     * recreation), then a new instance; a new instance clears pendingTabExtras, so the showTab
     * call at the end gets null for it.
     */
    private fun selectTab(tab: HomeTabIndex, saveState: Boolean) {
        viewBinding.navigationView.setSelectedTab(tab.index, saveState)
        val target: BaseFragment? = when (tab) {
            HomeTabIndex.TAB_HOME -> {
                applyStatusBarStyle(true)
                val tag = HomeTabIndex.TAB_HOME.tag

                homePageFragment = homePageFragment ?: (supportFragmentManager.findFragmentByTag(tag)
                    ?: HomePageFragment3.newInstance().also { pendingTabExtras = null }) as HomePageFragment3
                homePageFragment
            }

            HomeTabIndex.TAB_PRINT -> {
                applyStatusBarStyle(true)
                val tag = HomeTabIndex.TAB_PRINT.tag

                printFragment = printFragment ?: (supportFragmentManager.findFragmentByTag(tag)
                    ?: PrintHomeFragment2.newInstance().also { pendingTabExtras = null }) as PrintHomeFragment2

                tabHelper.update()
                printFragment
            }

            HomeTabIndex.TAB_COMMUNITY -> {
                applyStatusBarStyle(true)
                val tag = HomeTabIndex.TAB_COMMUNITY.tag

                // Unlike the other tabs, a new community fragment gets the pending extras copied
                // into its creation arguments before they are cleared, so it still receives them.
                circleFragment = circleFragment ?: (supportFragmentManager.findFragmentByTag(tag)
                    ?: CirclePageFragment.newInstance(
                        Bundle().apply {
                            pendingTabExtras?.let { putAll(it) }
                        }).also { pendingTabExtras = null }) as CirclePageFragment
                circleFragment
            }

            HomeTabIndex.TAB_MY -> {
                val tag = HomeTabIndex.TAB_MY.tag

                mineFragment = mineFragment ?: (supportFragmentManager.findFragmentByTag(tag)
                    ?: Mine2Fragment.newInstance().also { pendingTabExtras = null }) as Mine2Fragment
                mineFragment
            }

            // The mall opens as a separate page, returns no fragment and skips switchFragment, but
            // is still logged and passed to showTab.
            HomeTabIndex.TAB_MALL -> {
                WebNavigator.openMall(this, -1)
                // 商城在独立页面打开，稍后恢复之前选中的Tab
                selectDefaultTabDelayed()
                null
            }
        }
        target?.let { fm ->
            switchFragment(
                fm, when (tab) {
                    HomeTabIndex.TAB_HOME -> HomeTabIndex.TAB_HOME.tag
                    HomeTabIndex.TAB_PRINT -> HomeTabIndex.TAB_PRINT.tag
                    HomeTabIndex.TAB_COMMUNITY -> HomeTabIndex.TAB_COMMUNITY.tag
                    HomeTabIndex.TAB_MY -> HomeTabIndex.TAB_MY.tag
                    HomeTabIndex.TAB_MALL -> ""

                }
            )
        }
        val dataMap: MutableMap<String, Any> = HashMap()
        // Analytics codes per tab; home and mall both report 1.
        val clickType = when (tab) {
            HomeTabIndex.TAB_HOME -> 1
            HomeTabIndex.TAB_PRINT -> 2
            HomeTabIndex.TAB_COMMUNITY -> 6
            HomeTabIndex.TAB_MY -> 5
            HomeTabIndex.TAB_MALL -> 1
        }
        dataMap["click_type"] = clickType.toString()
        AnalyticsHub.getInstance()
            .onEvent(this, "bottom_tabbar_click", dataMap)

        // 把待处理的参数交给当前Tab
        showTab(tab, pendingTabExtras)
    }

    /**
     * After the base login setup, user state is initialized in a coroutine only when someone is
     * signed in.
     */
    override fun onLoginReady() {
        super.onLoginReady()
        if (LoginChecker.isLogin()) {
            lifecycleScope.launch {
                UserStateManager.getInstance().init()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventModel: TabMsgEvent) {
        // Only events for the "my" tab reload the red dot; invite-friend events below always
        // reload it.
        if (eventModel.type == HomeTabIndex.TAB_MY) {
            redDotVM.loadRedDot()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventModel: InviteFriendsEvent) {
        redDotVM.loadRedDot()
    }

    private fun observeRedDot() {
        redDotVM.getRedDotData().observe(this) {
            // The pair's first element names the tab and the second, read as a nullable Boolean,
            // sets whether its dot is shown.
            viewBinding.navigationView.setRedDot(
                it.first.index,
                it.second as Boolean?
            )
        }
    }

    private fun attachEmptyFlutterFragment() {
        // Runs only on devices with more than 4,000,000,000 bytes of total RAM; on others no empty
        // Flutter fragment is added.
        val totalMem = getTotalMemory(this)
        if (totalMem > 4_000_000_000) {
            lifecycleScope.launch {
                // After 2 seconds it stops if the activity is finishing or a Flutter fragment
                // already exists, then reuses the tagged fragment or creates an empty one.
                delay(2_000)
                if (isFinishing) return@launch
                if (getFlutterFragment() != null) return@launch
                // 先尝试获取，获取不到则创建
                val tag = "emptyFlutterFragment"
                val emptyFragment = (supportFragmentManager.findFragmentByTag(tag)
                    ?: WebNavigator.createFlutterFragment(
                        this@MainHomeActivity,
                        HashMap(),
                        ""
                    ))
                val ft = supportFragmentManager.beginTransaction()
                if (!emptyFragment.isAdded) {
                    // Added with a tag but no container, so it has no view on screen;
                    // commitAllowingStateLoss lets the commit go through even if state was saved
                    // during the delay.
                    ft.add(
                        emptyFragment, tag
                    )
                    ft.commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Reads the server config each time it is used, so it reflects the latest gift-pack settings
     * or null.
     */
    private val GiftPacksSettings
        get() = ConfigManager.getInstance().getServerConfig()?.settings?.giftPackSettings

    private fun updateGiftBanner() {
        // State 1 shows the login guide. State 0 decides once: if there is no running gift pack it
        // saves 1 and shows the guide, otherwise it saves 2. Other states leave the view
        // unchanged.
        if (FixedUrls.giftBannerState() == 1) {
            viewBinding.loginGuideLayout.root.visibility = View.VISIBLE
        } else if (FixedUrls.giftBannerState() == 0) {
            // 获取数据
            val result = ConfigManager.getInstance().getServerConfig()?.settings?.giftPackSettings
            if (result == null || result.isEnd() || result.notStarted()) {
                FixedUrls.saveGiftBannerState(1)
                viewBinding.loginGuideLayout.root.visibility = View.VISIBLE
            } else {
                FixedUrls.saveGiftBannerState(2)
            }
        }
    }

    // 检查是否切换了用户，切换后重新判断礼包banner是否显示
    private fun checkUserChanged() {
        // Logged out always hides the gift banner. Logged in, nothing is done while the cached id
        // matches the token's id; the check is repeated inside the coroutine before the gift-pack
        // lookup and caching.
        if (LoginChecker.isLogin()) {
            val localUserId = UserIdHolder.getCachedUserId()
            if (localUserId == LoginConstant.getLoginTokenInfo()?.userId) return
            lifecycleScope.launch {

                val localUserId2 = UserIdHolder.getCachedUserId()
                if (localUserId2 != LoginConstant.getLoginTokenInfo()?.userId) {
                    // If the token has no user id, the coroutine stops and the gift banner keeps
                    // its current visibility.
                    val userId = LoginConstant.getLoginTokenInfo()?.userId ?: return@launch
                    val isGrantThis = UserIdHolder.hasGiftPack(userId)
                    UserIdHolder.cacheUserId(userId)
                    viewBinding.giftPackLayout.root.visibility =
                        if (isGrantThis) View.VISIBLE else View.GONE
                    viewBinding.giftPackLayout.root.tag = isGrantThis
                }
            }
        } else {
            viewBinding.giftPackLayout.root.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Marks "no tab"; it is the default for tab-index lookups in intents and results and the
         * idle value of pendingTabIndex.
         */
        private const val INDEX_UNKNOWN = -1
        private const val REQ_LOGIN = 3
        private const val REQUEST_CIRCLE_CAPTURE_CAMERA = 12199
        private const val REQ_GIFT_PACK = 78887
        /**
         * Intent and bundle key that carries a raw tab index.
         */
        private const val EXTRA_TAB_INDEX = "tabIndex"

    }
}
