/*
 * Shows the About Us screen: it puts the app version in a text view and builds one list section of
 * five rows. Four rows open a web page with the current language added to the URL, and the fifth
 * starts a version check. A single LoadingDialog is created lazily by getDialog and shared by the
 * check started when the screen opens, the version row and onActivityResult. onDestroy releases
 * that dialog.
 */
package com.rentetia.sdprinter.module.other

import android.app.Activity
import android.content.Intent
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.libutils.AppUtils
import com.rentetia.m.h5.CommonWebActivity
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.home.debug.DebugTouchShowView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import unnamed.AppConfig
import unnamed.DensityUtils
import unnamed.LoadingDialog
import unnamed.UrlConfig
import androidx.core.content.ContextCompat
import unnamed.setSingleClick

/**
 * 关于我们页面
 */
class AboutUsActivity : BaseActivity() {
    /**
     * Created only through getDialog, so onDestroy and onActivityResult must check isInitialized
     * before reading it, or a lateinit access error is thrown.
     */
    private lateinit var dialog: LoadingDialog
    private lateinit var versionItem: QMUICommonListItemView
    private lateinit var copyrightItem: QMUICommonListItemView
    private lateinit var contactItem: QMUICommonListItemView
    private lateinit var privacyItem: QMUICommonListItemView
    private lateinit var agreementItem: QMUICommonListItemView
    /**
     * Layout that must contain aboutUsVersionIv, aboutUsListView, aboutUsLogoIv and debugView,
     * because initView and initListItems look each of these up by id.
     */
    override fun getLayoutId() = R.layout.activity_about_us

    override fun initView() {
        initTitleBar()
        // The !! relies on initTitleBar having just created the title bar; if it returns null
        // here, a NullPointerException is thrown.
        getTitleBar()!!.let {
            it.setBackgroundColorRes(R.color.transparent)
            it.getBackButton().setOnClickListener { this.finish() }
            it.getTitleView().setText(R.string.text_about_us)
        }
        //版本号
        findViewById<AppCompatTextView>(R.id.aboutUsVersionIv).text = this.getString(R.string.text_version)+": "+AppUtils.getVersionName()

        //初始化列表项
        initListItems()

        val logoView = findViewById<AppCompatImageView>(R.id.aboutUsLogoIv)
        // The post runs after layout, so the logo has real bounds when debugView copies its
        // visible rectangle from it; run earlier, the rectangle could be empty.
        logoView.post {
            val debugView = findViewById<DebugTouchShowView>(R.id.debugView)
            val logoView = findViewById<AppCompatImageView>(R.id.aboutUsLogoIv)
            debugView.updateVisibleRect(logoView)
        }
        // This is the first call to getDialog, so the shared dialog is created here; it passes
        // false, whereas onActivityResult passes whether the result was RESULT_OK.
        getDialog().checkUpdate(false)
    }
    /**
     * 初始化列表项。
     */
    private fun initListItems() {
        // 用户协议
        agreementItem = findViewById<QMUIGroupListView>(R.id.aboutUsListView)
                .createItemView(this.resources.getString(R.string.m_user_text_agreement))
                .apply {
                    // 50 dp is turned into pixels for the row height; the text colour, 15 dp text
                    // size, horizontal layout and chevron are repeated for every row, so a style
                    // change must be made in all five blocks.
                    layoutParams.height = DensityUtils.dpToPx(50.0f)
                    textView.setTextColor(ContextCompat.getColor(this@AboutUsActivity, R.color.textNormalColor))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
                    orientation = QMUICommonListItemView.HORIZONTAL
                    accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
                }
        agreementItem.setSingleClick {
            CommonWebActivity.start(
                this@AboutUsActivity,
                UrlConfig.getUserAgreementUrl() + "&lang=" + AppConfig.getLanguage(),
                getString(R.string.m_user_text_agreement)
            )
        }
        // 隐私协议
        privacyItem = findViewById<QMUIGroupListView>(R.id.aboutUsListView)
                .createItemView(this.resources.getString(R.string.m_user_text_privacy_policy))
                .apply {
                    layoutParams.height = DensityUtils.dpToPx(50.0f)
                    textView.setTextColor(ContextCompat.getColor(this@AboutUsActivity, R.color.textNormalColor))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
                    orientation = QMUICommonListItemView.HORIZONTAL
                    accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
                }
        // The web page title comes from m_account_register_privacy_policy, not from the string
        // used for the row label.
        privacyItem.setSingleClick {
            CommonWebActivity.start(
                this@AboutUsActivity,
                UrlConfig.getPrivacyPolicyUrl() + "&lang=" + AppConfig.getLanguage(),
                getString(R.string.m_account_register_privacy_policy)
            )
        }
        // 版权声明
        val title = this.resources.getString(R.string.text_title_copyright_notice)
        copyrightItem = findViewById<QMUIGroupListView>(R.id.aboutUsListView)
                .createItemView(title)
                .apply {
                    layoutParams.height = DensityUtils.dpToPx(50.0f)
                    textView.setTextColor(ContextCompat.getColor(this@AboutUsActivity, R.color.textNormalColor))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
                    orientation = QMUICommonListItemView.HORIZONTAL
                    accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
                }
        // Reuses the same title string for the row label and for the web page title.
        copyrightItem.setSingleClick {
            CommonWebActivity.start(
                this@AboutUsActivity,
                UrlConfig.getCopyrightUrl() + "?lang=" + AppConfig.getLanguage(),
                title
            )
        }
        // 联系我们
        val contactTitle = this.resources.getString(R.string.m_user_text_contact_us)
        contactItem = findViewById<QMUIGroupListView>(R.id.aboutUsListView)
            .createItemView(contactTitle)
            .apply {
                layoutParams.height = DensityUtils.dpToPx(50.0f)
                textView.setTextColor(ContextCompat.getColor(this@AboutUsActivity, R.color.textNormalColor))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
                orientation = QMUICommonListItemView.HORIZONTAL
                accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            }
        contactItem.setSingleClick {
            CommonWebActivity.start(
                this@AboutUsActivity,
                UrlConfig.getContactUsUrl() + "?lang=" + AppConfig.getLanguage(),
                contactTitle
            )
        }
        // check version
        versionItem = findViewById<QMUIGroupListView>(R.id.aboutUsListView)
            .createItemView(this.resources.getString(R.string.text_check_version))
            .apply {
                layoutParams.height = DensityUtils.dpToPx(50.0f)
                textView.setTextColor(ContextCompat.getColor(this@AboutUsActivity, R.color.textNormalColor))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)
                orientation = QMUICommonListItemView.HORIZONTAL
                accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            }
        versionItem.setSingleClick {
            // Calls checkNewVersion(true) on the shared dialog, not the checkUpdate call used at
            // startup and in onActivityResult.
            getDialog().checkNewVersion(true)
        }

        // In QMUI the drawables are given in this order: lone item, top item, bottom item, middle
        // item.
        val builder = QMUIGroupListView.newSection(this)
            .setSeparatorDrawableRes(R.drawable.separator_list_item_bg_single, R.drawable.separator_list_item_bg_top, R.drawable.separator_list_item_bg_button, R.drawable.separator_list_item_bg)
        builder.addItemView(agreementItem, null)
            .addItemView(privacyItem, null)
            .addItemView(contactItem, null)
            .addItemView(copyrightItem, null)
            .addItemView(versionItem, null)
            .setUseTitleViewForSectionSpace(false)
            .addTo(this.findViewById(R.id.aboutUsListView))
    }

    /**
     * Creates the dialog on the first call, so every later caller shares the same instance.
     */
    private fun getDialog(): LoadingDialog {
        if (!::dialog.isInitialized){
            dialog = LoadingDialog(this)
        }
        return dialog
    }

    override fun onDestroy() {
        // Releases the dialog before super.onDestroy, and only if one was ever created.
        if (::dialog.isInitialized){
            dialog.release()
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (::dialog.isInitialized) {
            // Only the request code that the dialog reports is handled here; that result is passed
            // back to checkUpdate and super is skipped, while every other result goes to super.
            if (requestCode == dialog.getRequestCode()) {
                getDialog().checkUpdate(resultCode == Activity.RESULT_OK)
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
