package com.rentetia.moduleaccount.module.login.mvpcontract

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.moduleaccount.events.RegisterAccountEvent
import com.rentetia.moduleaccount.module.login.LoginActivity
import com.rentetia.moduleaccount.module.login.LoginBaseView
import com.rentetia.moduleaccount.module.login.LoginBaseView.LoginType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.ConfigManager
import unnamed.JumpRouter
import unnamed.LoadingDialog
import unnamed.LoadingView
import unnamed.LoginDataSource
import unnamed.LoginRouteHelper
import unnamed.LoginSourceHelper
import unnamed.FixedUrls

class LoginViewController(private val activity: LoginActivity, private val intent: Intent) :
    DefaultLifecycleObserver, LoadingView {
    val viewModel: LoginDataSource by activity.viewModels()
    lateinit var mDefaultLoginType: LoginType
        private set
    private var needRefresh = false
    private var easyLogin = false
    var loginView: LoginBaseView? = null
    private var dialog: Dialog? = null
    /**
     * Empty when the intent has no "lotteryChannel" extra.
     */
    val lotteryChannel: String
        get() = intent.getStringExtra("lotteryChannel") ?: ""

    /**
     * Runs during construction, so mDefaultLoginType is set and observers are bound before any
     * caller can read them.
     */
    init {
        initData()
    }

    private fun bindObservers() {
        viewModel.apply {
            loadingState.observe(activity) {
                // 0 hides the dialog, 1 shows the loading dialog, 2 shows the plain dialog, and
                // any other value is ignored.
                when (it) {
                    0 -> dismissDialog()
                    1 -> showLoading()
                    2 -> showDialog()
                }
            }
            toastMessage.observe(activity) {
                showToast(it.content)
            }
            accountInfo.observe(activity) { account ->
                this@LoginViewController.onAccountFilled(account!!)
            }
            refreshPage.observe(activity) { onLoginPageRefresh() }
            loginFail.observe(activity) { info ->
                this@LoginViewController.showError(info.code, info.msg)
            }
            loginSuccess.observe(activity) { info ->
                this@LoginViewController.onLoginSuccess(info.isRegister)
            }
            areaCode.observe(activity) { areaCode ->
                applyAreaCode(areaCode!!)
            }
            loginStart.observe(activity) { onLoginStart() }
            bindPage.observe(activity) { com ->
                this@LoginViewController.showMessage(com.first, com.second, com.third)
            }
            registerView.observe(activity) {
                activity.showRegisterView(it.first, it.second)
            }
        }
    }

    fun applyAreaCode(code: AreaCodeBean) {
        loginView?.onAreaCodeSelected(code)
    }

    private fun onDialogCancel(di: DialogInterface) {
        viewModel.cancelLogin()
    }

    fun finishLogin(isLoginSuccess: Boolean) {
        // Tagged with this activity's hashCode so this controller's own subscriber ignores it
        // while other login screens react.
        EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN, activity.hashCode()))
        // A successful login from source type 2 only returns RESULT_OK, with no extras and no gift
        // pack.
        if (isLoginSuccess && LoginSourceHelper.getSourceType(viewModel.loginSource) == 2) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            if (viewModel.isRouteBack) {
                LoginRouteHelper.routeBack(activity)
            } else {
                //回到原页面
                val resultIntent = Intent()
                // Hands the caller back the extras it launched this screen with.
                activity.intent.extras?.run { resultIntent.putExtras(this) }

                activity.setResult(Activity.RESULT_OK, resultIntent)
            }

            if (isLoginSuccess && AppConfig.canShowGiftPack()) {
                openGiftPackPage()
            }

            activity.finish()
        }
    }

    fun dismissDialog() {
        // A cancel listener left by showLoading would otherwise fire cancelLogin when showDialog
        // later reuses this dialog.
        dialog?.setOnCancelListener(null)
        dialog?.dismiss()
    }

    private fun initData() {
        val userInfo =
            SharePreferenceUtils(
                activity,
                "login_user_account",
                ""
            )
        val loginTypeSF = SharePreferenceUtils(
            activity, "login_type",
            1
        )
        var userName = userInfo.value
        // No saved account means a first login.
        if (userName.isBlank()) {
            //没有登录过
            mDefaultLoginType = if (AppConfig.quickLoginEnabled) LoginType.LOGIN_QUICK else LoginType.LOGIN_THIRD
        } else {
            // 使用上次的登录方式，未知方式时按快速登录开关选择
            val type = loginTypeSF.value
            mDefaultLoginType = if (type == LoginType.LOGIN_QUICK.i) {
                LoginType.LOGIN_QUICK
            } else if (type == LoginType.LOGIN_PHONE.i) {
                // With quick login off, a saved phone login becomes LOGIN_THIRD.
                if (AppConfig.quickLoginEnabled) LoginType.LOGIN_PHONE else LoginType.LOGIN_THIRD
            } else if (type == LoginType.LOGIN_EMAIL.i) {
                LoginType.LOGIN_EMAIL
            } else if (AppConfig.quickLoginEnabled) {
                LoginType.LOGIN_QUICK
            } else {
                LoginType.LOGIN_EMAIL
            }
        }

        // Easy login replaces third-party and quick login with email; phone and email stay as they
        // are.
        if (intent.getBooleanExtra("easyLogin", false)) {
            easyLogin = true
            when (mDefaultLoginType) {
                LoginType.LOGIN_THIRD -> {
                    mDefaultLoginType = LoginType.LOGIN_EMAIL
                }

                LoginType.LOGIN_QUICK -> {
                    mDefaultLoginType = LoginType.LOGIN_EMAIL
                }

                else -> {}
            }
        }

        bindObservers()
        viewModel.apply {
            initLogin(
                lotteryChannel,
                userName, userInfo,
                loginTypeSF
            )
            parseIntent(intent)
        }
    }
    val isEasyLogin: Boolean
        get() = easyLogin

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 8 ends the flow as a success; other codes go to the current login view.
            8 -> {
                finishLogin(true)
            }

            else -> {
                loginView?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    fun showError(code: Int, errorMsg: String) {
        dismissDialog()
        loginView?.showError(code, errorMsg)
    }


    fun onLoginSuccess(isRegister: Boolean) {
        dismissDialog()
        AppConfig.setNeedLogin(false)
        finishLogin(isRegister)
    }

    fun onLoginStart() {
        loginView?.onLoginReset()
    }

    private fun openGiftPackPage() {
        val bean = ConfigManager.instance.getServerConfig()
        val giftPackSettings = bean?.settings?.giftPackSettings
        // No gift page if the settings are missing, have ended or have not started.
        if (giftPackSettings == null || giftPackSettings.isEnd() || giftPackSettings.notStarted()) {
            return
        }

        // The user id is saved only when the token info has one.
        LoginConstant.loginTokenInfo?.userId?.run { FixedUrls.setGiftPackUserId(this) }
        JumpRouter.openLink(
            activity,
            giftPackSettings.linkType!!, giftPackSettings.linkUrl, -1
        )

    }

    fun onLoginPageRefresh() {
        loginView?.onLoginFinished()
    }

    fun onAccountFilled(account: String) {
        loginView?.onAccountChanged(account)
    }

    fun showDialog() {
        // The dialog is created lazily and shared with showLoading. It can be cancelled with back
        // but not by an outside touch.
        if (dialog == null) {
            dialog = LoadingDialog(activity)
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(false)
        }
        if (!dialog!!.isShowing) {
            (dialog as? LoadingDialog)?.setShowDelay(0L)
            dialog!!.show()
        }
    }

    fun showToast(message: Any?) {
        activity.showToast(message)
    }

    fun showMessage(page: Int, value: Int?, requestCode: Int) {
        loginView?.openBindPage(page, value, requestCode)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        dismissDialog()
        // Pairs with the guarded register in onStart.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            LoginEvent.LOGIN -> {
                val params = event.params
                // Ignores events without an Int param and events from this activity, leaving only
                // logins finished on another screen.
                if (params == null || !(params is Int) || params == activity.hashCode()) {
                    return
                }
                needRefresh = true
            }

            else -> {}
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The flag is cleared first so each event closes this screen once, through the non-success
        // path.
        if (needRefresh) {
            needRefresh = false
            finishLogin(false)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // onStart repeats after every stop, and registering the same subscriber twice would fail.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun showLoading(cancelable: Boolean) {
        if (dialog == null) {
            dialog = LoadingDialog(activity)
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(false)
        }
        if (cancelable) {
            // Cancelling with back aborts the login in progress.
            dialog?.setOnCancelListener { onDialogCancel(it) }
        } else {
            dialog?.setOnCancelListener(null)
        }
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RegisterAccountEvent) {
        viewModel.apply {
            if (event.isRegister)
                registerAccount(event)
            else
                loginAccount(event)
        }
    }

}
