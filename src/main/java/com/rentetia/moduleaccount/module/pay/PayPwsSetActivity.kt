/*
 * Screen where the user sets a pay password: it inflates a data-binding layout, attaches a
 * PayPwsSetViewModel, and hands that model the vCode extra from the launching intent. The model
 * drives the screen through three LiveData streams. A loading flag shows or hides one reusable
 * LoadingDialog, messages appear as toasts, and a success signal returns RESULT_OK and closes the
 * activity.
 */
package com.rentetia.moduleaccount.module.pay

import android.view.View
import android.app.Activity
import androidx.activity.viewModels
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.moduleaccount.R.string
import com.rentetia.ui.R.mipmap
import unnamed.LoadingDialog
import unnamed.PayPwsSetBinding
import unnamed.PayPwsSetViewModel
import unnamed.clickTrigger

class PayPwsSetActivity:BaseConfigActivity() {
    /**
     * Created on the first loading signal and reused after that; while it is null, dismissLoading
     * does nothing.
     */
    private var loadingDialog: LoadingDialog? = null
    private var binding: PayPwsSetBinding? = null

    /**
     * Lazy, so the activity-scoped ViewModel is looked up on the first read of viewModel rather
     * than at construction.
     */
    private val viewModelDelegate = lazy {
        createViewModel()
    }

    private fun createViewModel(): PayPwsSetViewModel {
        val viewModelDelegate by this.viewModels<PayPwsSetViewModel>()
        return viewModelDelegate
    }

    val viewModel get() = viewModelDelegate.value


    override fun initView() {
        binding = PayPwsSetBinding.inflate(layoutInflater)
        observeViewModel()
        binding?.also {
            bindViewModel(it)
            setContentView(it.root)
        }
    }

    /**
     * Returns 0 because the content view comes from the binding inflated in initView, not from a
     * layout id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    fun bindViewModel(view: PayPwsSetBinding) {
        view.setViewModel(viewModel)
    }

    private fun observeViewModel() {
        // A missing vCode extra is passed on as an empty string rather than null.
        viewModel.setVCode(intent.getStringExtra("vCode")?:"")
        viewModel.loadingLiveData().observe(this, PayPwsSetObserver(::handleLoadingState))
        viewModel.messageLiveData().observe(this) { showToast(it) }
        viewModel.successLiveData().observe(this, PayPwsSetObserver(::onSetSuccess))
    }

    private fun handleLoadingState(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            dismissLoading()
        }
    }

    /**
     * Any value on the success stream, true or false, sets RESULT_OK and closes the screen.
     */
    private fun onSetSuccess(success:Boolean) {
        setResult(Activity.RESULT_OK)
        finish()
    }


    override fun onAfterCreate() {
        initTitleBar()
        getTitleBar()?.run{
            leftBackIv.setImageResource(mipmap.ic_back_btn)
            // Closing from the title bar sets no result, so the launcher gets Android's default
            // RESULT_CANCELED.
            leftBackIv.clickTrigger {
                finish()
            }
            setTitle(string.m_account_verify_set_pay_pws)
            rootView.visibility = View.VISIBLE
        }
    }


    override fun onDestroy() {
        // Runs before super so the dialog is not left showing on a window that is being destroyed.
        dismissLoading()
        super.onDestroy()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {

                // The back key can cancel the dialog, but touches outside it are ignored.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }
}
