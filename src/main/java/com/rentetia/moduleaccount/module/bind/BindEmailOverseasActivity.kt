/*
 * Runs a screen that binds an email address to the account, reading an email, a 4-digit
 * verification code and, except when opened from WITHDRAW, a password. Text watchers on the three
 * fields recompute the next button, the get-code button and the password rule tips after every
 * edit. Taps reach onLazyClick through ClickDispatcher, which sends the code or submits the
 * binding through BindEmailViewModel. Observers registered in onInitData react to the view model's
 * LiveData by showing or dismissing the shared loading dialog, showing toasts, driving the code
 * countdown and, on success, returning a result and finishing.
 */
package com.rentetia.moduleaccount.module.bind

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.rentetia.account.model.BindEmailFrom
import com.rentetia.baselibrary.R.drawable
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.moduleaccount.R
import com.rentetia.ui.R.color
import com.rentetia.ui.R.mipmap
import com.didi.drouter.annotation.Router
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject
import unnamed.ActivityBindEmailOverseasBinding
import unnamed.AnalyticsHub
import unnamed.BindEmailViewModel
import unnamed.ClickDispatcher
import unnamed.InputCheckUtils
import unnamed.ClipboardUtils
import unnamed.LazyClickListener
import unnamed.LoadResult
import unnamed.LoadingDialog

/**
 * Registered under this DRouter path; callers may pass a BindEmailFrom under the "from" extra to
 * pick the source-specific behaviour below.
 */
@Router(path = "/account/bind/emailOverseas")
class BindEmailOverseasActivity : BaseActivity(), LazyClickListener {

    /**
     * Inflated on first access, so setupContentView and every view lookup share the same inflated
     * hierarchy.
     */
    private val binding by lazy {
        ActivityBindEmailOverseasBinding.inflate(LayoutInflater.from(this))
    }
    /**
     * Activity-scoped view model, so its LiveData and countdown state survive configuration
     * changes of this screen.
     */
    private val viewModel: BindEmailViewModel by viewModels()
    /**
     * A missing extra, or one that is not a BindEmailFrom, falls back to SETTING; the value is
     * read once and cached.
     */
    private val from by lazy {
        val bindEmailFrom = intent.getSerializableExtra("from") as? BindEmailFrom
        bindEmailFrom ?: BindEmailFrom.SETTING
    }

    //email输入ET监听
    private var emailWatcher: TextWatcher? = null
    /**
     * Created on the first showLoadingDialog call and reused for every later load.
     */
    private var loadingDialog: Dialog? = null

    //验证码输入et
    private var codeWatcher: TextWatcher? = null

    //密码输入
    private var passwordWatcher: TextWatcher? = null

    //默认最大密码是100位
    private var maxPasswordLength = 100

    /**
     * Starts true to match the PasswordTransformationMethod set in initView; the eye icon flips
     * it.
     */
    private var passwordHidden = true

    /**
     * Trimmed on every read, so leading or trailing spaces never count toward validation, sending
     * or binding.
     */
    private val emailText: String
        get() = binding.emailEt.text.toString().trim()

    /**
     * Numeric source code sent as the "source" property of the analytics events, e.g. WITHDRAW
     * reports 2.
     */
    private val sourceType: Int
        get() = when (from) {
            BindEmailFrom.MINE -> {
                //邮箱绑定来源：个人中心
                1
            }

            BindEmailFrom.WITHDRAW -> {
                //邮箱绑定来源：提现
                2
            }

            BindEmailFrom.LOGIN -> {
                //邮箱绑定来源：登陆
                3
            }

            BindEmailFrom.MALL -> {
                //邮箱绑定来源：商场
                4
            }

            BindEmailFrom.AI_TEST -> {
                //邮箱绑定来源：AI体验页面
                5
            }

            // SETTING is also the fallback for a missing extra, so such opens report 6.
            BindEmailFrom.SETTING -> {
                6
            }

            else -> {
                //其他
                99
            }
        }


    override fun setupContentView() {
        setContentView(binding.root)
    }

    /**
     * Every listener registered with this activity ends up here; the per-view handling lives in
     * onLazyClick, which ClickDispatcher is given through this LazyClickListener.
     */
    override fun onClick(v: View?) {
        ClickDispatcher.dispatch(this, v)
    }

    override fun initView() {
        initTitleBar()
        // The right side of the title bar is hidden on this screen.
        getTitleBar()?.rightLayout?.visibility = View.GONE
        binding.clearIv.setOnClickListener(this)
        binding.clearIvPassword.setOnClickListener(this)
        binding.getValidateCodeTv.setOnClickListener(this)
        binding.nextBtn.setOnClickListener(this)
        emailWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Measured on the trimmed text, so whitespace-only input counts as empty: the
                // clear icon hides and the get-code button is disabled.
                val textLength =
                    ClipboardUtils.getWeightedLength(s.toString().trim(), 1)
                setBtnNextBg()
                // While a countdown runs, the countdownState observer owns the button, so this
                // skips writing over the remaining-time label.
                if (!viewModel.isCountingDown()) {
                    // Reuses the button's current label so only the enabled state and colour
                    // change here.
                    updateGetCodeButton(
                        textLength != 0,
                        binding.getValidateCodeTv.text.toString().trim(),
                    )
                }
                setClearIvVisibility(if (textLength == 0) View.GONE else View.VISIBLE)
            }
        }
        binding.emailEt.addTextChangedListener(emailWatcher)
        codeWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                setBtnNextBg()
            }
        }
        binding.codeEt.addTextChangedListener(codeWatcher)
        // Done hides the keyboard and consumes the action; any other action returns false and
        // keeps default handling.
        binding.codeEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInputFromView(v)
                return@setOnEditorActionListener true
            }
            false
        }
        // Numeric keyboard for the code, which setBtnNextBg requires to be exactly 4 characters.
        binding.codeEt.inputType = InputType.TYPE_CLASS_NUMBER
        passwordWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Measured on the untrimmed password, so spaces count toward the limit.
                val textLength =
                    ClipboardUtils.getWeightedLength(s.toString(), 1)
                // Over-long input, such as a paste weighing 120 against the limit of 100, is cut
                // to the limit; setText re-enters this watcher, which then finds the text within
                // the limit and does not cut again.
                if (textLength > maxPasswordLength) {
                    binding.passwordEt.setText(
                        ClipboardUtils.truncateWeighted(s.toString(), maxPasswordLength, 1)
                    )
                    // setText moves the cursor away from the end, so it is put back after the last
                    // character.
                    binding.passwordEt.setSelection(
                        binding.passwordEt.text.toString().length
                    )
                }
                setBtnNextBg()
                setClearPasswordVisibility(if (textLength == 0) View.GONE else View.VISIBLE)
            }
        }
        binding.passwordEt.addTextChangedListener(passwordWatcher)
        InputCheckUtils.applyPasswordFilter(binding.passwordEt)
        binding.passwordHideIv.setOnClickListener(this)
        // Starts masked, matching passwordHidden = true.
        binding.passwordEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.passwordEt.transformationMethod = PasswordTransformationMethod.getInstance()
        getTitleBar()?.setLeftClickListener(this)
        binding.nextBtn.setOnClickListener(this)
        // Runs once up front so the button and tips reflect the empty fields before any typing.
        setBtnNextBg()
        // LOGIN and any other unlisted source share the first tip; MALL and AI_TEST get their own.
        val title = when (from) {
            BindEmailFrom.LOGIN -> {
                R.string.m_account_tip_bind_email_1
            }

            BindEmailFrom.MALL -> {
                R.string.m_account_tip_bind_email_4
            }

            BindEmailFrom.AI_TEST -> {
                R.string.m_account_tip_bind_email_3
            }

            else -> R.string.m_account_tip_bind_email_1
        }
        binding.tipTv.setText(title)
        // LOGIN shows a close icon instead of back; WITHDRAW hides the password section, and
        // setBtnNextBg and the bind call then skip the password.
        if (from === BindEmailFrom.LOGIN) {
            getTitleBar()?.leftBackIv?.setImageResource(mipmap.ic_close_black)
        } else if (from === BindEmailFrom.WITHDRAW) {
            binding.passwordLayout.visibility = View.GONE
            binding.passwordTipLayout.visibility = View.GONE
        }
        // Page-open analytics event; a JSONException is only printed and does not stop the screen.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("source", sourceType)
            SensorsDataAPI.sharedInstance().track("email_bind_page_open", jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onLazyClick(v: View) {
        when (v.id) {
            R.id.getValidateCodeTv -> {
                // Sends a code to the trimmed email, passing the source so the view model can vary
                // the request.
                viewModel.sendValidateCode(this, emailText, from)
            }

            com.rentetia.baselibrary.R.id.leftBackIv -> {
                finish()
            }

            R.id.nextBtn -> {
                // WITHDRAW passes null for the password; every other source passes the trimmed
                // password text.
                viewModel.bindEmail(
                    this,
                    emailText,
                    binding.codeEt.text.toString().trim(),
                    if (from === BindEmailFrom.WITHDRAW) null else binding.passwordEt.text.toString().trim()
                )
            }

            R.id.clearIv -> {
                // Clearing goes through emailWatcher, which hides this icon and recomputes both
                // buttons.
                binding.emailEt.setText("")
            }

            R.id.clearIvPassword -> {
                binding.passwordEt.setText("")
            }

            R.id.passwordHideIv -> {
                // The toggled flag drives updatePasswordVisibility, which swaps the icon and the
                // masking.
                passwordHidden = !passwordHidden
                updatePasswordVisibility()
            }
        }
    }

    override fun onInitData() {
        // Loading shows the cancelable dialog; Success and Error both dismiss it before toasting.
        viewModel.bindResult().observe(this) { loadResult ->
            if (loadResult is LoadResult.Success) {
                if (from === BindEmailFrom.LOGIN) {
                    AnalyticsHub.getInstance().onLoginBindSuccess()
                }
                showToast(R.string.m_account_tips_bind_account_success)
                // A pair whose first part is the account and whose second carries token, userId
                // and newUser; all four are returned to the caller as result extras.
                val accountTokenPair = loadResult.data
                if (accountTokenPair != null) {
                    val intent = Intent()
                    intent.putExtra("token", accountTokenPair.second.token)
                    intent.putExtra("userId", accountTokenPair.second.userId)
                    intent.putExtra("account", accountTokenPair.first)
                    intent.putExtra("newUser", accountTokenPair.second.newUser)
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    // Without data the caller still gets RESULT_OK, but no extras.
                    setResult(Activity.RESULT_OK)
                }
                // The dialog is dismissed before finish so it is not left attached to a finishing
                // window.
                dismissDialog()
                finish()
            } else if (loadResult is LoadResult.Error) {
                dismissDialog()
                // Error code 33 gets the fixed already-bound toast instead of the server message.
                if (loadResult.code == 33) {
                    showToast(R.string.m_account_tips_email_already_bind)
                } else {
                    // A null or empty server message falls back to the generic bind-failure
                    // string.
                    val message = loadResult.message
                    showToast(
                        if (message == null || message.isEmpty()) {
                            R.string.m_account_tips_bind_account_fail
                        } else {
                            message
                        }
                    )
                }
            } else if (loadResult is LoadResult.Loading) {
                showLoadingDialog(true)
            }
        }
        // Same loading and error pattern for sending the code; on success the email_bind_success
        // event is tracked with the source before the sent toast.
        viewModel.sendCodeResult().observe(this) { loadResult ->
            if (loadResult is LoadResult.Success) {
                dismissDialog()
                try {
                    val jsonObject: JSONObject = JSONObject()
                    jsonObject.put("source", sourceType)
                    SensorsDataAPI.sharedInstance()
                        .track("email_bind_success", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                showToast(R.string.m_account_text_email_send_success)
            } else if (loadResult is LoadResult.Error) {
                dismissDialog()
                val message = loadResult.message
                showToast(
                    if (message == null || message.isEmpty()) {
                        R.string.m_account_text_email_send_fail
                    } else {
                        message
                    }
                )
            } else if (loadResult is LoadResult.Loading) {
                showLoadingDialog(true)
            }
        }
        // Shows whatever toast text the view model emits, independent of the two result streams.
        viewModel.toastEvent().observe(this) { t -> showToast(t.content) }
        // first is the enabled flag; second is prefixed to the reacquire label, e.g. "59" followed
        // by that label.
        viewModel.countdownState().observe(this) { data ->
            val text = data.second + getString(R.string.m_account_reacquire)
            updateGetCodeButton(data.first, text)
        }
    }

    /**
     * The layout comes from the view binding in setupContentView rather than from a resource id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    private fun setClearIvVisibility(visibility: Int) {
        binding.clearIv.visibility = visibility
    }

    private fun setClearPasswordVisibility(visibility: Int) {
        binding.clearIvPassword.visibility = visibility
    }

    //更新下一步btn背景
    private fun setBtnNextBg() {
        // WITHDRAW needs only a non-empty email and a code of exactly 4 characters; the password
        // tips are not touched.
        if (from === BindEmailFrom.WITHDRAW) {
            binding.nextBtn.isEnabled =
                (!TextUtils.isEmpty(emailText) &&
                        binding.codeEt.text?.length == 4)
        } else {

            // A blank password resets all three tips to the grey neutral icon and colour.
            if (binding.passwordEt.text.toString().isBlank()) {
                binding.letterTipTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this,
                        mipmap.ic_register_status_2
                    ), null, null, null
                )
                binding.digitTipTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this,
                        mipmap.ic_register_status_2
                    ), null, null, null
                )
                binding.lengthTipTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this,
                        mipmap.ic_register_status_2
                    ), null, null, null
                )
                binding.letterTipTv.setTextColor(ContextCompat.getColor(this, color.c_FF999999))
                binding.digitTipTv.setTextColor(ContextCompat.getColor(this, color.c_FF999999))
                binding.lengthTipTv.setTextColor(ContextCompat.getColor(this, color.c_FF999999))
            } else {
                val isContainLetter = InputCheckUtils.containsLetter(binding.passwordEt.text.toString())
                val isContainDigit = InputCheckUtils.containsDigit(binding.passwordEt.text.toString())
                // Length is checked on the raw text against 6..maxPasswordLength, e.g. 5
                // characters fail and 6 pass.
                val isLegal =
                    binding.passwordEt.text.toString().length in 6..maxPasswordLength
                // The selector drawable shows pass or fail from the isSelected flags set just
                // below.
                binding.letterTipTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this,
                        drawable.register_check_status_selector
                    ), null, null, null
                )
                binding.digitTipTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this,
                        drawable.register_check_status_selector
                    ), null, null, null
                )
                binding.lengthTipTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        this,
                        drawable.register_check_status_selector
                    ), null, null, null
                )
                binding.digitTipTv.isSelected = isContainDigit
                binding.letterTipTv.isSelected = isContainLetter
                binding.lengthTipTv.isSelected = isLegal
                binding.letterTipTv.setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (isContainLetter) color.c00C651 else color.cEA1919
                    )
                )
                binding.digitTipTv.setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (isContainDigit) color.c00C651 else color.cEA1919
                    )
                )
                binding.lengthTipTv.setTextColor(
                    ContextCompat.getColor(
                        this,
                        if (isLegal) color.c00C651 else color.cEA1919
                    )
                )
            }
            // The isSelected flags keep their last values when the password is blanked, so the
            // final non-blank check is what keeps the button disabled in that case.
            binding.nextBtn.isEnabled =
                (!TextUtils.isEmpty(emailText) &&
                        binding.codeEt.text?.length == 4
                        && binding.letterTipTv.isSelected
                        && binding.digitTipTv.isSelected
                        && binding.lengthTipTv.isSelected
                        && binding.passwordEt.text != null
                        && !binding.passwordEt.text.toString().isBlank())
        }
    }

    /**
     * 获取验证码btn的状态
     *
     * @param enable 是否可点击
     * @param text   显示文字
     */
    fun updateGetCodeButton(enable: Boolean, text: String?) {
        // Countdown updates can still arrive while the activity finishes, so they are ignored
        // then.
        if (isFinishing) return
        // Text that is not an email always disables the button, whatever enable says.
        if (InputCheckUtils.isEmail(emailText)) {
            binding.getValidateCodeTv.isEnabled = enable
        } else {
            binding.getValidateCodeTv.isEnabled = false
        }
        // The highlighted colour is kept during a countdown even though the button is then
        // disabled.
        if (binding.getValidateCodeTv.isEnabled || viewModel.isCountingDown()) {
            binding.getValidateCodeTv.setTextColor(
                ContextCompat.getColor(
                    this,
                    color.dn_btn_primary_eeeeee
                )
            )
        } else {
            binding.getValidateCodeTv.setTextColor(ContextCompat.getColor(this, color.c_bbbbbb))
        }
        // Null or empty text restores the default get-code label.
        binding.getValidateCodeTv.text = if (text.isNullOrEmpty()) {
            resources.getString(R.string.m_account_get_validate_code)
        } else {
            text
        }
    }

    fun showLoadingDialog(cancelable: Boolean) {
        // Built once, never dismissed by an outside touch; cancelable is applied on each call.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.setCancelable(cancelable)
        loadingDialog?.show()
    }

    fun dismissDialog() {
        // Does nothing if the dialog was never created.
        loadingDialog?.dismiss()
    }

    private fun updatePasswordVisibility() {
        if (passwordHidden) {
            binding.passwordHideIv.setImageResource(com.rentetia.baselibrary.R.mipmap.icon_eyes)
            binding.passwordEt.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            binding.passwordHideIv.setImageResource(com.rentetia.baselibrary.R.mipmap.icon_eyes_open_new)
            binding.passwordEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        // Puts the cursor back at the end after the masking changes, as long as the field can take
        // focus.
        if (binding.passwordEt.isFocusable) {
            binding.passwordEt.setSelection(binding.passwordEt.text?.length ?: 0)
        }
    }
}
