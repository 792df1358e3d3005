/*
 * Builds an about screen with a version label chosen by region, a logo chosen by build type, and
 * two QMUI grouped lists whose rows open web pages, a version-description route, an update check
 * and a flower page. initView drives the setup in order: title bar, version text, list rows, logo,
 * the update checker, then the ICP text. One AppUpgradeManager is created lazily by
 * getUpdateChecker and shared by initView, the check-version row, onActivityResult and onDestroy.
 * initListItems creates every row before it adds them to the sections; optional rows stay null
 * when their build or language condition fails and are then skipped.
 */
package com.rentetia.moduleaide.module.about

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libutils.AppUtils
import com.rentetia.moduleaide.R
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.qmuiteam.qmui.widget.grouplist.setSeparatorDrawableRes
import unnamed.ActivityAboutUsBinding
import unnamed.AnalyticsTracker
import unnamed.ApiUrlConfig
import unnamed.AppConfig as AppBuildConfig
import unnamed.DensityUtils
import unnamed.EventReporter
import unnamed.FlowerPageLauncher
import unnamed.LanguageHelper
import unnamed.FixedUrls
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.ActionListener
import unnamed.AppUpgradeManager
import unnamed.clickWithTrigger

class AboutUsActivity : BaseActivity() {

    /**
     * Filled in setupContentView; initView and the list builders read its views, so
     * setupContentView has to run before them or the lateinit access throws.
     */
    private lateinit var viewBinding: ActivityAboutUsBinding

    /**
     * Stays null until getUpdateChecker first runs; onActivityResult and onDestroy read this field
     * directly, so they do nothing with it before that.
     */
    private var updateChecker: ActionListener? = null
    private lateinit var userAgreementItem: QMUICommonListItemView
    private lateinit var privacyPolicyItem: QMUICommonListItemView
    private lateinit var contactUsItem: QMUICommonListItemView
    private lateinit var copyrightItem: QMUICommonListItemView
    /**
     * Nullable because this row is only built for the main app.
     */
    private var versionDescItem: QMUICommonListItemView? = null
    private lateinit var checkVersionItem: QMUICommonListItemView
    /**
     * Nullable because this row is only built for a non-China main app whose language is not
     * Chinese.
     */
    private var gdprItem: QMUICommonListItemView? = null

    override fun setupContentView() {
        // Inflates from this activity's LayoutInflater and makes the binding root the content
        // view.
        viewBinding = ActivityAboutUsBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_aide_activity_about_us
    }

    override fun initView() {
        initTitleBar()
        // The non-null assertion throws if initTitleBar left no title bar.
        getTitleBar()!!.apply {
            setBackgroundColor(com.rentetia.ui.R.color.transparent)
            leftBackIcon.setOnClickListener {
                finish()
            }
            titleText.setText(R.string.m_aide_text_about_us)
        }

        // The regional label comes first, then "V" and the version name; for a China build with
        // version name 2.3.0 the text is the China label followed by "V2.3.0".
        val sbVersion = StringBuilder()
        if (AppBuildConfig.isChina) {
            sbVersion.append(getString(R.string.m_aide_text_version_china))
        } else {
            sbVersion.append(getString(R.string.m_aide_text_version_world))
        }
        sbVersion.append("V").append(AppUtils.getAppVersionName())
        viewBinding.versionTv.text = sbVersion.toString()

        // list
        initListItems()

        if (AppBuildConfig.isMainApp()) {
            if (AppBuildConfig.isChina) {
                viewBinding.aboutUsLogoIv.setImageResource(com.rentetia.ui.R.mipmap.ic_app_logo_zh_big)
            } else {
                viewBinding.aboutUsLogoIv.setImageResource(com.rentetia.ui.R.mipmap.ic_app_logo_big)
            }
        } else {
            viewBinding.aboutUsLogoIv.setImageResource(com.rentetia.ui.R.mipmap.ic_app_logo_lite)
        }
        // Posting waits until the logo has been laid out, so updateVisibleRect gets the logo's
        // measured bounds instead of zero size.
        viewBinding.aboutUsLogoIv.post {
            viewBinding.debugTouchView.updateVisibleRect(viewBinding.aboutUsLogoIv)
        }
        // The first call creates the AppUpgradeManager, then passes it false once at startup.
        getUpdateChecker()?.onResult(false)
        // The ICP line is visible only in China builds; its text depends only on whether this is
        // the main app.
        viewBinding.textIcp.apply {
            visibility = if (AppBuildConfig.isChina) {
                View.VISIBLE
            } else {
                View.GONE
            }
            text = if (AppBuildConfig.isMainApp()) {
                "苏ICP备2020053111号-3A"
            } else {
                "粤ICP备16041697号-18A"
            }
        }
    }

    /**
     * A result goes to the checker only when requestCode equals the checker's state; it then
     * receives true only for RESULT_OK, and super is skipped. Other codes, or a null checker, fall
     * through to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        updateChecker?.let {
            if (requestCode == it.state) {
                getUpdateChecker()?.onResult(resultCode == Activity.RESULT_OK)
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The checker is released before super.onDestroy; this is a no-op if it was never created.
        updateChecker?.onDestroy()
        super.onDestroy()
    }

    /**
     * Creates the AppUpgradeManager on the first call and hands back the same instance afterwards.
     */
    private fun getUpdateChecker() : ActionListener? {
        if (null == updateChecker) {
            updateChecker = AppUpgradeManager(this)
        }
        return updateChecker
    }

    private fun initListItems() {

        userAgreementItem = viewBinding.groupListView
            .createItemView(resources.getString(R.string.m_aide_user_text_agreement))
            .apply {
                // Every row repeats the same styling: 50dp height converted to pixels, 15dip text,
                // horizontal layout and a chevron.
                layoutParams.height = DensityUtils.dp2px(50F)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                orientation = QMUICommonListItemView.HORIZONTAL
                accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
                clickWithTrigger {
                    // The URL is resolved at click time from region and the current language, so a
                    // language change after the screen opens is picked up.
                    val url = ApiUrlConfig.getProtocolUrl(AppBuildConfig.isChina, LanguageHelper.getLanguage())
                    val title = getString(R.string.m_aide_user_text_agreement)
                    RouteNavigator.openUrlInBrowser(
                        this@AboutUsActivity,
                        url,
                        title
                    )
                }
            }

        privacyPolicyItem = viewBinding.groupListView
            .createItemView(resources.getString(R.string.m_aide_user_text_privacy_policy))
            .apply {
                layoutParams.height = DensityUtils.dp2px(50F)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                orientation = QMUICommonListItemView.HORIZONTAL
                accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
                clickWithTrigger {
                    // The privacy URL takes no region or language arguments, and the title string
                    // comes from the account module's resources.
                    val url = FixedUrls.getPrivacyPolicyUrl()
                    val title = getString(com.rentetia.account.R.string.e_account_register_privacy_policy)
                    RouteNavigator.openUrlInBrowser(
                        this@AboutUsActivity,
                        url,
                        title
                    )
                }
            }

        // The title is kept in a local, so the row label and the opened page title are the same
        // string.
        val titleCopyRight = resources.getString(R.string.m_aide_text_title_copyright_notice)
        copyrightItem = viewBinding.groupListView.createItemView(titleCopyRight).apply {
            layoutParams.height = DensityUtils.dp2px(50F)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            clickWithTrigger {
                val url = ApiUrlConfig.getCopyrightUrl(
                    AppBuildConfig.isChina,
                    LanguageHelper.getLanguage()
                )
                RouteNavigator.openUrlInBrowser(this@AboutUsActivity, url, titleCopyRight)
            }
        }

        val title = resources.getString(R.string.m_aide_text_contact_us)
        contactUsItem = viewBinding.groupListView.createItemView(title).apply {
            layoutParams.height = DensityUtils.dp2px(50F)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            orientation = QMUICommonListItemView.HORIZONTAL
            accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            clickWithTrigger {
                val url = ApiUrlConfig.getContactUsUrl(AppBuildConfig.isChina, LanguageHelper.getLanguage())
                RouteNavigator.openUrlInBrowser(
                    this@AboutUsActivity,
                    url,
                    title
                )
            }
        }

        if (AppBuildConfig.isMainApp()) {
            val versionDescTitle = getString(R.string.m_aide_version_desc)
            versionDescItem = viewBinding.groupListView.createItemView(versionDescTitle).apply {
                layoutParams.height = DensityUtils.dp2px(50F)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                orientation = QMUICommonListItemView.HORIZONTAL
                accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
                clickWithTrigger {
                    // The route path and title go through CommonActivity.Launcher only to produce
                    // intent extras. Those extras are forwarded to "/common/activity", with an
                    // empty bundle if there are none.
                    val targetRoutePath = "/group/versionPost"
                    val extras = CommonActivity.Launcher.buildIntent(versionDescTitle, targetRoutePath, null).extras
                    val bundle = extras ?: Bundle.EMPTY
                    // putExtras on the built request is asserted non-null when passed to
                    // routeWithLogin.
                    val postcard = DRouter.build("/common/activity").putExtras(bundle)
                    // A request code of -1 and requestLogin false are passed, so this route asks
                    // for neither a result nor a login.
                    RouteNavigator.routeWithLogin(
                        context,
                        postcard!!,
                        requestCode = -1,
                        requestLogin = false
                    )
                }
            }
        }

        checkVersionItem = viewBinding.groupListView
            .createItemView(resources.getString(R.string.m_aide_text_check_version))
            .apply {
                layoutParams.height = DensityUtils.dp2px(50F)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                orientation = QMUICommonListItemView.HORIZONTAL
                accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
                clickWithTrigger {
                    // Asks the shared checker for a user-started check; it creates the checker if
                    // initView has not already done so.
                    getUpdateChecker()?.onUserChange(true)
                }
            }

        // All three conditions must hold: a non-China build, a non-Chinese language and the main
        // app.
        if (!AppBuildConfig.isChina &&
            !LanguageHelper.isChineseLanguage() &&
            AppBuildConfig.isMainApp()) {
            gdprItem = viewBinding.groupListView
                .createItemView("GDPR (EU)")
                .apply {
                    layoutParams.height = DensityUtils.dp2px(50F)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    orientation = QMUICommonListItemView.HORIZONTAL
                    accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
                    clickWithTrigger {
                        RouteNavigator.openUrlInBrowser(
                            this@AboutUsActivity,
                            ApiUrlConfig.getGdprUrl(false) +
                                "?lang=0",
                            "GDPR (EU)"
                        )
                    }
                }
        }

        // The four separator drawables are passed in single, top, bottom and middle order. The
        // apply blocks insert optional rows mid-chain without breaking the builder, and the
        // section is attached to groupListView with title-view spacing off.
        QMUIGroupListView.newSection(this)
            .setSeparatorDrawableRes(com.rentetia.baselibrary.R.drawable.separator_list_item_bg_single,
                com.rentetia.baselibrary.R.drawable.separator_list_item_bg_top,
                com.rentetia.baselibrary.R.drawable.separator_list_item_bg_button,
                com.rentetia.baselibrary.R.drawable.separator_list_item_bg)
            .addItemView(userAgreementItem, null)
            .addItemView(privacyPolicyItem, null)
            .addItemView(contactUsItem, null)
            .addItemView(copyrightItem, null)
            .apply {
                versionDescItem?.let {
                    addItemView(it, null)
                }
            }
            .addItemView(checkVersionItem, null)
            .apply {
                gdprItem?.let {
                    addItemView(it, null)
                }
            }
            .setUseTitleViewForSectionSpace(false)
            .addTo(viewBinding.groupListView)

        // The second section has one row and is attached to moreGroupListView, with title-view
        // spacing turned on.
        QMUIGroupListView.newSection(this)
            .setSeparatorDrawableRes(com.rentetia.baselibrary.R.drawable.separator_list_item_bg_single,
                com.rentetia.baselibrary.R.drawable.separator_list_item_bg_top,
                com.rentetia.baselibrary.R.drawable.separator_list_item_bg_button,
                com.rentetia.baselibrary.R.drawable.separator_list_item_bg
            )
            .addItemView(
                viewBinding.moreGroupListView
                    .createItemView(getString(R.string.m_aide_text_my_more_action_flower))
                    .apply {
                        layoutParams.height = DensityUtils.dp2px(50f)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                        orientation = QMUICommonListItemView.HORIZONTAL
                        accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
                        clickWithTrigger {
                            // A click does three things in order: it tracks an analytics event,
                            // reports a score for this activity, and then launches the flower
                            // page.
                            AnalyticsTracker.instance.trackEvent("35")
                            EventReporter.getInstance().reportScore(this@AboutUsActivity)
                            val launcher = FlowerPageLauncher(this@AboutUsActivity)
                            launcher.launch()
                        }
                    }, null)
            .setUseTitleViewForSectionSpace(true)
            .addTo(viewBinding.moreGroupListView)

    }
}
