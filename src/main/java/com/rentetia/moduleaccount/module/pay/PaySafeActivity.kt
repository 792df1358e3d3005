/*
 * Security-verification screen that opens phone, email or code verification flows and submits the
 * form held in PaySafeViewModel. The model emits a loading flag, toast messages and integer
 * actions. handleAction turns each action into a child screen started for a result under its own
 * request code. onActivityResult routes the outcome by that code: a successful phone or email
 * binding refreshes the model, and a successful code check closes this screen.
 */
package com.rentetia.moduleaccount.module.pay

import android.view.View
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.rentetia.account.model.BindEmailFrom
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleaccount.R.string
import com.rentetia.moduleaccount.module.bind.BindAccountFragment
import com.rentetia.moduleaccount.module.rebind.RebindAccountFragment
import com.rentetia.ui.R.mipmap
import com.didi.drouter.annotation.Router
import unnamed.AppConfig
import unnamed.LoadingDialog
import unnamed.PaySafeBinding
import unnamed.PaySafeViewModel
import unnamed.WebNavigator
import unnamed.clickTrigger

/**
 * 安全验证
 *
 */
@Router(path = "/account/pay/safe")
class PaySafeActivity:BaseConfigActivity() {
    private var binding: PaySafeBinding? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Lazy, so the activity-scoped PaySafeViewModel is looked up on the first read of viewModel.
     */
    private val viewModelDelegate = lazy {
        createViewModel()
    }
    private fun createViewModel(): PaySafeViewModel {
        val viewModelDelegate by this.viewModels<PaySafeViewModel>()
        return viewModelDelegate
    }

    val viewModel get() = viewModelDelegate.value

    /**
     * These request codes only need to differ from one another so that onActivityResult can tell
     * the phone, email and code flows apart.
     */
    private val requestPhoneCode = 0x2C6
    private val requestEmailCode = 0x2C7
    private val requestVCode = 0x2C8

    override fun initView() {
        binding = PaySafeBinding.inflate(layoutInflater)
        observeViewModel()
        binding?.also {
            bindViewModel(it)
            setContentView(it.root)
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }

    fun bindViewModel(view: PaySafeBinding) {
        view.setViewModel(viewModel)
    }

    private fun observeViewModel() {
        viewModel.loadingLiveData().observe(this, PaySafeObserver(::handleLoadingState))
        viewModel.messageLiveData().observe(this) { showToast(it) }
        viewModel.actionLiveData().observe(this, PaySafeObserver(::handleAction))
    }

    private fun handleLoadingState(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            dismissLoading()
        }
    }

    /**
     * Action 1 opens phone binding and action 2 opens email binding. Each picks rebind when the
     * cached profile already holds a non-empty value and a first-time bind otherwise. Action 3
     * opens PaySafeVCodeActivity, and null or any other value does nothing. For example, action 2
     * with no cached email makes the safe-call chain yield null, the comparison with true fails,
     * and the web bind-email flow opens with WITHDRAW as its source.
     */
    private fun handleAction(action:Int?){
        if (action == 1) {
            // Comparing with true means a missing user, profile, base or phone number all count as
            // not bound.
            if(LoginConstant.userInfo?.profileUserInfo?.base?.phoneNumber?.isNotEmpty() == true){
                CommonActivity.startFromActivity(this,getString(string.m_account_title_rebind_phone), RebindAccountFragment::class.java,
                    Bundle().apply { putInt("accountType", 1) }, requestPhoneCode)
            }else{
                // Here the title is passed as a resource id, while the rebind branch passes the
                // resolved text.
                CommonActivity.startFromActivity(this,string.m_account_title_bind_phone, BindAccountFragment::class.java,
                    Bundle().apply { putInt("bindType", 1) }, requestPhoneCode)
            }
        }else if (action == 2) {
            if(LoginConstant.userInfo?.profileUserInfo?.base?.email?.isNotEmpty() == true){
                CommonActivity.startFromActivity(this,getString(string.m_account_title_rebind_email), RebindAccountFragment::class.java,
                    Bundle().apply { putInt("accountType", 2) }, requestEmailCode)
            }else{
                // The web flow still uses requestEmailCode, so its result comes back through
                // onActivityResult like the rebind screen's.
                WebNavigator.openBindEmail(this, BindEmailFrom.WITHDRAW, requestEmailCode)
            }
        } else if (action == 3) {
            startActivityForResult(Intent(this, PaySafeVCodeActivity::class.java), requestVCode)
        }
    }


    /**
     * For the three codes this activity uses, only RESULT_OK has an effect, and other results are
     * dropped without reaching super. Unknown codes go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            requestPhoneCode->{
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.refresh()
                }
            }
            requestEmailCode->{
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.refresh()
                }
            }
            requestVCode->{
                if (resultCode == Activity.RESULT_OK) {
                   // Closes without calling setResult, so this screen's launcher receives the
                   // default RESULT_CANCELED.
                   finish()
                }
            }
            else->super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAfterCreate() {
        initTitleBar()
        getTitleBar()?.run{
            leftBackIv.setImageResource(mipmap.ic_back_btn)
            leftBackIv.clickTrigger {
                finish()
            }
            setTitle(string.m_account_verify_safe)
            rootView.visibility = View.VISIBLE
        }

        // Because of the safe call, no click handler is attached if binding has not been inflated
        // by this point.
        binding?.confirmView?.clickTrigger{
            // Taps do nothing while the model reports that the form cannot be submitted.
            if(viewModel.canSubmit()){
                if(!AppConfig.skipCheck && AppConfig.needCheck()){
                    viewModel.submit(null)
                }else{
                    viewModel.submit(null)
                }
            }
        }
    }


    override fun onDestroy() {
        // Runs before super so the loading dialog does not outlive the destroyed window.
        dismissLoading()
        super.onDestroy()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {

                // The back key can cancel the dialog, but outside touches cannot.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }
}
