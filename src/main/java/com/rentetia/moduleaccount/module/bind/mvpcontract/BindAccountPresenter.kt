/*
 * Drives binding a phone number or an email to an account entered through third-party login or
 * through a special mode chosen by type. start() must run first: it restores the last area code
 * from shared preferences, shows phone or email mode, and, outside special mode, asks the view's
 * third-party handler to bind with the stored openId and access token. sendVerifyCode checks the
 * account, requests a code and, on success, starts a 59-second countdown, and while it runs the
 * isCodeSending flag blocks outside hints. bindAccount checks the input again and calls one of two
 * repository bind methods. On success it updates the stored token, the admin info and the saved
 * area code.
 */
package com.rentetia.moduleaccount.module.bind.mvpcontract

import android.os.CountDownTimer
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.libthirty.bean.ThirtyUserInfoEvent
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.moduleaccount.R
import unnamed.AccountManager
import unnamed.AccountRepository
import unnamed.AccountSession
import unnamed.AccountTextFormatter
import unnamed.BindAccountContract
import unnamed.LoginTypeChecker
import unnamed.RegisterTracker
import unnamed.ResultCallback2 as ResultCallback
import unnamed.AppConfig
import androidx.lifecycle.LifecycleOwner

/**
 * 绑定第三方登录用户账号业务实现
 */
class BindAccountPresenter(rootView: BindAccountContract.View, private val type: Int, private val syncEnabled: Boolean): BindAccountContract.Presenter {

    //页面view层
    val view = rootView
    //model 层
    private val accountApi = AccountRepository()
    //用户选中国家编码实体
    private var selectedAreaCode = AreaCodeBean("中国", "86", "Z")
    //上次选中区号
    private var codeSp: SharePreferenceUtils<String>? = null
    //短信验证码是否发送成功/倒数读秒
    private var isCodeSending = false
    //短信验证码倒数读秒
    private var countDownTimer: CountDownTimer? = null
    //第三方登录获取的用户信息实体
    private var thirtyUserInfo: ThirtyUserInfoEvent? = null

    override fun start() {
        // The non-null assertion throws if the view has no context. The preference holds only the
        // area code string and defaults to "".
        codeSp = SharePreferenceUtils(view.viewContext!!, "login_user_account_area_code", "")
        codeSp?.value?.let {
            if (it.isNotEmpty()) {
                // The stored value is just the code, so the restored bean has an empty name, and
                // setAreaCode also shows it on the view.
                setAreaCode(AreaCodeBean("", it))
            }
        }
        view.showPhoneMode(isPhoneMode)
        // Special mode skips the third-party handler's bind call.
        if (LoginTypeChecker.isSpecialMode(type)){
            return
        }
        view.getThirtyLoginHandler()?.bindThirty(type, AccountManager.UserSession.getLoginToken()?.openId, AccountManager.UserSession.getLoginToken()?.accessToken)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        countDownTimer?.cancel()
        accountApi.onCleared()
    }

    override fun showHint(defHint: Boolean, text: String) {
        // While the countdown runs, hints from the view are dropped so they don't overwrite the
        // seconds text.
        if (!isCodeSending){
            view.showHint(defHint, text)
        }
    }

    override fun isCodeSending(): Boolean {
        return isCodeSending
    }

    override fun setThirtyUserInfo(thirtyUserInfo: ThirtyUserInfoEvent) {
        this.thirtyUserInfo = thirtyUserInfo
    }

    override fun sendVerifyCode(account: String) {
        //1.判断输入的账户格式
        var newAccount = account
        val errorMsg: String?
        if (isPhoneMode) {
            when {
                account.isEmpty() -> {
                    errorMsg = view.viewContext?.resources?.getString(R.string.m_account_login_phone_hint_text)
                }
                // Numbers up to 15 characters get the area code prepended with no separator: code
                // "86" and "13800000000" give "8613800000000".
                account.length <= 15 -> {
                    newAccount = "${selectedAreaCode.code}$account"
                    errorMsg = ""
                }
                else -> errorMsg = view.viewContext?.resources?.getString(R.string.m_account_register_phone_length_limit)
            }
        } else {
            // checkEmail's result is treated as an error message, and only a null or empty result
            // lets the request go on.
            errorMsg = AccountTextFormatter.checkEmail(account, view.viewContext?.resources?.getString(R.string.m_account_enter_aild_email))
        }
        //2.当账号格式不符合要求，提示错误，当账号格式符合要求，执行提交操作
        if (!errorMsg.isNullOrEmpty()) {
            view.showToast(errorMsg)
            return
        }
        view.showLoading()
        // The account type sent here is 1 for phone and 0 for email.
        accountApi.requestVerifyCode(newAccount, type = 3, accountType = if (isPhoneMode) 1 else 0, vcodeApiCallback = object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                view.hideLoading()
                // The countdown starts only after the code was sent successfully, and a failure
                // leaves the send button free.
                startCountDown()
                view.showToast(R.string.m_account_text_email_send_success)
            }

            override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                view.hideLoading()
                view.showToast(if (message.isNullOrEmpty()) R.string.m_account_text_email_send_fail else message)
            }
        })
    }

    /**
     * Runs the same account check as sendVerifyCode, so the two must be kept in step.
     */
    override fun bindAccount(account: String, verifyCode: String) {
        //1.判断输入的账户格式
        var newAccount = account
        val errorMsg: String?
        if (isPhoneMode) {
            when {
                account.isEmpty() -> {
                    errorMsg = view.viewContext?.resources?.getString(R.string.m_account_login_phone_hint_text)
                }
                account.length <= 15 -> {
                    newAccount = "${selectedAreaCode.code}$account"
                    errorMsg = ""
                }
                else -> errorMsg = view.viewContext?.resources?.getString(R.string.m_account_register_phone_length_limit)
            }
        } else {
            errorMsg = AccountTextFormatter.checkEmail(account, view.viewContext?.resources?.getString(R.string.m_account_enter_aild_email))
        }
        //2.当账号格式不符合要求，提示错误，当账号格式符合要求，执行提交操作
        if (!errorMsg.isNullOrEmpty()) {
            view.showToast(errorMsg)
            return
        }
        //3.判断验证码是否为空
        if (verifyCode.isEmpty()) {
            view.showToast(R.string.m_account_vcode_error)
            return
        }
        view.showLoading()
        val bindCallBack = object : ResultCallback<LoginTokenInfoBean> {
            override fun onSuccess(result: LoginTokenInfoBean?) {
                if (result != null) {
                    // Only the token field of the stored login is replaced, and the openId and the
                    // other fields stay as they were.
                    val login = AccountManager.UserSession.getLoginToken()
                    if (login != null) {
                        login.token = result.token
                        AccountManager.UserSession.saveLoginToken(login)
                    }
                    //更新账号信息
                    val adminInfoBean = AccountManager.UserSession.getAdminInfo()
                    // In phone mode phoneNumber gets the prefixed account, e.g. "8613800000000",
                    // while phoneAreaCode holds "86" on its own.
                    adminInfoBean?.base?.apply {
                        //把绑定的账号赋值给现有管理员数据
                        if (isPhoneMode) {
                            phoneNumber = newAccount
                            phoneAreaCode = selectedAreaCode.code
                        } else email = newAccount
                    }
                    AccountManager.UserSession.saveAdminInfo()
                    // Saves the code so the next start() restores this area code.
                    codeSp?.value = selectedAreaCode.code
                    if (AppConfig.isThirdPartyBindingAvailable() && syncEnabled) {
                        AccountSession.ImageCacheCleaner.get().clean(view.viewContext!!)
                    }
                    // The view gets the account as typed, without the area-code prefix.
                    view.bindSuccess(account, result, selectedAreaCode.code)
                }else{
                    // A null result is treated as a failure with code 0 and an empty message.
                    onFailure(0, "", null)
                }
            }

            override fun onFailure(code: Int, message: String?, throwable: Throwable?) {
                // Under the same two conditions as the success path, the failure is reported with
                // the typed account and code. The category is 4 when type is 13 and 10 otherwise.
                if (AppConfig.isThirdPartyBindingAvailable() && syncEnabled) {
                    val picUrl = AccountSession.ImageCacheCleaner.get().getCacheKey()
                    val params = hashMapOf<String, String>()
                    params["account"] = account
                    params["verifyCode"] = verifyCode
                    RegisterTracker.get().report(picUrl, code, message, if (type == 13) 4 else 10, params)
                }
                view.hideLoading()
                when (code) {
                    28 -> {
                        //手机号已被绑定
                        view.showAlert(R.string.m_account_tips_phone_already_bind)
                    }
                    33 -> {
                        //邮箱已被绑定
                        view.showAlert(R.string.m_account_tips_email_already_bind)
                    }
                    else -> {
                        //其它错误
                        view.showToast(if (message.isNullOrEmpty()) R.string.m_account_tips_bind_account_fail else message)
                    }
                }
            }
        }
        //4.执行提交操作
        if (LoginTypeChecker.isSpecialMode(type)){
            // In special mode an email binding sends an empty area code.
            accountApi.bindWithEmailOrPhone(type, newAccount, if (isPhoneMode) selectedAreaCode.code else "", verifyCode, bindCallBack)
        }else {
            // With no stored login token no bind request is sent.
            AccountManager.UserSession.getLoginToken()?.let {
                // The account type here is 1 for phone and 2 for email, unlike the 0 for email in
                // the code request. A missing sex value is sent as 0.
                accountApi.bindThirtyAccount(newAccount, selectedAreaCode.code, verifyCode, if (isPhoneMode) 1 else 2,
                    it.openId, thirtyUserInfo?.nickName, thirtyUserInfo?.avatar, thirtyUserInfo?.sex ?: 0, bindCallBack)
            }
        }
    }

    private val isPhoneMode: Boolean
        get() {
            // Only type 2 means email mode, and every other type uses phone mode.
            return type != 2
        }

    override fun setAreaCode(areaCode: AreaCodeBean) {
        selectedAreaCode = areaCode
        view.showAreaCode(selectedAreaCode)
    }

    /**
     * 启动倒数计时
     */
    private fun startCountDown(){
        val countDownText = view.viewContext?.resources?.getString(R.string.m_account_reacquire)
        // Cancelling first keeps a second send from running two timers that write over the same
        // hint.
        countDownTimer?.cancel()
        // Lasts 59 seconds and ticks each second. With 41500 ms left, the hint reads "(41s)"
        // followed by the reacquire text.
        countDownTimer = object : CountDownTimer(59000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                view.showHint(false, "(${(millisUntilFinished / 1000)}s)${countDownText}")
            }

            override fun onFinish() {
                // Clearing the flag lets showHint reach the view again, and the default hint is
                // then restored.
                isCodeSending = false
                view.showHint(true, view.viewContext?.resources?.getString(R.string.m_account_reacquire) ?: "")
            }
        }
        // The flag is set before start so showHint calls are blocked from the first tick.
        isCodeSending = true
        countDownTimer?.start()
    }
}
