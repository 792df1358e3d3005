/*
 * Shared base for login pages with account and password inputs. Subclasses supply the layout and a
 * fixed login type. That type decides which fields show, which data-source call login makes, which
 * field currentAccount and onAccountChanged use, and the phone flag of the forgot-password launch.
 * Area-code picks update only the label; the code sent is read from the data source's country
 * area.
 */
package com.rentetia.moduleaccount.module.login

import android.view.View
import android.view.ViewGroup
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.account.register.RegisterActivity
import unnamed.LoginDataSource
import unnamed.LoginInputLayoutBinding

/**
 * A login view with the account and password inputs ([getInputLayout]): phone (with its area code),
 * email or, in quick mode, a phone the login code is sent to.
 */
abstract class LoginPageView(
    activity: LoginActivity,
    parentView: ViewGroup,
    viewModel: LoginDataSource
) : LoginBaseView(activity, parentView, viewModel), View.OnClickListener {

    abstract fun getInputLayout(): LoginInputLayoutBinding

    /** Logs in with what is typed, by the login type; quick mode sends the code. */
    open fun login() {
        val input = getInputLayout()
        val password = input.passwordEt.text.toString()
        when (getLoginType()) {
            // The email is trimmed but the password is sent as typed, spaces included.
            LoginType.LOGIN_EMAIL -> loginViewModel.loginByPassword(input.emailEt.text.toString().trim(), password, LoginType.LOGIN_EMAIL)
            // Quick mode asks for a code instead of logging in, so the password field is not read.
            LoginType.LOGIN_QUICK -> loginViewModel.sendLoginCode(loginViewModel.getCountryArea().code, input.phoneEt.text.toString().trim())
            else -> loginViewModel.loginByPassword(input.phoneEt.text.toString().trim(), password, LoginType.LOGIN_PHONE)
        }
    }

    /** Shows the inputs of the login type: email, or phone with a password (none in quick mode). */
    open fun updateLoginViewByType() {
        val input = getInputLayout()
        val type = getLoginType()
        val isEmail = type == LoginType.LOGIN_EMAIL
        input.emailEt.visibility = if (isEmail) View.VISIBLE else View.GONE
        input.phoneLayout.visibility = if (isEmail) View.GONE else View.VISIBLE
        val withPassword = type != LoginType.LOGIN_QUICK
        input.passwordEt.visibility = if (withPassword) View.VISIBLE else View.GONE
        input.forgetPasswordTv.visibility = if (withPassword) View.VISIBLE else View.GONE
        // Example: a country area whose code is "1" shows "+1".
        input.areaCodeTv.text = "+" + loginViewModel.getCountryArea().code
    }

    override fun initListener() {
        val input = getInputLayout()
        input.requestCodeBtn.setOnClickListener(this)
        input.forgetPasswordTv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.loginBtn -> login()
            // The fourth argument is true for the phone and quick types and false for email, and
            // the account passed comes from whichever field the type shows.
            R.id.forgetPasswordTv -> RegisterActivity.launch(
                activity,
                34,
                currentAccount(),
                getLoginType() != LoginType.LOGIN_EMAIL,
                loginViewModel.getCountryArea().code,
                loginViewModel.lotteryChannel,
                loginViewModel.getTrackPair()
            )
        }
    }

    private fun currentAccount(): String {
        val input = getInputLayout()
        return (if (getLoginType() == LoginType.LOGIN_EMAIL) input.emailEt else input.phoneEt).text.toString().trim()
    }

    override fun onAreaCodeSelected(code: AreaCodeBean) {
        // Only the label changes; login and the forgot-password launch read the code from the data
        // source, not from this text.
        getInputLayout().areaCodeTv.text = "+" + code.code
    }

    override fun onAccountChanged(account: String) {
        if (getLoginType() == LoginType.LOGIN_EMAIL) getInputLayout().emailEt.setText(account) else getInputLayout().phoneEt.setText(account)
    }
}
