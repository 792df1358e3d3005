/*
 * Runs the account cancellation screen. On start it loads the logged-in user's admin info and
 * shows either the declaration fragment or the success fragment, based on whether the account is
 * revoked. The declaration fragment sends a "checkLimit" bundle through handleBundle. That bundle
 * reaches a lazily built CancelAccountHelper, whose callbacks either finish after cancellation or
 * open the limit and check pages under request code 1231. onActivityResult offers each result to
 * the helper first. The `revoked` flag, set by the two show methods, decides whether the back
 * button logs a click event.
 */
package com.rentetia.moduleaccount.module.account.cancel

import android.view.View
import android.content.Intent
import android.os.Bundle
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.Utils
import com.rentetia.moduleaccount.helper.CancelAccountHelper
import com.didi.drouter.annotation.Router
import unnamed.AccountRepository
import unnamed.AnalyticsTracker
import unnamed.LoadingDialog
import unnamed.LoginChecker
import unnamed.ResultCallback2 as ResultCallback

@Router(path = "/account/cancel")
class CancelAccountActivity : BaseActivity() {
    /**
     * Cleared in onDestroy, so requests started here should not outlive the screen.
     */
    private val viewModel = AccountRepository()
    /**
     * Lazy because the intent is only usable once the activity exists; a missing extra reads as
     * false.
     */
    private val fromFlutter by lazy { (intent).getBooleanExtra("flutterPage", false) }
    private var loadingDialog: LoadingDialog? = null

    private fun trackClick(clickType: Int) {
        val map = HashMap<String, Any>()
        map["click_type"] = clickType
        AnalyticsTracker.getInstance().trackEvent(Utils.getApp(), "Cancel_account_click", map)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common2
    }

    private var helper: CancelAccountHelper? = null
    /**
     * Builds the helper on first use and caches it, so handleBundle and onActivityResult always
     * work with the same instance.
     */
    private fun ensureHelper(): CancelAccountHelper? {
        if (helper == null) {
            helper = CancelAccountHelper(
                this@CancelAccountActivity,
                CancelAccountHelper.FormType.SECURITY,
                object : CancelAccountHelper.Callback {

                    override fun onAccountCancelled() {
                        // Only a native entry relaunches login in LAUNCH mode; in both cases the
                        // caller receives RESULT_OK.
                        if (!fromFlutter) {
                            LoginChecker.startLogin(this@CancelAccountActivity, LoginOpenModeEnum.LAUNCH)
                        }
                        setResult(RESULT_OK)
                        finish()
                    }

                    override fun openLimitPage() {
                        // The limit and check pages share request code 1231, so onActivityResult
                        // finishes this screen on an OK result from either one.
                        startActivityForResult(
                            Intent(this@CancelAccountActivity, CancelLimitActivity::class.java),
                            1231
                        )
                    }

                    override fun openCheckPage() {
                        startActivityForResult(
                            Intent(this@CancelAccountActivity, CancelCheckActivity::class.java),
                            1231
                        )
                    }

                })
        }
        return helper
    }

    override fun handleBundle(bundle: Bundle) {
        // Sent by the declaration fragment when the user confirms the cancellation
        if (bundle.containsKey("checkLimit")) {
            ensureHelper()?.checkCancelLimit()
        } else {
            // Bundles without the checkLimit key keep the base class behaviour.
            super.handleBundle(bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is consumed only when the helper returns exactly true; false, or a null
        // helper, falls through to the 1231 check.
        if (ensureHelper()?.handleActivityResult(requestCode, resultCode, data) == true) {
            return
        } else if (requestCode == 1231 && resultCode == RESULT_OK) {
            finish()
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    private var revoked = false
    /**
     * True shows the success fragment, which hides the back icon; false shows the declaration.
     */
    private fun showRevokeState(isRevoke: Boolean) {
        if (isRevoke) {
            showRevokeSuccess()
        } else {
            showRevokeDeclare()
        }
    }

    private fun showRevokeDeclare() {
        revoked = false
        val actionBar = getTitleBar()
        actionBar?.leftBackIv?.visibility = View.VISIBLE
        // The fragment is found by tag and reused; replace removes whichever fragment was in the
        // container, so switching state swaps the pages.
        var fragment = supportFragmentManager.findFragmentByTag("revokeDeclare")
        if (fragment == null) {
            fragment = CancelAccountFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment, "revokeDeclare").commit()
        } else if (fragment.isHidden) {
            supportFragmentManager.beginTransaction().show(fragment).commit()
        }
    }

    fun showRevokeSuccess() {
        revoked = true
        val actionBar = getTitleBar()
        actionBar?.leftBackIv?.visibility = View.GONE
        var fragment = supportFragmentManager.findFragmentByTag("revokeSuc")
        if (fragment == null) {
            fragment = CancelSuccessFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment, "revokeSuc").commit()
        } else if (fragment.isHidden) {
            supportFragmentManager.beginTransaction().show(fragment).commit()
        }
    }

    override fun onDestroy() {
        viewModel.clear()
        super.onDestroy()
    }

    override fun initView() {
        initTitleBar()
        val actionBar = getTitleBar()
        actionBar?.let {
            it.setTitle(R.string.user_text_cancel_account)
            it.leftBackIv.visibility = View.VISIBLE
            it.setLeftClickListener {
                // Back clicks are logged as type 1 only while the declaration is showing, not
                // after revocation.
                if (!revoked) {
                    trackClick(1)
                }
                finish()
            }
        }
        loadAdminInfo()
    }

    private fun loadAdminInfo() {
        showLoading()
        // A missing token or a non-numeric id falls back to 0L, and the request is still sent.
        val userId = LoginConstant.getLoginTokenInfo()?.userId?.toLongOrNull() ?: 0L
        viewModel.requestAdminInfo(userId, object : ResultCallback<AdminLoginInfoBeanNew> {
            override fun onSuccess(info: AdminLoginInfoBeanNew?) {
                dismissLoading()
                if (info != null) {
                    // Fresh info is stored if nothing is cached, otherwise merged into the cached
                    // object, and it is persisted either way.
                    if (LoginConstant.getUserInfo() == null) {
                        LoginConstant.setUserInfo(info)
                    } else {
                        LoginConstant.getUserInfo()?.updateUserInfo(info)
                    }
                    LoginConstant.saveUserInfo()
                    showRevokeState(info.isRevoke())
                } else {
                    // A null payload is treated as an error, so the cached state decides which
                    // page appears.
                    onError(0, "", null)
                }
            }

            // With no cached user info the comparison is false, so the declaration page is shown.
            override fun onError(code: Int, msg: String?, e: Throwable?) {
                dismissLoading()
                // Fall back to the cached user info
                showRevokeState(LoginConstant.getUserInfo()?.isRevoke() == true)
            }

        })
    }

    private fun showLoading() {
        // The dialog is created once and reused on later calls; touching outside does not dismiss
        // it.
        if (loadingDialog == null) {
            val builder = LoadingDialog(this)
            builder.setCanceledOnTouchOutside(false)
            loadingDialog = builder
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

}
