/*
 * Reuses the register screen for forgetting or changing a password, with the account shown but
 * locked. start() puts five extras and initPresenter reads them back under the same keys to build
 * the presenter. setAccount locks the account field, area code and clear icon and hides the
 * register entry. resetInputs switches between phone and email mode, and getAccountInput reads the
 * account from the presenter, not from the disabled text field.
 */
package com.rentetia.moduleaccount.module.account.update

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.View
import androidx.core.view.isVisible
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.account.register.RegisterActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.ClickDispatcher
import com.rentetia.moduleaccount.module.account.update.mvpcontract.PswUpdatePresenter
import unnamed.PswUpdateContract
import unnamed.RegisterContract

/**
 * 忘记密码 / 修改密码 界面
 */
class PswUpdateActivity : RegisterActivity(), RegisterContract.View {
    //`presenter` in [PswUpdateActivity] must be [PswUpdatePresenter]
    private lateinit var mPwsUpdatePresenter: PswUpdateContract.Presenter

    //初始化Presenter
    override fun initPresenter() {
        // A missing page_type falls back to 33, and a missing account_type falls back to true,
        // which means phone mode.
        val updatePresenter = PswUpdatePresenter(this,
            intent.getStringExtra("page_account"),
            intent.getStringExtra("page_account_email"),
            intent.getStringExtra("page_account_AREA"),
            intent.getIntExtra("page_type", 33),
            intent.getBooleanExtra("account_type", true))
        // The presenter is registered as a lifecycle observer before it is published, so it sees
        // lifecycle events from the start.
        addLifecycleObserver(updatePresenter)
        presenter = updatePresenter
        // This cast only succeeds because presenter was just set to the PswUpdatePresenter built
        // above. Every later use of mPwsUpdatePresenter needs initPresenter to have run first, or
        // the lateinit field throws.
        mPwsUpdatePresenter = presenter as PswUpdatePresenter
    }

    override fun setAccount(lastAccount: String, isPhoneMode: Boolean) {
        setPhoneMode(isPhoneMode)
        viewBinding.etAccount.isEnabled = false
        viewBinding.etAccount.isFocusable = false
        //修改密码-禁用清除icon
        viewBinding.ivRegisterAccountClear.isVisible = false
        updateInputMode()
        //修改密码-不可切换国家区号
        viewBinding.tvAreaCode.text = "+${mPwsUpdatePresenter.getAreaCode().orEmpty()}"
        viewBinding.llPhoneAreaLayout.isEnabled = false
        viewBinding.passwordHideIv1.isVisible = false
        //设置账号输入框(隐藏)
        setMaxAccountLength(getMaxAccountLength() + (mPwsUpdatePresenter.getAreaCode()?.length ?: 0) + 1)
        viewBinding.etAccount.setText(mPwsUpdatePresenter.getDisplayAccount(getPhoneMode()))
        //不展示注册入口
        viewBinding.registerCL.isVisible = false
        // The area code row is already disabled above; in email mode it is hidden as well.
        if (!getPhoneMode()) {// 如果是邮箱模式，不展示区号选择控件
            viewBinding.llPhoneAreaLayout.isVisible = false
        }
    }

    override fun resetInputs() {
        // Flips the mode and restyles the field for it. It then shows the presenter's account for
        // the new mode and empties both password fields.
        setPhoneMode(!getPhoneMode())
        updateInputMode()
        viewBinding.etAccount.setText(mPwsUpdatePresenter.getDisplayAccount(getPhoneMode()))
        viewBinding.etPassword.setText("")
        viewBinding.passwordInput2.setText("")
    }

    override fun getAccountInput(): String {
        // The text field is disabled, so the account comes from the presenter for the current
        // mode, not from what the field shows.
        return mPwsUpdatePresenter.getAccountNumber(getPhoneMode())
    }

    override fun updateInputMode() {
        if (getPhoneMode()) {
            viewBinding.accountIcon.setImageResource(R.mipmap.m_account_icon_account)
            viewBinding.etAccount.setHint(R.string.m_account_login_phone_hint_text)
            viewBinding.etAccount.inputType = InputType.TYPE_CLASS_PHONE
        } else {
            viewBinding.accountIcon.setImageResource(R.mipmap.m_account_icon_email)
            viewBinding.etAccount.setHint(com.rentetia.ui.R.string.m_account_login_hint_text)
            viewBinding.etAccount.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    /**
     * Overridden with an empty body so the base screen cannot show the clear icon that setAccount
     * hid.
     */
    override fun setClearIconVisibility(visibility: Int) {
        //因忘记/修改密码界面隐藏了账号搜索框内清除标记，故屏蔽此方法
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        ClickDispatcher.dispatch(this, v)
    }

    companion object Launcher {
        @JvmStatic
        fun start(
            context: Activity, pageMode: Int, inputIsPhone: Boolean,
            presetAccount: String?,
            presetAccountEmail: String?,
            presetAccountArea: String?) {
            // pageMode is sent both as the page_type extra and as the request code, so the
            // caller's onActivityResult gets pageMode as requestCode.
            context.startActivityForResult(Intent(context, PswUpdateActivity::class.java).apply {
                putExtra("page_type", pageMode)
                putExtra("account_type", inputIsPhone)
                putExtra("page_account", presetAccount)
                putExtra("page_account_email", presetAccountEmail)
                putExtra("page_account_AREA", presetAccountArea)
            }, pageMode)
        }
    }
}
