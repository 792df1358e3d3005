/*
 * Email-and-password login page for the China build, built on LoginPageView. The lazily inflated
 * layout supplies the content view and the shared input block. The fixed email type makes the
 * shared login, visibility and click handling work on the email field.
 */
package com.rentetia.moduleaccount.module.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentetia.moduleaccount.R
import unnamed.ChinaLogin2Binding
import unnamed.LoginDataSource
import unnamed.LoginInputLayoutBinding

/** The China build's login by email and password, opened from LoginChinaView. */
class ChinaEmailView(
    activity: LoginActivity,
    parentView: ViewGroup,
    viewModel: LoginDataSource
) : LoginPageView(activity, parentView, viewModel) {

    private val binding: ChinaLogin2Binding by lazy { ChinaLogin2Binding.inflate(LayoutInflater.from(activity)) }

    override fun buildContentView(): View = binding.root

    override fun getInputLayout(): LoginInputLayoutBinding = binding.loginInputLayout

    override fun getLoginType(): LoginBaseView.LoginType = LoginBaseView.LoginType.LOGIN_EMAIL

    override fun initView() {
        binding.loginTitleLayout.loginTitleTv.setText(R.string.m_account_login_text)
        binding.loginTitleLayout.loginDescTv.setText(R.string.m_account_text_slogan)
        // Hides the phone row and shows the email field; it needs the binding that the two title
        // lines above already inflated.
        updateLoginViewByType()
    }
}
