/*
 * A screen where the user chooses to bind by phone number, bind by email, or unbind, types an
 * account and password, and hands submission to the presenter. onCreate builds the presenter from
 * the "bindType" argument and registers it as a lifecycle observer. onViewReady wires the text
 * watchers, the click listeners and the radio group, and onLazyLoad then calls presenter.start().
 * Text typed in phone mode and in email mode is cached in separate fields, so switching modes
 * restores what each mode held. On success the screen returns the token, userId, account and
 * areaCode to the host activity as RESULT_OK extras and finishes.
 */
package com.rentetia.moduleaccount.module.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libthirty.bean.ThirtyUserInfoEvent
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.helper.LoginStepType
import com.rentetia.moduleaccount.module.areacode.AreaCodeListFragment
import unnamed.LoadingDialog
import unnamed.ViewClickUtils
import unnamed.LazyClickListener
import unnamed.DensityUtils
import unnamed.ThirdLoginManager
import unnamed.ClipboardUtils
import unnamed.ThirtyLoginCallback
import unnamed.FragmentDefaults
import com.rentetia.moduleaccount.module.bind.mvpcontract.BindForeignAccountPresenter
import unnamed.LoginStatistics
import unnamed.MAccountFragmentBindForeignAccountBinding
import unnamed.BindForeignAccountContract
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

/**
 * 海外用户绑定第三方账号使用手机号登录或者邮箱登录的界面
 */
class BindForeignAccountFragment: BaseFragment(), BindForeignAccountContract.View, LazyClickListener {

    /**
     * type： 绑定方式
     */
    private var bindType:Int = 0

    /**
     * presenter: 处理业务层逻辑对象
     */
    override lateinit var presenter: BindForeignAccountContract.Presenter

    /**
     * viewBinding 处理界面与交互的对象
     */
    private lateinit var viewBinding: MAccountFragmentBindForeignAccountBinding


    /**
     * phoneWatcher: 账号输入监听
     */
    private var phoneWatcher: TextWatcher? = null

    /**
     * emailWatcher: 密码输入监听
     */
    private var emailWatcher: TextWatcher? = null

    /**
     * maxLength: 输入框最大输入长度
     */
    private var maxLength = 15

    /**
     * loadingDialog: 加载对话框
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * thirtyHelper: 第三方平台登录辅助
     */
    private var thirtyHelper: ThirdLoginManager? = null

    /**
     * phoneNumber: 手机号账号
     */
    private var phoneNumber = ""

    /**
     * phonePassword: 手机号密码
     */
    private var phonePassword = ""

    /**
     * emailAccount: 邮箱账号
     */
    private var emailAccount = ""

    /**
     * emailPassword: 邮箱密码
     */
    private var emailPassword = ""

    /**
     * passwordHidden: 密码是否隐藏
     */
    private var passwordHidden: Boolean = true

    /**
     *  setSubmitEnabled: 设置提交按钮是否可以点击状态
     *
     *  @param disable 是否置灰不可以点击
     *  true: 不可点击
     *  false： 可以点击
     */
    private fun setSubmitEnabled(disable:Boolean) {
        // The parameter is inverted: passing true disables the button, and passing false enables
        // it.
        viewBinding.submitBtn.isEnabled = !disable
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // viewBinding is lateinit, so this inflation must run before any other method touches the
        // views, including the cleanup in onDestroy.
        viewBinding = MAccountFragmentBindForeignAccountBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.m_account_fragment_bind_foreign_account
    }

    /**
     * Copies the two fields into the cache slot for the current bindType: 1 is phone and 2 is
     * email. Type 0, or any other value, saves nothing. setAccountType calls this before bindType
     * changes, so the text lands in the slot of the mode being left.
     */
    fun saveInputValues() {
        when (bindType) {
            1 -> {
                phoneNumber = viewBinding.accountEt.text.toString()
                phonePassword = viewBinding.passwordEt.text.toString()
            }
            2 -> {
                emailAccount = viewBinding.accountEt.text.toString()
                emailPassword = viewBinding.passwordEt.text.toString()
            }
        }
    }

    override fun receiveMessage(bundle: Bundle) {
        // Only the "onBackPressed" action is handled: it cancels the result and finishes the host
        // activity. Any other action is ignored.
        when (bundle.getString("Action")) {
            "onBackPressed" -> {
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
            }
        }
    }

    fun shouldFullScreen(): Boolean {
        return FragmentDefaults.shouldFullScreen(this)
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    /**
     * initRegionArrow: 初始化国家地区右箭头
     */
    private fun initRegionArrow() {
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to 10×5 dp. If
        // the drawable lookup returns null, no arrow is drawn.
        val arrowRight = ContextCompat.getDrawable(requireContext(), UiR.drawable.ic_arrow_down_gray)
        arrowRight?.setBounds(0, 0, DensityUtils.dp2px(10f), DensityUtils.dp2px(5f))
        viewBinding.areaCodeTv.setCompoundDrawables(null,
            null,
            arrowRight,
            null)
        // The same 10 dp value serves as both the gap between text and arrow and the right padding
        // of the area code view.
        val translationX = DensityUtils.dp2px(10f)
        viewBinding.areaCodeTv.compoundDrawablePadding = translationX
        viewBinding.areaCodeTv.setPadding(0, 0, translationX, 0)
        // Opens the area code list with request code 1120, which onActivityResult matches to pick
        // up the chosen code.
        ViewClickUtils.setOnThrottleClick(viewBinding.areaCodeTv) {
            CommonActivity.startFromFragment(
                this,
                UiR.string.m_account_region,
                AreaCodeListFragment::class.java,
                requestCode = 1120)
        }
    }

    override fun onLoginSuccess(account: String, info: LoginTokenInfoBean, areaCode: String) {
        // The loading dialog is closed before finishing. finish() only schedules the activity's
        // end, so the statistics report below still runs. Any login type other than 13 reports the
        // Google step.
        dismissLoading()
        val data = Intent().apply {
            putExtra("token", info.token)
            putExtra("userId", info.userId)
            putExtra("account", account)
            putExtra("areaCode", areaCode)
        }
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
        // 埋点上报绑定第三方账号成功事件
        if (BaseApplication.instance != null) {
            // 13: Facebook 登录
            val statusDimension = if (presenter.getThirdLoginType() == 13) LoginStepType.FACEBOOK.v
            else LoginStepType.GOOGLE.v
            LoginStatistics.getInstance()
                .reportStep(statusDimension, 0)
        }
    }

    override fun showLoading() {
        // The dialog is created once and then reused. It can be cancelled with back but not by
        // touching outside it, and it shows with no delay.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity(), delayMillis = 0L)
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.show()
    }

    override fun setAccountType(type: Int) {
        val viewBinding = viewBinding
        // The input is saved only when the type really changes. For example, typing "123" in phone
        // mode and switching to 2 stores phoneNumber = "123", and the fields then load
        // emailAccount and emailPassword.
        if (bindType != type) {
            saveInputValues()
            bindType = type
        }
        // Type 0 hides the inputs and enables submit with no text required. Types 1 and 2 disable
        // submit first. Restoring the account text fires the account watcher, and restoring the
        // password text fires the password watcher, which checks both fields. The button's final
        // state therefore reflects both restored values.
        if (type == 0) {
            viewBinding.inputGroup.isVisible = false
            viewBinding.submitBtn.isEnabled = true
        }
        else {
            if (type == 1) {
                viewBinding.titleTv.setText(R.string.m_account_bind_phone_number)
                viewBinding.submitBtn.isEnabled = false
                viewBinding.inputGroup.isVisible = true
                viewBinding.areaCodeTv.isVisible = true
                with(viewBinding.accountEt) {
                    setHint(R.string.m_account_login_phone_hint_text)
                    // The input type is set before the cached text is restored, so the phone
                    // keyboard applies to it.
                    inputType = InputType.TYPE_CLASS_PHONE
                    setText(phoneNumber)
                    // The cursor moves to the end and the field takes focus only when some text
                    // was restored.
                    if (text.toString().isNotEmpty()) {
                        setSelection(text.toString().length)
                        requestFocus()
                    }
                }
                viewBinding.passwordEt.setText(phonePassword)
            }
            else if (type == 2) {
                viewBinding.titleTv.setText(R.string.m_account_bind_email)
                viewBinding.submitBtn.isEnabled = false
                viewBinding.inputGroup.isVisible = true
                // Email mode hides the area code selector; phone mode shows it.
                viewBinding.areaCodeTv.isVisible = false
                with(viewBinding.accountEt) {
                    setHint(UiR.string.m_account_login_hint_text)
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    setText(emailAccount)
                    if (text.toString().isNotEmpty()) {
                        setSelection(text.toString().length)
                        requestFocus()
                    }
                }
                viewBinding.passwordEt.setText(emailPassword)
            }
        }
    }

    override fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun showAreaCode(areaCode: String) {
        // The code is shown with a leading "+", so "44" displays as "+44".
        viewBinding.areaCodeTv.text = "+$areaCode"
    }

    override fun getThirtyHelper(): ThirdLoginManager {
        // The helper is built once per fragment. Its callback shows the loading dialog on start
        // and forwards only ThirtyUserInfoEvent results to the presenter; any other result is
        // dropped.
        if (thirtyHelper == null) {
            thirtyHelper = ThirdLoginManager(requireActivity(), object : ThirtyLoginCallback {
                override fun onStart() {
                    showLoading()
                }

                override fun onResult(t: Any?) {
                    if (t is ThirtyUserInfoEvent) {
                        presenter.setThirtyUserInfo(t)
                    }
                }
            })
        }
        // The block above has assigned the helper if it was null, so the value is non-null here.
        return thirtyHelper!!
    }

    override fun getHostContext(): Context? {
        return context
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1120 with data is handled. An "areaCode" extra that is not
        // an AreaCodeBean is ignored.
        if (requestCode == 1120 && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getSerializableExtra("areaCode")
            if (result != null && result is AreaCodeBean) {
                presenter.setAreaCode(result)
            }
        }
    }

    override fun onClick(v: View?) {
        // Adds nothing beyond the base class's click handling.
        super.onClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle falls back to 15. A bundle that lacks the key yields 0 from
        // getInt instead. The presenter receives whichever value results.
        val type = arguments?.getInt("bindType") ?: 15
        val bindPresenter = BindForeignAccountPresenter(this, type)
        // The presenter is registered as a lifecycle observer and assigned here, before onLazyLoad
        // calls presenter.start().
        addLifecycleObserver(bindPresenter)
        presenter = bindPresenter
    }

    override fun onDestroy() {
        // Detaching the watchers and the editor action listener stops the fields from calling back
        // into this fragment after destruction.
        dismissLoading()
        viewBinding.accountEt.removeTextChangedListener(phoneWatcher)
        viewBinding.passwordEt.removeTextChangedListener(emailWatcher)
        viewBinding.passwordEt.setOnEditorActionListener(null)
        super.onDestroy()
    }

    override fun onLazyClick(v: View) {
        when (v.id) {
            R.id.submitBtn -> {
                // Raw field text is passed as is, with no trimming; validation is left to the
                // presenter.
                val account = viewBinding.accountEt.text.toString()
                val password = viewBinding.passwordEt.text.toString()
                presenter.submit(account, password)
            }
            R.id.clearIv -> {
                // Clearing fires the account watcher, which sees length 0, so submit is disabled
                // and the clear icon is hidden.
                viewBinding.accountEt.setText("")
            }
            R.id.passwordToggleIv -> {
                // The flag is flipped first because togglePasswordVisibility reads it to choose
                // icon and transformation.
                passwordHidden = !passwordHidden
                togglePasswordVisibility()
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // presenter.start runs on lazy load, not at creation, so presenter work waits for this
        // point.
        presenter.start()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The watchers are attached before any radio change can call setAccountType, so restored
        // text updates the submit button.
        initTextWatchers()
        initRegionArrow()
        viewBinding.submitBtn.setOnClickListener(this)
        viewBinding.clearIv.setOnClickListener(this)
        viewBinding.passwordToggleIv.setOnClickListener(this)
        // The radio ids map to types 1 (phone), 2 (email) and 0 (unbind). The radio visuals are
        // updated before the presenter is told.
        viewBinding.bindTypeRg.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.phoneRb -> {
                    updateRadioState(1)
                    presenter.setAccountType(1)
                }
                R.id.emailRb -> {
                    updateRadioState(2)
                    presenter.setAccountType(2)
                }
                R.id.unbindRb -> {
                    updateRadioState(0)
                    presenter.setAccountType(0)
                }
            }
        }
        // The close icon finishes without calling setResult, so the caller receives the activity's
        // default cancelled result.
        host?.findTitleBar()?.setRightIcon(UiR.mipmap.ic_close_black) {
            activity?.finish()
        }
    }

    /**
     * 更新单选按钮状态
     * @param bindType 登录绑定类型
     */
    fun updateRadioState(bindType:Int) {
        // For 0, 1 or 2, exactly one flag is true; any other value leaves all three radios
        // unselected and grey.
        val isPhone = bindType == 1
        val isEmail = bindType == 2
        val isUnBind = bindType == 0
        with(viewBinding) {
            // 手机号
            phoneRb.apply {
                this.setTextColor(ContextCompat.getColor(requireContext(),
                    if (isPhone) UiR.color.textNormalColor else UiR.color.dn_666666_999999))
                this.isSelected = isPhone
            }
            // 邮箱
            emailRb.apply {
                this.setTextColor(ContextCompat.getColor(requireContext(),
                    if (isEmail) UiR.color.textNormalColor else UiR.color.dn_666666_999999))
                this.isSelected = isEmail
            }
            // 解除绑定
            unbindRb.apply {
                this.setTextColor(ContextCompat.getColor(requireContext(),
                    if (isUnBind) UiR.color.textNormalColor else UiR.color.dn_666666_999999))
                this.isSelected = isUnBind
            }
        }
    }

    /**
     * togglePasswordVisibility:  切换显示密码状态
     */
    private fun togglePasswordVisibility() {
        // Hidden means masking with the closed-eye icon. Shown uses
        // HideReturnsTransformationMethod, which displays the characters with the open-eye icon.
        if (passwordHidden) {
            viewBinding.passwordToggleIv.setImageResource(BaseR.mipmap.icon_eyes)
            viewBinding.passwordEt.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        else {
            viewBinding.passwordToggleIv.setImageResource(BaseR.mipmap.icon_eyes_open)
            viewBinding.passwordEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        viewBinding.passwordEt.apply {
            // After the transformation changes, the cursor is put back at the end of the text; a
            // null text counts as length 0.
            val length = text?.toString()?.length ?: 0
            setSelection(length)
        }
    }

    /**
     * initTextWatchers: 初始化输入框监听事件
     */
    private fun initTextWatchers() {
        // 账号输入框提交按钮状态
        phoneWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence,
                start: Int,
                count: Int,
                after: Int) {

            }

            override fun onTextChanged(s: CharSequence,
                start: Int,
                before: Int,
                count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Truncation applies only while the presenter reports a phone account and the
                // weighted length exceeds maxLength (15). setText re-enters this watcher, and that
                // second pass updates the button and clear icon for the shortened text. The early
                // return skips that update in the first pass.
                val length = ClipboardUtils.getWeightedLength(s.toString(), 1)
                if (length > this@BindForeignAccountFragment.maxLength && presenter.isPhoneAccount()) {
                    viewBinding.accountEt.setText(ClipboardUtils.truncateWeighted(s.toString(),
                        this@BindForeignAccountFragment.maxLength,
                        1))
                    viewBinding.accountEt.setSelection(viewBinding.accountEt.text.toString().length)
                    return
                }
                // Submit stays disabled while either field is empty; the password watcher applies
                // the same rule.
                setSubmitEnabled(length == 0 || TextUtils.isEmpty(viewBinding.passwordEt.text.toString()))
                viewBinding.clearIv.isVisible = length != 0
            }
        }
        viewBinding.accountEt.addTextChangedListener(phoneWatcher)
        // Focus on the account field marks its surrounding layout as selected, for a highlighted
        // background.
        viewBinding.accountEt.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            viewBinding.accountLayout.isSelected = hasFocus
        }
        // 密码输入框提交按钮状态
        emailWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence,
                start: Int,
                count: Int,
                after: Int) {
            }

            override fun onTextChanged(s: CharSequence,
                start: Int,
                before: Int,
                count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // This mirrors the account watcher's rule from the password side, so typing in
                // either field keeps the button state consistent.
                val isDisable = TextUtils.isEmpty(s.toString()) ||
                    TextUtils.isEmpty(viewBinding.accountEt.text.toString())
                setSubmitEnabled(isDisable)
            }
        }
        viewBinding.passwordEt.addTextChangedListener(emailWatcher)
        // Focus on the password field marks the password layout as selected, matching the account
        // field.
        viewBinding.passwordEt.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            viewBinding.passwordLayout.isSelected = hasFocus
        }
    }
}
