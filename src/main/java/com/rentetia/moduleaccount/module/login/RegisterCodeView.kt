package com.rentetia.moduleaccount.module.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentetia.moduleaccount.R
import unnamed.ChinaLogin3Binding
import unnamed.LoginDataSource

/**
 * Typing the login code sent to [phone] (quick login; a new number is registered by it). The code
 * was sent when this view opens: the count-down runs, and [codeHelper] sends it again.
 */
class RegisterCodeView(
    activity: LoginActivity,
    parentView: ViewGroup,
    viewModel: LoginDataSource,
    private val codeHelper: RegisterCodeHelper,
    private val areaCode: String,
    private val phone: String
) : LoginBaseView(activity, parentView, viewModel) {

    private val binding: ChinaLogin3Binding by lazy { ChinaLogin3Binding.inflate(LayoutInflater.from(activity)) }

    override fun buildContentView(): View = binding.root

    override fun getLoginType(): LoginBaseView.LoginType = LoginBaseView.LoginType.LOGIN_QUICK

    override fun initView() {
        binding.loginTitleLayout.loginTitleTv.setText(R.string.m_account_text_login_no_pwd)
        binding.loginTitleLayout.loginDescTv.text = "+$areaCode $phone"
        codeHelper.setCodeView(binding.getCodeTv)
        codeHelper.startTimer()
    }

    override fun initListener() {
        binding.getCodeTv.setOnClickListener { codeHelper.sendCode(phone, areaCode) }
        binding.loginBtn.setOnClickListener {
            val code = binding.codeEt.text.toString().trim()
            if (code.isEmpty()) {
                shakeView(binding.codeEt)
            } else {
                loginViewModel.loginByCode(areaCode, phone, code)
            }
        }
    }
}
