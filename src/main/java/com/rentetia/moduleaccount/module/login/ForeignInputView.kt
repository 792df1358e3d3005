/*
 * Email-and-password login page reached from LoginDefaultView, reusing LoginPageView for the
 * inputs, the login call and the forgot-password flow. It adds two things: it fills in the last
 * email account when the previous login was by email, and its register action launches
 * RegisterActivity. That launch carries the typed email, the data source's area code, its login
 * source and the tracking pair.
 */
package com.rentetia.moduleaccount.module.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.account.register.RegisterActivity
import unnamed.LoginDataSource
import unnamed.LoginEmailPageBinding
import unnamed.LoginInputLayoutBinding

/** Login by email and password, opened from LoginDefaultView. */
class ForeignInputView(
    activity: LoginActivity,
    parentView: ViewGroup,
    viewModel: LoginDataSource,
    private val defaultLoginType: LoginBaseView.LoginType
) : LoginPageView(activity, parentView, viewModel) {

    private val binding: LoginEmailPageBinding by lazy { LoginEmailPageBinding.inflate(LayoutInflater.from(activity)) }

    override fun buildContentView(): View = binding.root

    override fun getInputLayout(): LoginInputLayoutBinding = binding.loginInputLayout

    override fun getLoginType(): LoginBaseView.LoginType = LoginBaseView.LoginType.LOGIN_EMAIL

    override fun initView() {
        binding.loginTitleLayout.loginTitleTv.setText(R.string.m_account_login_text)
        updateLoginViewByType()
        // The last login was by email: its account is typed in already.
        if (defaultLoginType == LoginBaseView.LoginType.LOGIN_EMAIL) {
            // Nothing is typed in when the data source has no last account.
            loginViewModel.getLastLoginAccount()?.let { getInputLayout().emailEt.setText(it) }
        }
    }

    /** Register (the page's register button): the e-mail sign-up, with what is typed. */
    override fun onLoginInit() {
        // The false flag matches LoginPageView's forgot-password launch, where the same argument
        // is false only for the email type.
        RegisterActivity.launch(
            activity,
            33,
            getInputLayout().emailEt.text.toString().trim(),
            false,
            loginViewModel.getCountryArea().code,
            loginViewModel.loginSource,
            loginViewModel.getTrackPair()
        )
    }
}
