/*
 * Runs the email-code check for account cancellation. The presenter is created and started in
 * onInitData and drives this screen through the View2 callbacks: send-button state, loading
 * dialog, hint text and toast messages. The next button asks the presenter to send an email code.
 * The validate button submits the trimmed code, and it is enabled only while the input holds
 * exactly four characters. When verification succeeds, the user is logged out and RESULT_OK is
 * returned to the caller.
 */
package com.rentetia.moduleaccount.module.account.cancel

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.moduleaccount.R
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.ActivityCancelCheckBinding
import com.rentetia.moduleaccount.module.account.cancel.mvpcontract.CancelCheckPresenter
import unnamed.CancelCheckContract
import unnamed.LoadingDialog
import unnamed.LoginChecker

class CancelCheckActivity : BaseActivity(), CancelCheckContract.View2, View.OnClickListener {

    /**
     * Assigned in onInitData before start(); setSendCodeState also reads it to check whether the
     * countdown is running.
     */
    lateinit var presenter: CancelCheckContract.Presenter

    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private var loadingDialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.m_account_activity_cancel_check
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A null view falls through to the empty branch, and the click is still reported on the
        // last line.
        when (v?.id) {
            R.id.nextButton -> {
                presenter.sendEmailCode()
            }
            R.id.validateCodeButton -> {
                // Surrounding whitespace is trimmed before the code reaches the presenter.
                presenter.submitVerifyCode(viewBinding.codeEditText.text.toString().trim())
            }
            else -> {
            }
        }
        // The SensorsData helper records every click routed here, including ids that matched no
        // branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onInitData() {
        super.onInitData()
        // The presenter is assigned before start(), so the lateinit property is set by the time
        // view callbacks such as setSendCodeState read it.
        val checkPresenter = CancelCheckPresenter(this)
        presenter = checkPresenter
        addLifecycleObserver(presenter)
        presenter.start()
    }

    override fun setSendCodeState(enable: Boolean, text: String?) {
        // Skips view updates once the activity is finishing.
        if (isFinishing) return
        viewBinding.nextButton.apply {
            isEnabled = enable
            // A button that is disabled while a countdown runs still gets the primary colour; only
            // a disabled button with no countdown is grey.
            setTextColor(if (isEnabled || presenter.isCountdownRunning()) ContextCompat.getColor(
                this@CancelCheckActivity,
                UiR.color.dn_btn_primary_eeeeee
            ) else ContextCompat.getColor(this@CancelCheckActivity, UiR.color.cCCCCCC)
            )
            // A null or empty label falls back to the default "get code" string, so the presenter
            // can pass countdown text or nothing.
            this.text = if (TextUtils.isEmpty(text)) resources.getString(R.string.m_account_get_validate_code) else text
        }

    }

    override fun showLoading(cancelable: Boolean) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCanceledOnTouchOutside(false)
            }
        }
        // Cancelability is applied on every call because the same dialog instance is reused.
        loadingDialog?.setCancelable(cancelable)
        loadingDialog?.show()
    }

    override fun showAccount(text: String, type: Int) {
        viewBinding.hintText.text=text
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Set in setupContentView; every view access relies on that running first.
     */
    private lateinit var viewBinding: ActivityCancelCheckBinding

    override fun setupContentView() {
        viewBinding = ActivityCancelCheckBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun getViewContext(): Context {
        return this
    }

    override fun initView() {
        initTitleBar()
        getTitleBar()?.apply {
            setTitle(BaseR.string.user_text_cancel_account)
            leftBackIv.visibility = View.VISIBLE
        }
        viewBinding.nextButton.setOnClickListener(this)
        viewBinding.validateCodeButton.setOnClickListener(this)
        // Enables validation only at exactly four characters: 3 gives disabled, 4 gives enabled,
        // and a fifth character disables it again.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                viewBinding.validateCodeButton.isEnabled =
                    viewBinding.codeEditText.text?.length == 4
            }
        }
        viewBinding.codeEditText.addTextChangedListener(textWatcher)
        // Brings up the numeric keyboard for the code field.
        viewBinding.codeEditText.inputType = InputType.TYPE_CLASS_NUMBER
        // The watcher fires only on changes, so the initial enabled state is computed here.
        viewBinding.validateCodeButton.isEnabled = viewBinding.codeEditText.text?.length == 4
    }

    private var textWatcher: TextWatcher? = null

    /**
     * Passing true removes the notice with GONE; false shows it.
     */
    fun setNoticeVisible(hidden: Boolean) {
        viewBinding.noticeView.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        // Detaches the watcher kept in the field and dismisses the dialog so its window does not
        // outlive the activity.
        viewBinding.codeEditText.removeTextChangedListener(textWatcher)
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    fun showAreaCode(areaBean: AreaCodeBean) {
        viewBinding.areaNameText.text = areaBean.name
        // The code is shown with a plus sign, e.g. code 86 is displayed as "+86".
        viewBinding.areaCodeText.text = "+${areaBean.code}"
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun onVerifySuccess() {
        // Logs out in LAUNCH mode before reporting success and closing.
        LoginChecker.logout(this, LoginOpenModeEnum.LAUNCH)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any child result of RESULT_OK, whatever its request code, closes this screen with
        // RESULT_OK; other results leave it open.
        if (resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

}
