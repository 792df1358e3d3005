/*
 * Runs the pay-password step where the user enters a verification code. The activity watches the
 * view model's streams for loading state, messages, keyboard hiding and a verified code. Each
 * verified code is put in the "vCode" extra and PayPwsSetActivity is started for a result. When
 * that screen returns RESULT_OK, this activity also returns RESULT_OK and closes, so its caller
 * sees the whole flow succeed.
 */
package com.rentetia.moduleaccount.module.pay

import android.content.Intent
import androidx.activity.viewModels
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.moduleaccount.R
import com.rentetia.ui.R.mipmap
import unnamed.LoadingDialog
import unnamed.PaySafeVCodeBinding
import unnamed.PaySafeVCodeViewModel
import unnamed.throttleClick

/**
 * 描述： 密码设置- 验证码输入
 */
class PaySafeVCodeActivity : BaseConfigActivity() {
    /**
     * Created on the first showLoading call and then reused, so repeated loading events show the
     * same dialog.
     */
    private var loadingDialog: LoadingDialog? = null
    private var binding: PaySafeVCodeBinding? = null
    val viewModel: PaySafeVCodeViewModel by lazy { createViewModel() }

    /**
     * Ties the PayPwsSetActivity result back to this screen in onActivityResult.
     */
    private val vCodeRequestCode = 713

    override fun getLayoutId(): Int = 0

    override fun initView() {
        binding = PaySafeVCodeBinding.inflate(layoutInflater)
        observeViewModel()
        binding?.let {
            bindViewModel(it)
            setContentView(it.root)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            vCodeRequestCode -> {
                // Any other result for this request code is ignored, and this screen stays open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun observeViewModel() {
        viewModel.loading().observe(this) { onLoadingChanged(it) }
        viewModel.message().observe(this) { onEventChanged(it) }
        viewModel.verifiedCode().observe(this) { navigateToPwsSet(it) }
        viewModel.keyboardEvent().observe(this) { hideKeyboard(it) }
    }

    /**
     * Each emitted code starts a new password-set screen under the same request code.
     */
    private fun navigateToPwsSet(vCode: String) {
        Intent(this, PayPwsSetActivity::class.java).apply {
            putExtra("vCode", vCode)
        }.run {
            startActivityForResult(this, vCodeRequestCode)
        }
    }

    private fun hideKeyboard(hide: Boolean) {
        KeyboardUtils.hideSoftInputFromActivity(this)
    }

    private fun onLoadingChanged(show: Boolean) {
        if (show) {
            showLoading()
        } else {
            dismissLoading()
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before super runs, so a dialog that is still showing is not left
        // on a window that is being destroyed.
        dismissLoading()
        super.onDestroy()
    }

    private fun onEventChanged(event: Any?) {
        showToast(event)
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                // The back key can close the dialog, but a tap outside it cannot.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    fun bindViewModel(binding: PaySafeVCodeBinding) {
        binding.setViewModel(viewModel)
    }

    private fun createViewModel(): PaySafeVCodeViewModel {
        // viewModels() returns a Lazy, and reading its value here runs only once because the
        // viewModel property is itself lazy.
        return viewModels<PaySafeVCodeViewModel>().value
    }

    override fun onInitData() {
        super.onInitData()
        viewModel.start()
    }

    override fun onAfterCreate() {
        setupTitleBar()
        binding?.sendCodeView?.throttleClick {
            // Taps are throttled, and a tap does nothing while canSend() returns false.
            if (viewModel.canSend()) {
                viewModel.sendCode(null)
            }
        }
    }

    private fun setupTitleBar() {
        initTitleBar()
        getTitleBar()?.run {
            leftBackIv.setImageResource(mipmap.ic_back_btn)
            leftBackIv.throttleClick { finish() }
            setTitle(R.string.m_account_verify_input_code)
            setLineVisible(true)
        }
    }

}
