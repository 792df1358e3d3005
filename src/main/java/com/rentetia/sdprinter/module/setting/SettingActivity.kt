/*
 * Builds the settings screen as a QMUI grouped list in which each row opens another screen, an
 * external page or the logout confirmation. Setup runs in three steps. setupContentView inflates
 * the binding and registers with EventBus, initView builds the title bar and every list row from
 * that binding, and onInitData creates and starts the presenter. Results come back through two
 * Activity Result launchers (cache clearing and start-page choice) and through the classic
 * onActivityResult for the external-link request code. A LOGIN_OUT event or a confirmed logout
 * closes the screen, and onDestroy unregisters from EventBus and dismisses any open dialog.
 */
package com.rentetia.sdprinter.module.setting

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat

import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.moduleaccount.module.safe.AccountSafeActivity
import com.rentetia.moduleaide.module.cache.CacheClearActivity
import com.rentetia.moduleaide.module.feedback.FeedbackActivity
import com.rentetia.moduleaide.settings.dark.DarkSettingActivity
import com.rentetia.moduleaide.settings.language.LanguageSettingActivity
import com.rentetia.moduleaide.settings.privacy.PrivacySettingActivity
import com.rentetia.moduleuser.module.info.UserInfoActivity
import com.rentetia.sdprinter.R
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.qmuiteam.qmui.widget.grouplist.setSeparatorDrawableRes

import org.greenrobot.eventbus.ThreadMode

import unnamed.ActivitySettingBinding
import unnamed.AppConfig
import unnamed.MessageDialog2 as CommonDialog
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.FragmentDefaults
import unnamed.ItemChevronTextBinding
import unnamed.LanguageHelper
import unnamed.LoginChecker
import unnamed.LoginStateCleaner
import org.greenrobot.eventbus.Subscribe
import unnamed.RouterNavigator
import unnamed.ScreenUtils
import com.rentetia.sdprinter.module.setting.mvpcontract.SettingPresenter
import unnamed.SettingContract
import unnamed.UserStateManager
import unnamed.ViewClickUtils

class SettingActivity : BaseActivity(), SettingContract.View {
    /**
     * Assigned only in onInitData; onCacheClearResult calls start() on it again after a successful
     * cache clear.
     */
    override lateinit var presenter: SettingPresenter
    /**
     * Kept so setCacheSize can update the detail text later; it stays null until initListItems
     * runs, so earlier setCacheSize calls change nothing.
     */
    private var cacheSizeItem: QMUICommonListItemView? = null
    /**
     * Kept so refreshMainPageText can rewrite its detail text after the start-page screen returns;
     * null before initListItems.
     */
    private var mainPageItem: QMUICommonListItemView? = null
    /**
     * Holds the most recent logout dialog so dismissDialog and onDestroy can close it; each
     * showLogoutDialog call replaces it.
     */
    private var dialog: Dialog? = null
    lateinit var viewBinding: ActivitySettingBinding
    /**
     * Passed to RouterNavigator.startExternalLink and compared in onActivityResult to recognise
     * that result; other request codes are ignored there.
     */
    private val requestCode = 12124
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; registering later would throw.
     */
    private val cacheClearLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result -> onCacheClearResult(this, result) }
    /**
     * The callback ignores the result code, so the start-page label is re-read even when the user
     * backs out without choosing.
     */
    private val mainPageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result -> onMainPageResult(this, result) }

    // region BaseActivity methods
    fun isSwipeBackEnabled() = FragmentDefaults.isSwipeBackEnabled(this)

    override fun getActivityContext(): Context {
        return this
    }

    /**
     * Runs before initView, which dereferences viewBinding; EventBus registration here is paired
     * with unregister in onDestroy, and without it onMessageEvent would never be delivered.
     */
    override fun setupContentView() {
        viewBinding = ActivitySettingBinding.inflate(
            LayoutInflater.from(this),
        )
        setContentView(viewBinding.root)
        EventBus.getDefault().register(this)
    }

    /**
     * getTitleBar() is asserted non-null, so if initTitleBar leaves no bar this throws
     * NullPointerException instead of skipping the title setup.
     */
    override fun initView() {
        initTitleBar()
        //标题栏
        val actionBarHelper = getTitleBar()!!
        actionBarHelper.leftBackIv.setOnClickListener {
            onBackClick(this, it)
        }
        actionBarHelper.titleText.setText(R.string.setting)
        // Needs viewBinding from setupContentView, since every row is created from
        // viewBinding.groupList.
        initListItems()
    }

    /**
     * The presenter is added as a lifecycle observer before start() so it follows this activity's
     * lifecycle from its first call onward.
     */
    override fun onInitData() {
        super.onInitData()
        presenter = SettingPresenter(this)
        addLifecycleObserver(presenter)
        presenter.start()
    }
    // endregion

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Creates every row first, then places them into sections; the on-screen order follows the
     * addItemView calls, not creation order. For example, the dark-mode row is created before the
     * language row, but the language row appears above it.
     */
    private fun initListItems() {
        val itemAccountInfo = viewBinding!!.groupList.createItemView(
            resources.getString(R.string.account_manage_management),
        )
        itemAccountInfo.setOrientation(QMUICommonListItemView.HORIZONTAL)
        itemAccountInfo.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
        ViewClickUtils.setOnClick(itemAccountInfo) { openUserInfo(this, it) }

        //账户设置
        val itemAccountSafe = viewBinding!!.groupList.createItemView(
            resources.getString(R.string.account_security),
        )
        itemAccountSafe.orientation = QMUICommonListItemView.HORIZONTAL
        itemAccountSafe.setAccessoryType(
            QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON,
        )
        ViewClickUtils.setOnClick(itemAccountSafe) { openAccountSafe(this, it) }

        val itemSubscriptionPlans = viewBinding!!.groupList.createItemView(
            resources.getString(R.string.setting_subscription_plan)
        )
        itemSubscriptionPlans.orientation = QMUICommonListItemView.HORIZONTAL
        itemSubscriptionPlans.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        ViewClickUtils.setOnClick(itemSubscriptionPlans) { openSubscriptionPlans(this, it) }

        //深色模式
        val itemDarkSettings = viewBinding!!.groupList.createItemView(
            resources.getString(R.string.account_settings_dark),
        )
        itemDarkSettings.setOrientation(QMUICommonListItemView.HORIZONTAL)
        itemDarkSettings.setAccessoryType(
            QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM,
        )
        // The custom accessory combines a text label with the chevron icon, because
        // ACCESSORY_TYPE_CUSTOM replaces the built-in chevron and the row must show both the
        // current value and the arrow.
        val itemChevronTextBinding = ItemChevronTextBinding.inflate(
            LayoutInflater.from(
                itemDarkSettings.context,
            ),
        )
        itemChevronTextBinding.icon.setImageDrawable(
            QMUIResHelper.getAttrDrawable(
                itemDarkSettings.context,
                R.attr.qmui_common_list_item_chevron,
            ),
        )
        val textView: TextView = itemChevronTextBinding.text
        // Maps the night mode to a label: FOLLOW_SYSTEM or UNSPECIFIED gives follow-system, NO
        // gives light, YES gives night, and any other mode (such as AUTO_BATTERY) falls back to
        // follow-system. The label is computed only here, when the list is built.
        val mode = AppCompatDelegate.getDefaultNightMode()
        val modeText = if (mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ||
            (mode == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        ) {
            itemDarkSettings.resources.getString(
                R.string.account_settings_follow_system,
            )
        } else if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            itemDarkSettings.resources.getString(
                R.string.account_settings_light,
            )
        } else if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
            itemDarkSettings.resources.getString(
                R.string.account_settings_night,
            )
        } else {
            itemDarkSettings.resources.getString(
                R.string.account_settings_follow_system,
            )
        }
        textView.text = modeText
        itemDarkSettings.addAccessoryCustomView(itemChevronTextBinding.root)
        ViewClickUtils.setOnClick(itemDarkSettings) { openDarkSettings(this, it) }

        //选择语言
        val itemSelectLanguage = viewBinding!!.groupList.createItemView(
            resources.getString(R.string.setting_select_language),
        )
        itemSelectLanguage.orientation = QMUICommonListItemView.HORIZONTAL
        itemSelectLanguage.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM
        val bindingLang = ItemChevronTextBinding.inflate(LayoutInflater.from(itemSelectLanguage.context))
        bindingLang.icon.setImageDrawable(QMUIResHelper.getAttrDrawable(itemSelectLanguage.context, R.attr.qmui_common_list_item_chevron))
        // Shows the name of the current language; AppConfig.isDomestic is passed through to
        // getCurrentLanguage.
        bindingLang.text.text = LanguageHelper.getLanguageName(
            LanguageHelper.getCurrentLanguage(AppConfig.isDomestic),
        )
        itemSelectLanguage.addAccessoryCustomView(bindingLang.root)
        ViewClickUtils.setOnClick(itemSelectLanguage) { openLanguageSettings(this, it) }

        //订阅
        val itemSubscriptions = viewBinding!!.groupList.createItemView(
            getString(R.string.setting_subscription),
        )
        itemSubscriptions.orientation = QMUICommonListItemView.HORIZONTAL
        itemSubscriptions.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        ViewClickUtils.setOnClick(itemSubscriptions) { openSubscriptions(this, it) }

        //通用设置
        val itemGeneralSettings = viewBinding!!.groupList.createItemView(
            resources.getString(R.string.general_settings),
        )
        itemGeneralSettings.orientation = QMUICommonListItemView.HORIZONTAL
        itemGeneralSettings.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        ViewClickUtils.setOnClick(itemGeneralSettings) { openGeneralSettings(this, it) }

        //外部链接
        val externalSetting = viewBinding!!.groupList.createItemView(
            resources.getString(R.string.external_link),
        )
        externalSetting.orientation = QMUICommonListItemView.HORIZONTAL
        externalSetting.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        ViewClickUtils.setOnClick(externalSetting) { openExternalPage(this, it) }

        //隐私设置
        val itemPrivacySettings = viewBinding!!.groupList.createItemView(
            getString(R.string.account_settings_privacy),
        )
        itemPrivacySettings.orientation = QMUICommonListItemView.HORIZONTAL
        itemPrivacySettings.setAccessoryType(
            QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON,
        )
        ViewClickUtils.setOnClick(itemPrivacySettings) { openPrivacySettings(this, it) }

        // 首页启动展示
        mainPageItem = viewBinding!!.groupList.createItemView(
            resources.getString(R.string.setting_launch_screen_settings),
        )
        mainPageItem!!.orientation = QMUICommonListItemView.HORIZONTAL
        mainPageItem!!.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        // Must run after mainPageItem is assigned above, because refreshMainPageText writes
        // through mainPageItem?. and would otherwise do nothing.
        refreshMainPageText()
        ViewClickUtils.setOnClick(mainPageItem!!) { openMainPageSettings(this, it) }

        //反馈
        val itemFeedback = viewBinding!!.groupList.createItemView(
            resources.getString(R.string.account_settings_feedback),
        )
        itemFeedback.orientation = QMUICommonListItemView.HORIZONTAL
        itemFeedback.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        ViewClickUtils.setOnClick(itemFeedback) { openFeedback(this, it) }

        //清理缓存
        cacheSizeItem = viewBinding!!.groupList.createItemView(
            resources.getString(R.string.cache_clear),
        )
        cacheSizeItem!!.setOrientation(QMUICommonListItemView.HORIZONTAL)
        cacheSizeItem!!.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        // Shown until setCacheSize overwrites the detail text with a value from the contract side.
        cacheSizeItem!!.setDetailText("0KB")
        ViewClickUtils.setOnClick(cacheSizeItem!!) { openCacheClear(this, it) }

        // The four separator drawables are for a lone row, the top row, the bottom row and middle
        // rows. Only this first section passes false to setUseTitleViewForSectionSpace; every
        // later section passes true.
        val userInfoGroup = QMUIGroupListView.newSection(this)
            .setSeparatorDrawableRes(
                R.drawable.list_separator_single,
                R.drawable.list_separator_top,
                R.drawable.list_separator_bottom,
                R.drawable.list_separator_middle,
            )
            .addItemView(itemAccountInfo, null)
            .addItemView(itemAccountSafe, null)
            .addItemView(itemSubscriptionPlans, null)
            .setUseTitleViewForSectionSpace(false)
        userInfoGroup.addTo(viewBinding!!.groupList)

        val settingsGroup = QMUIGroupListView.newSection(this)
            .setSeparatorDrawableRes(
                R.drawable.list_separator_single,
                R.drawable.list_separator_top,
                R.drawable.list_separator_bottom,
                R.drawable.list_separator_middle,
            )
            .addItemView(itemSelectLanguage, null)
            .addItemView(itemDarkSettings, null)
            .addItemView(mainPageItem, null)
            .setUseTitleViewForSectionSpace(true)
        settingsGroup.addTo(viewBinding!!.groupList)

        val externalSettingGroup = QMUIGroupListView.newSection(this)
            .setSeparatorDrawableRes(
                R.drawable.list_separator_single,
                R.drawable.list_separator_top,
                R.drawable.list_separator_bottom,
                R.drawable.list_separator_middle,
            )

        // The subscriptions row is added only for non-domestic builds where subscriptions are not
        // hidden; otherwise this section starts with general settings.
        if (!AppConfig.isDomestic && !AppConfig.isSubscriptionHidden()) {
            externalSettingGroup.addItemView(itemSubscriptions, null)
        }

        externalSettingGroup.addItemView(itemGeneralSettings, null)
            .addItemView(externalSetting, null)
            .addItemView(itemPrivacySettings, null)
            .setUseTitleViewForSectionSpace(true)
        externalSettingGroup.addTo(viewBinding!!.groupList)

        val othersGroup = QMUIGroupListView.newSection(this)
            .setSeparatorDrawableRes(
                R.drawable.list_separator_single,
                R.drawable.list_separator_top,
                R.drawable.list_separator_bottom,
                R.drawable.list_separator_middle,
            )
            .addItemView(itemFeedback, null)
            .addItemView(cacheSizeItem, null)
            .setUseTitleViewForSectionSpace(true)
        othersGroup.addTo(viewBinding!!.groupList)

        // The logout row is an item with an empty title whose custom accessory is a red, centred
        // text view as wide as the screen and qb_px_44 high.
        val logoutTextView = TextView(this)
        val params = ViewGroup.LayoutParams(
            ScreenUtils.getScreenWidth(),
            logoutTextView.resources.getDimensionPixelSize(R.dimen.qb_px_44),
        )
        logoutTextView.layoutParams = params
        logoutTextView.text = logoutTextView.resources.getString(R.string.logout)
        logoutTextView.textSize = 15f
        logoutTextView.setTextColor(ContextCompat.getColor(this, R.color.C03_RED))
        logoutTextView.gravity = Gravity.CENTER
        val accountItem = viewBinding!!.groupList.createItemView("")
        // Padding and the accessory container's left margin are zeroed so the logout text spans
        // the whole row instead of being pushed right by the item's default insets.
        accountItem.setPadding(0, 0, 0, 0)
        accountItem.setAccessoryType(
            QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM,
        )
        val layoutParams = accountItem.accessoryContainerView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = 0
        accountItem.addAccessoryCustomView(logoutTextView)
        // Tapping the logout row goes through clearCache, which only opens the logout confirmation
        // dialog.
        ViewClickUtils.setOnClick(accountItem) { clearCache(this, it) }

        // The logout section is added only if the user is logged in when the list is built;
        // logging in later does not add it on this screen.
        if (LoginChecker.isLoggedIn()) {
            val accountListGroup = QMUIGroupListView.newSection(this)
                .setLeftIconSize(0, 0)
                .setSeparatorDrawableRes(
                    R.drawable.list_separator_single,
                    R.drawable.list_separator_top,
                    R.drawable.list_separator_bottom,
                    R.drawable.list_separator_middle,
                )
                .addItemView(accountItem, null)
                .setUseTitleViewForSectionSpace(true)
            accountListGroup.addTo(viewBinding!!.groupList)
        }
    }

    private fun openDarkSettings(activity: Activity, it: QMUICommonListItemView) {
        val intent = Intent()
        intent.setClass(activity, DarkSettingActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openLanguageSettings(activity: Activity, it: QMUICommonListItemView) {
        activity.startActivity(Intent(activity, LanguageSettingActivity::class.java))
    }

    /**
     * Records the click, then opens the Google Play subscriptions page through ACTION_VIEW. The
     * resolveActivity check means the tap does nothing when no installed app can handle that URI,
     * instead of throwing ActivityNotFoundException.
     */
    private fun openSubscriptions(activity: Activity, it: QMUICommonListItemView) {
        UserStateManager.track(
            eventName = "account_settings_click",
            source = "7",
        )
        val playStoreIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/account/subscriptions?package=com.rentetia.sdprinter"),
        )
        if (playStoreIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(playStoreIntent)
        }
    }

    private fun openGeneralSettings(activity: Activity, it: QMUICommonListItemView) {
        activity.startActivity(Intent(activity, GeneralSettingActivity::class.java))
    }

    /**
     * Started with requestCode so its result reaches onActivityResult rather than one of the
     * launchers.
     */
    private fun openExternalPage(activity: Activity, it: QMUICommonListItemView) {
        RouterNavigator.startExternalLink(activity, requestCode)
    }

    private fun openPrivacySettings(activity: Activity, it: QMUICommonListItemView) {
        val intent = Intent()
        intent.setClass(activity, PrivacySettingActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * Uses mainPageLauncher so that returning from the screen triggers refreshMainPageText.
     */
    private fun openMainPageSettings(activity: Activity, it: QMUICommonListItemView) {
        val intent = Intent(activity, MainPageSettingActivity::class.java)
        mainPageLauncher.launch(intent)
    }

    /**
     * Feedback opens only when checkLogin returns true; the numeric and string arguments are
     * passed on as they stand.
     */
    private fun openFeedback(activity: Activity, it: QMUICommonListItemView) {
        if (LoginChecker.checkLogin(activity, 3)) {
            FeedbackActivity.start(activity, 1, 11, "5")
        }
    }

    /**
     * Uses cacheClearLauncher; only a RESULT_OK return restarts the presenter.
     */
    private fun openCacheClear(activity: Activity, it: QMUICommonListItemView) {
        val intent = Intent(activity, CacheClearActivity::class.java)
        cacheClearLauncher.launch(intent)
    }

    private fun clearCache(activity: Activity, it: QMUICommonListItemView) {
        showLogoutDialog()
    }

    /**
     * As with account security and feedback, the screen opens only when checkLogin(activity, 3)
     * returns true.
     */
    private fun openUserInfo(activity: Activity, it: QMUICommonListItemView) {
        if (LoginChecker.checkLogin(activity, 3)) {
            val intent = Intent(activity, UserInfoActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private fun openAccountSafe(activity: Activity, it: QMUICommonListItemView) {
        if (LoginChecker.checkLogin(activity, 3)) {
            val intent = Intent(activity, AccountSafeActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Opens the member center with fromType "1", then records source "30" with EventTracker.
     */
    private fun openSubscriptionPlans(activity: Activity, it: QMUICommonListItemView) {
        RouterNavigator.openMemberCenter(activity, hashMapOf("fromType" to "1"), 1)
        EventTracker.getInstance().recordSource("30")
    }

    private fun onBackClick(activity: Activity, view: View) {
        activity.finish()
    }

    /**
     * A cancelled or failed return leaves the cache row unchanged; RESULT_OK reruns
     * presenter.start(), the same entry point used in onInitData.
     */
    private fun onCacheClearResult(activity: Activity, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.start()
        }
    }

    private fun onMainPageResult(activity: Activity, result: ActivityResult) {
        refreshMainPageText()
    }

    /**
     * The left button only dismisses. The right button dismisses, logs out in SPECIAL mode and
     * then finishes this activity. A new dialog is built on every call and stored in the field.
     */
    private fun showLogoutDialog() {
        dialog = CommonDialog(
            context = this,
            message = resources.getString(R.string.cloud_logout_confirm),
            leftClickListener = { dialog, which ->
                dialog.dismiss()
            },
            rightText = resources.getString(R.string.confirm),
            rightClickListener = { dialog, which ->
                dialog.dismiss()
                LoginChecker.logout(this, LoginOpenModeEnum.SPECIAL)
                finish()
            },
        )
        dialog?.show()
    }

    /**
     * The safe call makes this a no-op until initListItems has created cacheSizeItem.
     */
    override fun setCacheSize(sizeString: String) {
        cacheSizeItem?.detailText = sizeString
    }

    /*
     * 监听Event事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Delivered on the main thread (ThreadMode.MAIN), so finish() runs there; LOGIN_OUT closes
        // the screen and every other event type is ignored.
        when (event.eventType) {
            LoginEvent.LOGIN_OUT -> {
                finish()
            }

            else -> {}
        }
    }

    /**
     * Unregisters from EventBus so the destroyed activity gets no more events. It also dismisses
     * the dialog before super.onDestroy, because a dialog still showing when its activity is
     * destroyed leaks its window.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        dismissDialog()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the external-link request clears login state, and it does so whatever the
        // resultCode or data are.
        if (requestCode == this.requestCode) {
            LoginStateCleaner.clear()
        }
    }

    /**
     * Reads the stored start-tab index and picks a label. TAB_PRINT's index shows
     * create_tab_dynamic, TAB_COMMUNITY's index shows setting_show_at_startup_last_time, and any
     * other stored value shows setting_last_opened. For example, if the preference holds
     * TAB_PRINT.index, the row's detail reads create_tab_dynamic.
     */
    private fun refreshMainPageText() {
        val mainPageIndex = MainPageSettingActivity.createHomeIndexPref().value
        val stringId = when (mainPageIndex) {
            HomeTabIndex.TAB_PRINT.index -> R.string.create_tab_dynamic
            HomeTabIndex.TAB_COMMUNITY.index -> R.string.setting_show_at_startup_last_time
            else -> R.string.setting_last_opened
        }
        mainPageItem?.detailText = resources.getString(stringId)
    }

    /**
     * Part of the view contract and also called from onDestroy; it does nothing when no logout
     * dialog has been created.
     */
    override fun dismissDialog() {
        dialog?.dismiss()
    }

}
