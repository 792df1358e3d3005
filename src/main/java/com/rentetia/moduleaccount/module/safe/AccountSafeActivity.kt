/*
 * Builds the account-and-security screen as one grouped list with rows for password reset,
 * optional phone binding, email binding, conditional third-party binding and account cancellation,
 * each opening another screen. The phone and email rows show the bound value read from
 * LoginConstant.userInfo and are refreshed in onActivityResult when a bind or rebind flow returns
 * RESULT_OK under the matching request code. Which rows appear, and which flow a click opens,
 * depend on AppConfig.phoneBindEnabled and the bound values at click time. A presenter is created
 * in onInitData, attached as a lifecycle observer and started, and an EventBus subscription closes
 * the screen on logout.
 */
package com.rentetia.moduleaccount.module.safe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.account.model.BindEmailFrom
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.account.cancel.CancelAccountActivity
import com.rentetia.moduleaccount.module.account.update.PswUpdateActivity
import com.rentetia.moduleaccount.module.bind.BindAccountFragment
import com.rentetia.moduleaccount.module.rebind.RebindAccountFragment
import com.rentetia.moduleaccount.module.thirty.BindThirtyAccountFragment
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.qmuiteam.qmui.widget.grouplist.setSeparatorDrawableRes
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityAccountSafeBinding
import com.rentetia.moduleaccount.module.safe.mvpcontract.AccountSafePresenter
import unnamed.AccountSafeContract
import unnamed.AccountTextFormatter
import unnamed.AppConfig
import org.greenrobot.eventbus.EventBus
import unnamed.FragmentDefaults
import unnamed.ItemAccountAccessoryBinding
import org.greenrobot.eventbus.Subscribe
import unnamed.WebNavigator
import unnamed.setThrottleClickListener

/**
 * description :账号与安全
 */
class AccountSafeActivity : BaseActivity(), AccountSafeContract.View {

    /**
     * Assigned in setupContentView; initSettingItems reads groupListView from it, so the content
     * must be set up before initView runs.
     */
    private lateinit var viewBinding: ActivityAccountSafeBinding
    /**
     * Request codes tag each launch so onActivityResult knows which row to refresh: 610 for phone
     * flows, 611 for email flows, including those started from startPasswordReset.
     */
    private val requestCodePhone = 610
    private val requestCodeEmail = 611

    /**
     * Both rows are kept so onActivityResult can find their accessory text view later;
     * phoneItemView stays null when phone binding is disabled.
     */
    private var phoneItemView: QMUICommonListItemView? = null
    private var emailItemView: QMUICommonListItemView? = null
    override lateinit var presenter: AccountSafePresenter

    override fun setupContentView() {
        // Registration happens here, when the content is set up, and is paired with the unregister
        // in onDestroy. Moving either half breaks the pairing.
        EventBus.getDefault().register(this)
        viewBinding = ActivityAccountSafeBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_account_activity_account_safe
    }

    override fun onInitData() {
        super.onInitData()
        // The presenter gets this activity as its view and is registered as a lifecycle observer
        // before start is called.
        presenter = AccountSafePresenter(this)
        addLifecycleObserver(presenter)
        presenter.start()
    }

    override fun initView() {
        initTitleBar()
        getTitleBar()?.let { toolBar ->
            toolBar.setLeftClickListener {
                finish()
            }
            toolBar.setTitle(R.string.m_account_title_security)
        }

        initSettingItems()
    }

    fun initSettingItems() {
        val updatePswView = viewBinding.groupListView.createItemView(
            resources.getString(R.string.m_account_reset_pws)
        )
        updatePswView.orientation = QMUICommonListItemView.HORIZONTAL
        updatePswView.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        // The throttled listener keeps rapid repeated taps from opening the reset flow more than
        // once.
        updatePswView.setThrottleClickListener {
            startPasswordReset()
        }

        // The phone row is built and added only when phone binding is enabled; otherwise
        // phoneItemView remains null and later phone refreshes do nothing.
        if (AppConfig.phoneBindEnabled) {
            val bindPhoneView = viewBinding.groupListView.createItemView(
                resources.getString(R.string.m_account_text_bind_phone_number)
            )
            bindPhoneView.orientation = QMUICommonListItemView.HORIZONTAL
            bindPhoneView.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM
            val binding = ItemAccountAccessoryBinding.inflate(
                LayoutInflater.from(bindPhoneView.context)
            )
            binding.arrowImage.setImageDrawable(
                QMUIResHelper.getAttrDrawable(
                    bindPhoneView.context,
                    com.qmuiteam.qmui.R.attr.qmui_common_list_item_chevron
                )
            )
            // The accessory layout's text view, id item_acount_email, is reused for the phone
            // number, and onActivityResult looks it up by that id.
            binding.itemAcountEmail.text = getPhoneText()

            bindPhoneView.addAccessoryCustomView(binding.root)
            bindPhoneView.setThrottleClickListener {
                // The bound phone is read when the row is clicked, not when it was built: an empty
                // number opens the bind fragment with bindType 1, any other value opens the rebind
                // fragment with accountType 1.
                if (LoginConstant.userInfo?.profileUserInfo?.base?.phoneNumber.isNullOrEmpty()) {
                    CommonActivity.startFromActivity(
                        this,
                        R.string.m_account_title_bind_phone,
                        BindAccountFragment::class.java,
                        Bundle().apply {
                            putInt("bindType", 1)
                        },
                        requestCodePhone
                    )
                } else {
                    CommonActivity.startFromActivity(
                        this,
                        getString(R.string.m_account_title_rebind_phone),
                        RebindAccountFragment::class.java,
                        Bundle().apply {
                            putInt("accountType", 1)
                        },
                        requestCodePhone
                    )
                }
            }
            phoneItemView = bindPhoneView
        }

        val bindEmailView = viewBinding.groupListView.createItemView(
            resources.getString(R.string.m_account_text_bind_email)
        )
        emailItemView = bindEmailView
        bindEmailView.orientation = QMUICommonListItemView.HORIZONTAL
        bindEmailView.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM

        val binding = ItemAccountAccessoryBinding.inflate(
            LayoutInflater.from(bindEmailView.context)
        )
        binding.arrowImage.setImageDrawable(
            QMUIResHelper.getAttrDrawable(
                bindEmailView.context,
                com.qmuiteam.qmui.R.attr.qmui_common_list_item_chevron
            )
        )
        binding.itemAcountEmail.text = getEmailText()

        bindEmailView.addAccessoryCustomView(binding.root)
        bindEmailView.setThrottleClickListener {
            // An empty email opens the in-app bind fragment with bindType 2 when phone binding is
            // enabled, or the web bind-email flow otherwise; a bound email opens the rebind
            // fragment with accountType 2. Every branch uses requestCodeEmail.
            if (LoginConstant.userInfo?.profileUserInfo?.base?.email.isNullOrEmpty()) {
                if (AppConfig.phoneBindEnabled) {
                    CommonActivity.startFromActivity(
                        this,
                        R.string.m_account_title_bind_email,
                        BindAccountFragment::class.java,
                        Bundle().apply {
                            putInt("bindType", 2)
                        },
                        requestCodeEmail
                    )
                } else {
                    WebNavigator.openBindEmail(
                        this,
                        BindEmailFrom.SETTING,
                        requestCodeEmail
                    )
                }
            } else {
                CommonActivity.startFromActivity(
                    this,
                    getString(R.string.m_account_title_rebind_email),
                    RebindAccountFragment::class.java,
                    Bundle().apply {
                        putInt("accountType", 2)
                    },
                    requestCodeEmail
                )
            }
        }

        val cancelAccountView = viewBinding.groupListView.createItemView(
            resources.getString(com.rentetia.baselibrary.R.string.user_text_cancel_account)
        )
        cancelAccountView.orientation = QMUICommonListItemView.HORIZONTAL
        cancelAccountView.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON

        cancelAccountView.setThrottleClickListener {
            startActivity(Intent(this, CancelAccountActivity::class.java))
        }

        // The section's row order is password reset, phone if present, email, third-party binding
        // if allowed, and account cancellation last.
        val addItemView =
            QMUIGroupListView.newSection(this)
                .addItemView(updatePswView, null)
                .setSeparatorDrawableRes(
                    com.rentetia.baselibrary.R.drawable.separator_list_item_bg_single,
                    com.rentetia.baselibrary.R.drawable.separator_list_item_bg_top,
                    com.rentetia.baselibrary.R.drawable.separator_list_item_bg_button,
                    com.rentetia.baselibrary.R.drawable.separator_list_item_bg
                )
        phoneItemView?.let {
            addItemView.addItemView(it, null)
        }

        // emailItemView was assigned above in this method, so it is non-null here, unlike
        // phoneItemView.
        addItemView.addItemView(emailItemView, null)

        //第三方绑定页面
        val thirdBindView = viewBinding.groupListView.createItemView(
            resources.getString(R.string.m_account_third_binding)
        )
        thirdBindView.orientation = QMUICommonListItemView.HORIZONTAL
        thirdBindView.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        thirdBindView.setThrottleClickListener {
            CommonActivity.startFromActivity(
                this,
                R.string.m_account_third_binding_title,
                BindThirtyAccountFragment::class.java
            )
        }
        // The third-party row is shown when AppConfig reports it available, or whenever phone
        // binding is disabled, regardless of that availability.
        if (AppConfig.isThirdPartyBindingAvailable() || !AppConfig.phoneBindEnabled) {
            addItemView.addItemView(thirdBindView, null)
        }
        //注销账号
        addItemView.addItemView(cancelAccountView, null)
            .setUseTitleViewForSectionSpace(false)
            .addTo(viewBinding.groupListView)
    }

    /**
     * Does nothing when no user info is loaded. An account with nothing bound is first sent to a
     * bind flow, phone or web email depending on AppConfig; otherwise the password update screen
     * opens.
     */
    fun startPasswordReset() {
        LoginConstant.userInfo?.let { userInfo ->
            if (userInfo.isEmptyAccount()) {
                if (AppConfig.phoneBindEnabled) {
                    CommonActivity.startFromActivity(
                        this,
                        R.string.m_account_title_bind_phone,
                        BindAccountFragment::class.java,
                        Bundle().apply {
                            putInt("bindType", 1)
                        },
                        requestCodePhone
                    )
                } else {
                    WebNavigator.openBindEmail(
                        this,
                        BindEmailFrom.SETTING,
                        requestCodeEmail
                    )
                }
            } else {
                val loginType = LoginConstant.loginTokenInfo?.type
                // Because && binds tighter than ||, login type 2 gives false and type 1 gives
                // true. Any other type, including null, depends on config: with phone binding
                // enabled, true only if a phone number exists; with it disabled, true only if the
                // email is empty. Example: type 3, phone binding off, email set gives false.
                val hasAccount = !(loginType == 2 || loginType != 1 && (
                        if (AppConfig.phoneBindEnabled)
                            userInfo.profileUserInfo.base.phoneNumber.isEmpty()
                        else
                            userInfo.profileUserInfo.base.email.isNotEmpty())
                        )
                // Strips the area code prefix when present: number 44123456 with area code 44
                // gives 123456. An empty area code matches every number and leaves it unchanged.
                val phone = if (userInfo.profileUserInfo.base.phoneNumber.startsWith(userInfo.profileUserInfo.base.phoneAreaCode)) {
                    userInfo.profileUserInfo.base.phoneNumber.substring(userInfo.profileUserInfo.base.phoneAreaCode.length)
                } else {
                    userInfo.profileUserInfo.base.phoneNumber
                }
                // Passes the stripped phone, the email and the area code separately, so the update
                // screen receives the national part of the number.
                PswUpdateActivity.start(
                    this,
                    35,
                    hasAccount,
                    phone,
                    userInfo.profileUserInfo.base.email,
                    userInfo.profileUserInfo.base.phoneAreaCode
                )
            }
        }
    }

    /**
     * Shows the unbound label when the email is null or empty, otherwise the formatter's rendering
     * of the current email.
     */
    fun getEmailText(): String {
        val userInfo = LoginConstant.userInfo
        return if (userInfo?.profileUserInfo?.base?.email.isNullOrEmpty()) {
            getString(R.string.m_account_text_unbound)
        } else {
            AccountTextFormatter.formatEmail(LoginConstant.userInfo?.profileUserInfo?.base?.email)
        }
    }

    /**
     * Returns the unbound label for a missing number. When a non-empty area code prefixes the
     * number, the result is a plus sign, the code, a space and the formatted remainder: 44123456
     * with code 44 becomes +44 followed by the formatted 123456. Otherwise the raw number is
     * returned unformatted.
     */
    fun getPhoneText(): String {
        val userInfo = LoginConstant.userInfo
        if (userInfo?.profileUserInfo?.base?.phoneNumber.isNullOrEmpty()) {
            return getString(R.string.m_account_text_unbound)
        }
        var phone = LoginConstant.userInfo?.profileUserInfo?.base?.phoneNumber!!

        val areaCode = LoginConstant.userInfo?.profileUserInfo?.base?.phoneAreaCode
        if (!areaCode.isNullOrEmpty() && phone.startsWith(areaCode)) {
            phone = "+$areaCode ${AccountTextFormatter.formatPhone(phone.substring(areaCode.length))}"
        }

        return phone
    }

    /**
     * Activity state is judged by the shared FragmentDefaults helper rather than checked here.
     */
    override fun isViewActive(): Boolean {
        return FragmentDefaults.isViewActive(this)
    }

    override fun getViewContext(): Context {
        return this
    }

    /**
     * Rows are refreshed only when the launched flow returns RESULT_OK; cancelled flows leave the
     * old text, and unknown request codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            requestCodePhone -> {
                if (resultCode == Activity.RESULT_OK) {
                    // When phone binding is disabled phoneItemView is null, so this lookup and
                    // update are skipped.
                    val phoneView = phoneItemView?.findViewById<AppCompatTextView?>(R.id.item_acount_email)
                    phoneView?.text = getPhoneText()
                }
            }

            requestCodeEmail -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The email text is formatted directly from the current user info instead of
                    // going through getEmailText.
                    val bindEmailView = emailItemView?.findViewById<AppCompatTextView?>(R.id.item_acount_email)
                    bindEmailView?.text = AccountTextFormatter.formatEmail(LoginConstant.userInfo?.profileUserInfo?.base?.email)
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy matches the registration in setupContentView, so
        // the bus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so finish can be called directly;
     * only LOGIN_OUT is acted on and other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            LoginEvent.LOGIN_OUT -> finish()
            else -> {}
        }
    }
}
