/*
 * Presenter for the final cancellation request. start must run first, because it creates the
 * lateinit repository that cancelAccount uses. onLoginResult hands a LoginResult that carries a
 * token to the view. cancelAccount sends a LoginResult's token, message code and type, and reports
 * the outcome back to the view.
 */
package com.rentetia.moduleaccount.module.account.cancel.mvpcontract

import android.text.TextUtils
import com.rentetia.moduleaccount.R
import unnamed.CancelAccountContract
import unnamed.LoginRepository
import unnamed.LoginResult
import unnamed.ResultCallback2 as ResultCallback

/**
 * 最终注销账号
 */
class CancelAccountPresenter(val rootView: CancelAccountContract.View2) :
    CancelAccountContract.Presenter {
    private lateinit var loginRepository: LoginRepository
    override fun start() {
        loginRepository = LoginRepository()
    }


    override fun onLoginResult(result: Any?) {
        // A null result, a result of another type, or a LoginResult with a null token all show the
        // same third-party login failure message.
        if (result is LoginResult) {
            when {
                result.token != null -> rootView.onThirdLoginSuccess(result)
                else -> rootView.showMessage(R.string.l_thirty_login_fail)
            }
        } else {
            rootView.showMessage(R.string.l_thirty_login_fail)
        }
    }

    override fun cancelAccount(params: LoginResult) {
        // Loading is shown before the request and hidden in both callbacks. An empty or null
        // failure label falls back to the generic cancel-failure string.
        rootView.showLoading(true)
        loginRepository.cancelAccount(
            token = params.token, msgCode = params.msgCode, type = params.type.toString(),
            callback = object : ResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    rootView.hideLoading()
                    rootView.onCancelSuccess()
                }

                override fun onFailure(code: Int, label: String?, throwable: Throwable?) {
                    rootView.hideLoading()
                    rootView.showMessage(if (TextUtils.isEmpty(label)) R.string.m_account_cancel_fail else label!!)
                }
            }
        )
    }

}
