/*
 * Drives a screen that takes a phone number or email, a four-character verification code and a
 * password, and passes them to a RegisterContract presenter built from the launch intent's extras.
 * The presenter calls back through the View methods to set the account, area code, verify button,
 * loading state and results, while text watchers re-run updateSubmitState on each edit to light
 * the password rules and enable the next button. phoneMode is the shared switch: updateInputMode,
 * adjustLayout, the watchers and the reports all read it, and resetInputs flips it. Many branches
 * also read presenter.isRegisterMode and AppConfig.isOverseas, so initPresenter has to run before
 * any of them. Results leave through finishWithResult or setResult, and the area-code and
 * phone-binding screens report back through onActivityResult.
 */
package com.rentetia.moduleaccount.module.account.register

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.helper.LoginStepType
import com.rentetia.moduleaccount.module.areacode.AreaCodeListFragment
import com.rentetia.moduleaccount.module.bind.BindAccountFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.HashMap
import java.util.regex.Pattern
import unnamed.AccountConfig
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.ClickDispatcher
import unnamed.MessageDialog2 as CommonDialog
import unnamed.DensityUtils
import unnamed.FragmentDefaults
import unnamed.ClipboardUtils
import unnamed.LanguageHelper
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.LoginChecker
import unnamed.LoginStatistics
import unnamed.LotteryChannelHelper
import unnamed.InputCheckUtils
import unnamed.RegisterBinding
import com.rentetia.moduleaccount.module.account.register.mvpcontract.RegisterPresenter
import unnamed.RegisterContract
import unnamed.RegisterTracker
import unnamed.ScreenUtils
import unnamed.SuccessDialog
import unnamed.UserStateManager
import com.rentetia.libuser.common.LoginConstant
import unnamed.ViewClickUtils
import com.rentetia.account.R as AccountR
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

open class RegisterActivity : BaseActivity(), LazyClickListener, RegisterContract.View {

    /**
     * Inflated in setupContentView; every view access goes through it, so nothing may touch it
     * before that call.
     */
    lateinit var viewBinding: RegisterBinding
    /**
     * Assigned in initPresenter, which initView calls first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: RegisterContract.Presenter

    /**
     * Created by onPhoneCodeSent only when null and set back to null on dismissal, so each
     * code-sent result builds a fresh dialog with its own dismiss branch.
     */
    private var resetDialog: CommonDialog? = null

    /**
     * Kept as fields so onDestroy can remove the same watcher instances that initView added.
     */
    private var accountWatcher: TextWatcher? = null
    private var codeWatcher: TextWatcher? = null
    private var passwordWatcher: TextWatcher? = null
    /**
     * Built once by getShakeAnimation and shared by every shake of the agreement row and the tip.
     */
    private var shakeAnimation: TranslateAnimation? = null
    private var vibrator: Vibrator? = null
    /**
     * Kept equal to llRegisterAgreeLayout.isSelected by the checkbox click; the next button reads
     * the view's flag, not this field.
     */
    private var agreed = false
    /**
     * Top margin in pixels for llChbRegisterAgree; zero or less means adjustLayout has not yet
     * measured a positive value.
     */
    private var topMargin = 0

    private var successDialog: SuccessDialog? = null
    private var loadingDialog: Dialog? = null

    /**
     * 是否为手机号注册
     */
    private var phoneMode = true
    /**
     * Request code for the area-code list; onActivityResult matches it to pass the chosen code to
     * the presenter.
     */
    private val areaCodeRequestCode = 120
    /**
     * Request code for the phone-binding screen opened by onBindPhoneSuccess.
     */
    private val bindRequestCode = 121

    // 记录账号最大长度
    private var maxAccountLength = 15

    // 记录密码最大长度
    private var maxPasswordLength = 100

    // 缓存神策统计来源信息
    val sensorData: Pair<String, String>? by lazy { readSensorSource(this) }

    /**
     * When true the password is masked with PasswordTransformationMethod; the eye button flips it
     * and updatePasswordVisibility applies it.
     */
    private var passwordVisible = true

    /**
     * Builds prefix, space, agreement link, space, the word for "and", space, privacy link, each
     * link span covering its whole string.
     */
    private fun buildAgreementText(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(resources.getString(UiR.string.t_model_settle_1))
        builder.append(" ")

        val themeColor = ContextCompat.getColor(this, UiR.color.colorPrimary)
        val userAgreementStr =
            resources.getString(R.string.m_account_register_protocol_text_2)

        val userAgreementSpannable = SpannableString(userAgreementStr)
        // The theme color is passed for both normal and pressed text, and 0 (transparent in ARGB)
        // for both backgrounds, so a press changes no color.
        userAgreementSpannable.setSpan(
            AgreementSpan(themeColor,0,0, this,userAgreementStr),
            0,
            userAgreementStr.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Underlines are added only for non-overseas languages; otherwise the link color alone
        // marks the links.
        if (!LanguageHelper.getInstance().isOverseasLanguage()) {
            userAgreementSpannable.setSpan(UnderlineSpan(), 0, userAgreementStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(userAgreementSpannable)

        builder.append(" ")
        builder.append(resources.getString(R.string.m_account_and))
        builder.append(" ")

        val policyStr = resources.getString(
            AccountR.string.e_account_register_privacy_policy)
        val policySpannable = SpannableString(policyStr)
        policySpannable.setSpan(
            PrivacySpan(themeColor,0,0, this,policyStr),
            0,
            policyStr.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (!LanguageHelper.getInstance().isOverseasLanguage()) {
            policySpannable.setSpan(UnderlineSpan(), 0, policyStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(policySpannable)
        return builder
    }

    /**
     * Shows the back arrow and sets the title; the back click reports the close (type 3 plus a
     * page click and page show) only in register mode, using fixed fallback source strings when
     * sensorData is null, then finishes.
     */
    override fun setTitle(titleRes: Int) {
        getTitleBar()!!.run {
            leftBackIv.visibility = View.VISIBLE
            titleText.text = resources.getString(titleRes)
            ViewClickUtils.click(leftBackIv){
                // 上报；注册界面关闭按钮点击
                if (presenter.isRegisterMode) {
                    trackRegisterClick(3)
                    LoginStatistics.getInstance().reportPageClick(0, sensorData?.first?:"creality_model", sensorData?.second?:"")
                    LoginStatistics.getInstance().reportPageShow(0, sensorData?.first?:"creality_model", sensorData?.second?:"")
                }


                finish()
            }
        }
    }

    /**
     * Example: a bean whose code is "44" is shown as "+44" beside its name.
     */
    override fun setAreaCodeText(code: AreaCodeBean) {
        // 修改区号标题
        viewBinding.tvRegisterAreaName.text = code.name
        // 修改区号代码
        val areaCode = "+${code.code}"
        viewBinding.tvAreaCode.text = areaCode
    }

    /**
     * Fetches the system vibrator on first use and reuses it afterwards.
     */
    private fun getVibrator(): Vibrator? {
        if (null == vibrator) {
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        return vibrator
    }

    /**
     * In email mode the account field gets a filter that drops spaces and Chinese characters;
     * assigning filters replaces any set before. updateInputMode runs before setText, so the
     * prefilled account meets the new input type and the watcher then sees it.
     */
    override fun setAccount(lastAccount: String, phone: Boolean) {
        phoneMode = phone
        if (!phoneMode) {
            viewBinding.etAccount.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                filterInvalidInput(source, start, end, dest, dstart, dend)
            })
        }
        updateInputMode()
        viewBinding.etAccount.setText(lastAccount)
    }

    /**
     * Horizontal 10 px shake: CycleInterpolator(3) swings three times within 300 ms. The instance
     * is cached, so count only matters on the first call.
     */
    private fun getShakeAnimation(count: Float): Animation? {
        if (shakeAnimation == null) {
            shakeAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
            shakeAnimation!!.interpolator = CycleInterpolator(count)
            shakeAnimation!!.duration = 300
        }
        return shakeAnimation
    }

    /**
     * Flips between phone and email mode, relabels the inputs and clears all three fields;
     * clearing fires the watchers, which refresh the submit state and the verify button.
     */
    open fun resetInputs() {
        // 切换input 的类型
        phoneMode = !phoneMode
        if (presenter.isRegisterMode) {
            RegisterTracker.getInstance().setPhoneMode(phoneMode)
        }
        updateInputMode()
        // 清空原本的输入框内容
        viewBinding.etAccount.setText("")
        viewBinding.etCode.setText("")
        viewBinding.etPassword.setText("")
    }

    /**
     * 过滤输入框内容
     */
    open fun getAccountInput(): String {
        // Trimmed account text; updateSubmitState, setVerifyButton, sendEmailCode, register and
        // saveAccount all read the account through here.
        return viewBinding.etAccount.text.toString().trim()
    }

    fun getMaxAccountLength(): Int {
        return maxAccountLength
    }

    fun getMaxPasswordLength(): Int {
        return maxPasswordLength
    }

    override fun getContext(): Context? = this

    /**
     * Shows a one-button dialog and acts on result only once the user dismisses it: 35 stores the
     * account and opens login, 36 stores it and returns RESULT_OK with no data, any other value
     * returns the account and type through finishWithResult.
     */
    override fun onPhoneCodeSent(account: String, result: Int, type: String?) {

        if (resetDialog == null) {
            val msg = resources.getString(R.string.m_account_reset_success_hint)
            val title = ""
            val lefText: String? = null
            val rightText: String? = null
            val centerText = resources.getString(BaseR.string.got_it)
            resetDialog = CommonDialog(this, msg, title, lefText, rightText = centerText
            ) { dialog, which ->
                dialog.dismiss()
            }
        }
        resetDialog?.setCanceledOnTouchOutside(false)
        // The listener is set on every call and first clears resetDialog, so a later call starts
        // with a new dialog.
        resetDialog?.setOnDismissListener {
            resetDialog?.cancel()
            resetDialog = null
            when (result) {
                35 -> {
                    SharePreferenceUtils(this, "login_user_account", "").setValue(account)
                    LoginChecker.instance.openLogin(this, LoginOpenModeEnum.LAUNCH);
                    finish()
                }

                36 -> {
                    SharePreferenceUtils(this, "login_user_account", "").setValue(account)
                    setResult(RESULT_OK)
                    finish()
                }

                else -> {
                    finishWithResult(account, type)
                }
            }
        }
        resetDialog?.show()
    }

    /**
     * 返回账号结果并关闭页面
     */
    fun finishWithResult(account: String?, type: String?) {
        // Extras for the caller: the account, the type passed in as the area code, a boolean that
        // is true for phone mode, and the area name currently shown.
        val intent = Intent().apply {
            putExtra("success_account", account)
            putExtra("success_account_area_code", type)
            putExtra("account_type", phoneMode)
            putExtra("success_account_area_name", viewBinding.tvRegisterAreaName.text.toString().trim())
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Register mode shows the agreement row and link text; tapping the checkbox toggles agreed and
     * the row's selected state, shows the select-agree tip only while unchecked, and refreshes the
     * submit state. Other modes hide both.
     */
    override fun setRegisterMode(show: Boolean) {
        if (show) {
            viewBinding.llRegisterAgreeLayout.visibility = View.VISIBLE
            viewBinding.tvAgreement.visibility = View.VISIBLE
            viewBinding.ivProtocolCheckbox.setOnClickListener{
                agreed = !agreed
                if (presenter.isRegisterMode) {
                    trackRegisterClick(6)
                }
                viewBinding.llRegisterAgreeLayout.isSelected = agreed
                if (agreed) {
                    viewBinding.tvTipSelectAgree.visibility = View.GONE
                } else {
                    viewBinding.tvTipSelectAgree.visibility = View.VISIBLE
                }
                refreshSubmit(this)
            }
            // The movement method is set before the span text is assigned, for the link spans to
            // take taps.
            viewBinding.tvAgreement.setMovementMethodDefault()
            viewBinding.tvAgreement.text = buildAgreementText()
        } else {
            viewBinding.llRegisterAgreeLayout.visibility = View.GONE
            viewBinding.tvAgreement.visibility = View.GONE
        }
    }

    override fun usesStatusBar(): Boolean {
        return FragmentDefaults.isStatusBarAdjusted(this)
    }

    override fun getLayoutId(): Int = R.layout.m_account_activity_register_new

    override fun setupContentView() {
        viewBinding = RegisterBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    /**
     * initPresenter runs first so that presenter is assigned before any listener set here can read
     * it.
     */
    override fun initView() {
        initPresenter()
        initTitleBar()
        getTitleBar()!!.titleText.setText(R.string.m_account_register_text)

        viewBinding.ivRegisterAccountClear.setOnClickListener(this)
        viewBinding.ivRegisterPasswordClear.setOnClickListener(this)
        viewBinding.tvGetValidateCode.setOnClickListener(this)

        viewBinding.tvRegisterType.setOnClickListener(this)
        setupAreaClick()

        // 注册账号change监听
        accountWatcher = object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Length is weighted by ClipboardUtils with weight 1. In phone mode an over-long entry
            // is replaced by its truncated form, which fires this watcher again; the else branch
            // runs for text that fits or for any email input, refreshing submit, telling the
            // presenter whether the field is non-empty and toggling the clear icon.
            override fun afterTextChanged(editable: Editable) {
                val currentInput = ClipboardUtils.getWeightedLength(editable.toString().trim(), 1)
                if (currentInput > maxAccountLength && phoneMode) {
                    viewBinding.etAccount.setText(
                        ClipboardUtils.truncateWeighted(
                            editable.toString().trim(),
                            maxAccountLength,
                            1
                        )
                    )
                    // setText moves the cursor to the start; this puts it back at the end of the
                    // truncated text.
                    viewBinding.etAccount.setSelection(viewBinding.etAccount.text.toString().trim().length)
                } else {
                    refreshSubmit(this@RegisterActivity)
                    presenter.updateVerifyButton(
                        currentInput != 0,
                        viewBinding.tvGetValidateCode.text.toString().trim()
                    )
                    setClearIconVisibility(if (currentInput == 0) View.GONE else View.VISIBLE)
                }
            }

        }
        viewBinding.etAccount.addTextChangedListener(accountWatcher)
        codeWatcher = object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {
                refreshSubmit(this@RegisterActivity)
            }
        }
        viewBinding.etCode.addTextChangedListener(codeWatcher)
        // The Done key hides the keyboard and returns true to consume the action; other actions
        // return false and fall through.
        viewBinding.etCode.setOnEditorActionListener { view, actionId, _ ->
            var handler = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInputFromView(view)
                handler = true
            }
            handler
        }
        // Digits only; updateSubmitState requires exactly 4 characters in this field.
        viewBinding.etCode.inputType = InputType.TYPE_CLASS_NUMBER
        viewBinding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        passwordWatcher = object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Unlike the account, the password is truncated in both modes. On truncation the
            // nested watcher run refreshes as well, so refreshSubmit runs twice; the clear icon
            // uses the pre-truncation length, which is non-zero either way.
            override fun afterTextChanged(editable: Editable) {
                val currentInput = ClipboardUtils.getWeightedLength(editable.toString(), 1)
                if (currentInput > maxPasswordLength) {
                    viewBinding.etPassword.setText(
                        ClipboardUtils.truncateWeighted(editable.toString(), maxPasswordLength, 1))
                    viewBinding.etPassword.setSelection(viewBinding.etPassword.text.toString().length)
                }
                refreshSubmit(this@RegisterActivity)
                setPasswordClearVisibility(if (currentInput == 0) View.GONE else View.VISIBLE)
            }
        }
        viewBinding.etPassword.addTextChangedListener(passwordWatcher)
        InputCheckUtils.limitPasswordInput(viewBinding.etPassword)

        viewBinding.passwordHideIv.setOnClickListener(this)

        viewBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        getTitleBar()?.setLeftClickListener(this)
        viewBinding.nextBtn.setOnClickListener(this)
        // Sets the initial rule icons and the next button state before any input arrives.
        updateSubmitState()

        adjustLayout()
    }

    /**
     * Sets llChbRegisterAgree's top margin. Until a positive margin exists it waits for layout and
     * computes screen height minus tvRegisterType's bottom minus 95dp, e.g. 2000 − 1200 − 285
     * (95dp at density 3) = 515 px, applied only if positive; a non-positive result means the next
     * call measures again. Once positive, non-overseas builds subtract 49dp on each email-mode
     * call and add it on each phone-mode call, so 515 becomes 368 and returns to 515 when toggled
     * back.
     */
    fun adjustLayout() {
        if (topMargin <= 0) {
            // post defers the measurement until the view is laid out, so getGlobalVisibleRect
            // returns a real position.
            viewBinding.tvRegisterType.post {
                val rect = Rect()
                viewBinding.tvRegisterType.getGlobalVisibleRect(rect)
                topMargin = ScreenUtils.getScreenHeight() - rect.bottom - DensityUtils.dp2px(95f)
                if (topMargin > 0) {
                    val params = viewBinding.llChbRegisterAgree.layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin = topMargin
                    viewBinding.llChbRegisterAgree.layoutParams = params
                }
            }
        } else {
            if (!AppConfig.isOverseas) {
                topMargin = if (!phoneMode) {
                    topMargin - DensityUtils.dp2px(49f)
                } else {
                    topMargin + DensityUtils.dp2px(49f)
                }
            }
            val params = viewBinding.llChbRegisterAgree.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = topMargin
            viewBinding.llChbRegisterAgree.layoutParams = params
        }
    }

    /**
     * Applies phoneMode to the hint, input type, type-switch label (wording chosen by
     * presenter.isRegisterMode), next button text and the chbRegisterAgree row, whose selection
     * decides in onRegisterResult whether the account is saved.
     */
    open fun updateInputMode() {
        if (phoneMode) { // 手机号注册
            viewBinding.phoneCodeTypeDivider.visibility = View.GONE
            viewBinding.llPhoneAreaLayout.visibility = View.VISIBLE
            viewBinding.etAccount.setHint(R.string.m_account_login_phone_hint_text)
            if (presenter.isRegisterMode) {
                viewBinding.tvRegisterType.setText(R.string.m_account_text_register_type_email)
            } else {
                viewBinding.tvRegisterType.setText(R.string.m_account_text_register_type_email_forget)
            }
            // Phone mode uses a numeric keyboard and always hides the chbRegisterAgree row.
            viewBinding.etAccount.inputType = InputType.TYPE_CLASS_NUMBER
            viewBinding.chbRegisterAgreeLayout.visibility = View.GONE
            viewBinding.nextBtn.text = getString(BaseR.string.finish_text)
            adjustLayout()
        } else { // 邮箱注册
            viewBinding.phoneCodeTypeDivider.visibility = View.GONE
            viewBinding.llPhoneAreaLayout.visibility = View.GONE
            viewBinding.etAccount.setHint(UiR.string.m_account_login_hint_text)
            if (presenter.isRegisterMode) {
                viewBinding.tvRegisterType.setText(R.string.m_account_text_register_type_phone)
            } else {
                viewBinding.tvRegisterType.setText(R.string.m_account_text_register_type_phone_forget)
            }
            viewBinding.etAccount.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            // Outside overseas builds the email form shows chbRegisterAgree only in register mode,
            // and its toggle is rebound on each call. Overseas register mode labels the button as
            // next step instead of finish.
            if (!AppConfig.isOverseas) {
                viewBinding.nextBtn.text = getString(BaseR.string.finish_text)
                viewBinding.chbRegisterAgreeLayout.visibility = if (presenter.isRegisterMode) View.VISIBLE else View.GONE
                ViewClickUtils.click(viewBinding.chbRegisterAgreeTouchArea){
                    viewBinding.chbRegisterAgree.isSelected = !viewBinding.chbRegisterAgree.isSelected
                    // 注册上报AGREE
                    if (presenter.isRegisterMode) {
                        trackRegisterClick(5)
                    }
                }
            } else {
                if (presenter.isRegisterMode) {
                    viewBinding.nextBtn.text = getString(BaseR.string.text_next_step)
                } else {
                    viewBinding.nextBtn.text = getString(BaseR.string.finish_text)
                }
            }
            adjustLayout()
        }
    }

    /**
     * Opens the area-code list with request code 120, except in overseas register mode, where the
     * click does nothing.
     */
    fun setupAreaClick() {
        ViewClickUtils.click(viewBinding.llPhoneAreaLayout){
            if (presenter.isRegisterMode && AppConfig.isOverseas) {
                return@click
            }

            CommonActivity.startFromActivity(
                this,
                R.string.m_account_switch_region,
                AreaCodeListFragment::class.java,
                null,
                areaCodeRequestCode,
                false
            )
        }
    }

    /**
     * Sends register_click with a type code; the call sites here use 1 for send code, 2 for
     * success, 3 for close, 4 for switching type, 5 for the email checkbox and 6 for the agreement
     * checkbox.
     */
    fun trackRegisterClick(type: Int) {
        LogUtils.d("RegisterClickHelper  注册点击时上报 type -> $type")
        val param = HashMap<String, Any>()
        param["type"] = type
        AnalyticsTracker.getInstance().track(Utils.getApp(), "register_click", param)
    }

    open fun setClearIconVisibility(visibility: Int) {
        viewBinding.ivRegisterAccountClear.visibility = visibility
    }

    fun setPasswordClearVisibility(visibility: Int) {
        viewBinding.ivRegisterPasswordClear.visibility = visibility
    }

    /**
     * The reset dialog's listener is removed before dismissing, so destroying the screen does not
     * run the branch that opens login or finishes again. Watchers and the editor listener are
     * detached before super.onDestroy.
     */
    override fun onDestroy() {
        successDialog?.release()
        loadingDialog?.cancel()
        resetDialog?.setOnDismissListener(null)
        resetDialog?.dismiss()
        resetDialog = null

        viewBinding.etAccount.removeTextChangedListener(accountWatcher)
        viewBinding.etCode.removeTextChangedListener(codeWatcher)
        viewBinding.etPassword.removeTextChangedListener(passwordWatcher)
        viewBinding.etCode.setOnEditorActionListener(null)
        super.onDestroy()
    }

    /**
     * Hides passwordHideIv1 in overseas register mode, starts the presenter, then in register mode
     * reports the page show with 1 for phone and 2 for email.
     */
    override fun onAfterCreate() {
        super.onAfterCreate()

        viewBinding.passwordHideIv1.visibility = if (presenter.isRegisterMode && AppConfig.isOverseas) View.GONE else View.VISIBLE
        presenter.start()

        if (presenter.isRegisterMode) {
            RegisterTracker.getInstance().setPhoneMode(phoneMode)

            //用户注册页面显示 埋点
            LoginStatistics.getInstance().reportRegister(
                if (phoneMode) 1 else 2,
                LotteryChannelHelper.getChannelId(getLotteryChannel()),
                LotteryChannelHelper.getChannelName(getLotteryChannel()),
                sensorData?.first?:"creality_model",
                sensorData?.second?:""
            )
        }
    }

    /**
     * A missing extra becomes an empty string before the channel id and name lookups.
     */
    private fun getLotteryChannel(): String {
        return intent.getStringExtra("lotteryChannel") ?: ""
    }

    /**
     * Builds the presenter from launch extras, with page_type defaulting to 33 and account_type to
     * phone mode, and registers it as a lifecycle observer. Being open, a subclass can override it
     * to supply another presenter.
     */
    open fun initPresenter() {
        val registerPresenter = RegisterPresenter(
            this,
            intent.getStringExtra("page_account"),
            intent.getStringExtra("page_account_AREA"),
            intent.getIntExtra("page_type", 33),
            intent.getBooleanExtra("account_type", true)
        )
        addLifecycleObserver(registerPresenter)
        presenter = registerPresenter
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Recomputes the three password rule indicators, then the next button, which reads those
     * indicators' isSelected flags, so the rules must be updated first.
     */
    fun updateSubmitState() {


        // 更新密码区域的状态
        val isSelectedLetterResult = viewBinding.etPassword.text.toString().isBlank()
        // A blank password shows neutral gray icons and leaves the rule flags as they were; the
        // final non-blank check still keeps next disabled.
        if (isSelectedLetterResult) {
            viewBinding.tvRegisterSetRuleLetter.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, UiR.mipmap.ic_register_status_2),
                null, null, null
            )
            viewBinding.tvRegisterSetRuleNumber.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, UiR.mipmap.ic_register_status_2),
                null, null, null
            )
            viewBinding.tvRegisterSetRuleCount.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, UiR.mipmap.ic_register_status_2),
                null, null, null
            )

            viewBinding.tvRegisterSetRuleLetter.setTextColor(ContextCompat.getColor(this, UiR.color.c_FF999999))
            viewBinding.tvRegisterSetRuleNumber.setTextColor(ContextCompat.getColor(this, UiR.color.c_FF999999))
            viewBinding.tvRegisterSetRuleCount.setTextColor(ContextCompat.getColor(this, UiR.color.c_FF999999))
        } else {
            val isSelectedLetter =
                InputCheckUtils.containsLetter(viewBinding.etPassword.text.toString());
            val isSelectedNumber =
                InputCheckUtils.containsDigit(viewBinding.etPassword.text.toString());
            // Raw character count, not weighted: "abc123" has a letter, a digit and length 6, so
            // all three rules pass with the default maximum of 100.
            val isSelectedLength = viewBinding.etPassword.text.toString().length in 6..getMaxPasswordLength()

            viewBinding.tvRegisterSetRuleLetter.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, BaseR.drawable.register_check_status_selector),
                null, null, null
            )
            viewBinding.tvRegisterSetRuleNumber.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, BaseR.drawable.register_check_status_selector),
                null, null, null
            )
            viewBinding.tvRegisterSetRuleCount.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, BaseR.drawable.register_check_status_selector),
                null, null, null
            )
            viewBinding.tvRegisterSetRuleNumber.isSelected = isSelectedNumber
            viewBinding.tvRegisterSetRuleLetter.isSelected = isSelectedLetter
            viewBinding.tvRegisterSetRuleCount.isSelected = isSelectedLength

            viewBinding.tvRegisterSetRuleLetter.setTextColor(ContextCompat.getColor(this, if (isSelectedLetter) UiR.color.c00C651 else UiR.color.cEA1919))
            viewBinding.tvRegisterSetRuleNumber.setTextColor(ContextCompat.getColor(this, if (isSelectedNumber) UiR.color.c00C651 else UiR.color.cEA1919))
            viewBinding.tvRegisterSetRuleCount.setTextColor(ContextCompat.getColor(this, if (isSelectedLength) UiR.color.c00C651 else UiR.color.cEA1919))
        }

        // 更新提交按钮的状态
        val codeContent = viewBinding.etCode.text
        val passwordContent = viewBinding.etPassword.text
        // Next is enabled only with a non-empty account, a code of exactly 4 characters, all three
        // rules met and a non-blank password.
        val submitEnable = !TextUtils.isEmpty(getAccountInput())
                && codeContent != null
                && codeContent.length == 4
                && viewBinding.tvRegisterSetRuleLetter.isSelected
                && viewBinding.tvRegisterSetRuleNumber.isSelected
                && viewBinding.tvRegisterSetRuleCount.isSelected
                && passwordContent != null
                && !passwordContent.isBlank()
        viewBinding.nextBtn.isEnabled = submitEnable
    }

    private fun refreshSubmit(activity: RegisterActivity) {
        activity.updateSubmitState()
    }


    fun setContainerVisibility(visibility: Int) {
        viewBinding.tvRegisterType.visibility = visibility
    }

    /**
     * Sets phoneMode without touching the views; updateInputMode has to run afterwards for the
     * screen to match.
     */
    fun setPhoneMode(m: Boolean) {
        phoneMode = m
    }

    /**
     * Does nothing once finishing. The button is enabled only when AccountConfig accepts the
     * account and colorState is true; its text stays bright while enabled or counting down and
     * turns gray otherwise, and a null or empty msg falls back to the default label.
     */
    override fun setVerifyButton(colorState: Boolean, msg: String?) {
        val dr = viewBinding
        if (!isFinishing) {
            if (AccountConfig.isValidAccount(getAccountInput())) {
                dr.tvGetValidateCode.isEnabled = colorState
            } else {
                dr.tvGetValidateCode.isEnabled = false
            }
            // 不可点击且未在倒计时时置灰
            if (dr.tvGetValidateCode.isEnabled || presenter.isCountingDownState()) {
                dr.tvGetValidateCode.setTextColor(
                    ContextCompat.getColor(
                        this,
                        UiR.color.dn_btn_primary_eeeeee
                    )
                )
            } else {
                dr.tvGetValidateCode.setTextColor(
                    ContextCompat.getColor(
                        this,
                        UiR.color.c_bbbbbb
                    )
                )
            }

            dr.tvGetValidateCode.text = msg?.takeIf { it.isNotEmpty() } ?: resources.getString(R.string.m_account_get_validate_code)
        }
    }

    fun setMaxAccountLength(s: Int) {
        maxAccountLength = s
    }

    /**
     * The area result passes a serializable AreaCodeBean to the presenter and ignores anything
     * else. The bind result saves the token only when both token and userId are non-empty, and
     * clears it otherwise or when the result is not OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == areaCodeRequestCode) {
            LogUtils.d("choose Area code")
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val code = data.getSerializableExtra("areaCode")
                    if (code != null && code is AreaCodeBean) {
                        presenter.setAreaCode(code)
                    }
                }
            }
        } else if (requestCode == bindRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val token = data?.getStringExtra("token")
                val userId = data?.getStringExtra("userId")
                val areaCode = data?.getStringExtra("areaCode")
                if (!token.isNullOrEmpty() && !userId.isNullOrEmpty()) {
                    presenter.saveLoginToken(token, userId, areaCode)
                } else {
                    presenter.clearLoginToken()
                }
            } else {
                presenter.clearLoginToken()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        ClickDispatcher.dispatch(this, v)
    }

    override fun onLazyClick(v: View) {
        when (v.id) {
            R.id.clearIv -> {
                viewBinding.etAccount.setText("")
            }
            R.id.clearIvPassword -> {
                viewBinding.etPassword.setText("")
            }
            R.id.tvGetValidateCode -> {
                // 上报点击发送验证码按钮
                if (presenter.isRegisterMode) {
                    trackRegisterClick(1)
                    RegisterTracker.getInstance().sendCodeClick(phoneMode)
                }
                // The send-code report runs in both modes, unlike the tracking above it.
                presenter.sendEmailCode(getAccountInput(), phoneMode)
                LoginStatistics.getInstance().reportSendCode(
                    1,
                    LotteryChannelHelper.getChannelId(getLotteryChannel()),
                    LotteryChannelHelper.getChannelName(getLotteryChannel()),
                    sensorData?.first?:"creality_model",
                    sensorData?.second?:""
                )
            }
            R.id.nextBtn -> {
                LogUtils.e("Login_register_step_1")
                // Register mode without agreement: vibrate once for 600 ms (pattern 0 delay then
                // 600 on, -1 for no repeat), shake the agreement row and the tip, and skip
                // registering. API 26 and later use VibrationEffect; older versions take the raw
                // pattern.
                if(!viewBinding.llRegisterAgreeLayout.isSelected &&
                    presenter.isRegisterMode) {
                    val pattern = longArrayOf(0, 600)
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        getVibrator()?.vibrate(pattern, -1)
                    } else {
                        getVibrator()?.vibrate(VibrationEffect.createWaveform(pattern, -1))
                    }
                    viewBinding.llChbRegisterAgree.startAnimation(getShakeAnimation(3f))
                    // 同意app的用户使用协议
                    viewBinding.tvTipSelectAgree.visibility = View.VISIBLE
                    viewBinding.tvTipSelectAgree.startAnimation(getShakeAnimation(3f))
                } else {
                    LogUtils.e("Login_register_step_2")
                    // Code and password are trimmed before sending; the account is already trimmed
                    // by getAccountInput.
                    presenter.register(
                        getAccountInput(),
                        viewBinding.etCode.text.toString().trim(),
                        viewBinding.etPassword.text.toString().trim(),
                        phoneMode
                    )
                }
            }
                BaseR.id.leftBackIv -> {
                    finish()
                }


                // The register report runs before resetInputs, so it carries the mode being left,
                // not the new one.
                R.id.registerTypeTv -> {
                    if (presenter.isRegisterMode) {
                        trackRegisterClick(4)
                        LoginStatistics.getInstance().reportRegister(
                            if (phoneMode) 1 else 2,
                            LotteryChannelHelper.getChannelId(getLotteryChannel()),
                            LotteryChannelHelper.getChannelName(getLotteryChannel()),
                            sensorData?.first?:"creality_model",
                            sensorData?.second?:""
                        )
                    }
                    resetInputs()
                }

                R.id.passwordHideIv -> {
                    // 切换密码的显示与隐藏
                    passwordVisible = !passwordVisible
                    updatePasswordVisibility()
                }
            }
    }

    /**
     * Changing the transformation resets the cursor, so it is moved back to the end when the field
     * can take focus.
     */
    private fun updatePasswordVisibility() {
        val dr = viewBinding
        if (passwordVisible) {
            dr.passwordHideIv.setImageResource(BaseR.mipmap.icon_eyes)
            dr.etPassword.transformationMethod = PasswordTransformationMethod.getInstance();
        } else {
            dr.passwordHideIv.setImageResource(BaseR.mipmap.icon_eyes_open_new)
            dr.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance();
        }

        if (dr.etPassword.isFocusable) {
            dr.etPassword.setSelection(dr.etPassword.text?.length ?: 0)
        }
    }

    /**
     * In register mode copies the stored login token to UserStateManager and reports success and
     * the filled account step. It then clears AppConfig.loginDone, shows a SuccessDialog (given
     * 1000L) whose dismissal returns the account (empty if null) and areaCode, and outside
     * overseas builds saves the account when chbRegisterAgree is checked. bind is only logged.
     */
    override fun onRegisterResult(bind: Boolean, account: String?, areaCode: String?) {
        if (presenter.isRegisterMode) {
            LoginConstant.getLoginTokenInfo()?.token?.let {
                UserStateManager.getInstance().setToken(it)
            }
            // 注册成功上报
            trackRegisterClick(2)
            // 注册成功，上报填写账号状态
            if (phoneMode) {
                LoginStatistics.getInstance().reportStep(LoginStepType.PHONE.v, 0)
            } else {
                LoginStatistics.getInstance().reportStep(LoginStepType.EMAIL.v, 0)
            }
            //用户注册成功 埋点
            LoginStatistics.getInstance().reportLoginResult(
                1,
                LotteryChannelHelper.getChannelId(getLotteryChannel()),
                LotteryChannelHelper.getChannelName(getLotteryChannel()),
                0,
                null,
                sensorData?.first?:"creality_model",
                sensorData?.second?:""
            )
        }



        AppConfig.loginDone = false
        val msg = resources.getString(R.string.m_account_register_success)
        successDialog = SuccessDialog(
            this@RegisterActivity,
            msg,
            DialogInterface.OnDismissListener { finishWithResult(account ?: "", areaCode) }, 1000L
        )
        successDialog?.show()

        if (!AppConfig.isOverseas && viewBinding.chbRegisterAgree.isSelected) {
            presenter.saveAccount(getAccountInput())
        }
        LogUtils.e("Login_register_step_9_${bind}_${account}_$areaCode")
    }

    /**
     * Opens the phone-binding screen with bindType 1 for request code 121; onActivityResult saves
     * or clears the login token from what it returns.
     */
    override fun onBindPhoneSuccess() {
        LogUtils.e("Login_register_step_bind_7")
        CommonActivity.startFromActivity(
            this,
            R.string.m_account_title_bind_phone_2,
            BindAccountFragment::class.java,
            Bundle().apply { putInt("bindType", 1) },
            bindRequestCode,
            true
        )
    }

    /**
     * One LoadingDialog is kept and reused; only cancelable changes between calls, and touches
     * outside it never cancel it.
     */
    override fun setLoading(cancelable: Boolean) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.setCancelable(cancelable)
        loadingDialog?.show()
    }

    fun getPhoneMode(): Boolean {
        return phoneMode
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun setAccountEditable(editable: Boolean) {
        viewBinding.etAccount.isEnabled = editable
    }

    /**
     * Null or empty hints are ignored, keeping the hint already set.
     */
    override fun setPasswordHint(pwd: String?) {
        if (!TextUtils.isEmpty(pwd)) {
            viewBinding.etPassword.hint = pwd
        }
    }

    companion object Launcher {

        /**
         * 启动注册
         */
        @JvmStatic
        fun launch(
            context: Activity,
            pageType: Int,
            pageAccount: String?,
            isPhoneMode: Boolean,
            pageAccountArea: String?,
            lotteryChannel: String?,
            sensorData: Pair<String, String>
        ) {
            // pageType doubles as the request code, so the caller's onActivityResult receives it;
            // sensorData travels as a Serializable Pair that readSensorSource reads back.
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra("page_type", pageType)
            intent.putExtra("page_account", pageAccount)
            intent.putExtra("account_type", isPhoneMode)
            intent.putExtra("page_account_AREA", pageAccountArea)
            intent.putExtra("lotteryChannel", lotteryChannel)
            intent.putExtra("sensorSource", sensorData)
            context.startActivityForResult(intent, pageType)
        }

        /**
         * 禁止输入空格和中文汉字
         */
        private fun filterInvalidInput(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Returns "" to drop the inserted text when all of it is CJK ideographs from the two
            // listed blocks, or when it is exactly one whitespace character other than a newline;
            // null keeps it. The match runs on the whole insertion, so a paste such as "a b" is
            // kept as is.
            val p: Pattern =
                Pattern.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$") // 中文汉字
            val matcher = p.matcher(source.toString())
            return if (Pattern.compile("[^\\S\\n]")
                    .matcher(source.toString()).matches() || matcher.matches()
            ) {
                ""
            } else null
        }

        private fun readSensorSource(activity: RegisterActivity): Pair<String, String>? {
            val intent = activity.intent
            // API 33 and later use the typed getSerializableExtra, older versions the untyped one.
            // Either way a missing or non-Pair value yields null, and the cast checks only Pair,
            // since generic element types are erased.
            return if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("sensorSource", Pair::class.java) as? Pair<String, String>
            } else {
                val value: Any? = intent.getSerializableExtra("sensorSource")
                value as? Pair<String, String>
            }
        }
    }
}
