/*
 * Shows a bottom-sheet dialog where the user enters an email, requests a verification code and
 * submits it, with a password also required for some account types. setupViews wires text watchers
 * and click handlers whose input drives updateButtonState and updateSendCodeButton.
 * observeViewModel turns the view model's send-code, bind, toast and countdown results into
 * loading dialogs, toasts and button text. The send and bind requests go through
 * BindEmailViewModel, while this dialog gathers input and reflects state.
 * onVerifyDialogDismissListener is called with true after a successful bind, or with false on a
 * dismiss or cancel while it is still set, and is cleared right after that call.
 */
package com.rentetia.moduleaccount.module.bind

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.rentetia.account.model.BindEmailFrom
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.moduleaccount.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.BindEmailViewModel
import unnamed.ToastEvent
import unnamed.FragmentBindEmailBinding
import unnamed.InputCheckUtils
import unnamed.ClipboardUtils
import unnamed.LoadResult
import unnamed.LoadingDialog
import unnamed.ToastUtils
import unnamed.clicks

/**
 * 绑定邮箱/编辑邮箱弹窗
 */
class BindEmailDialog : BottomSheetDialogFragment() {
    // 输入框监听
    private var emailTextWatch: TextWatcher? = null
    private var validateCodeTextWatch: TextWatcher? = null
    private var passwordValidateCodeTextWatch: TextWatcher? = null

    // 编辑邮箱账号必须密码校验密码
    private var passwordMaxLength = 100
    /**
     * Each path that calls it sets it to null right after, so the caller gets at most one result.
     */
    var onVerifyDialogDismissListener: ((hasModified: Boolean) -> Unit)? = null
    /**
     * Created on the first showLoading by obtainLoadingDialog and reused after that; it stays null
     * until a request reaches the Loading state.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Inflated lazily from the fragment's context rather than the inflater passed to onCreateView,
     * so the first access must come after the fragment is attached.
     */
    val binding by lazy { FragmentBindEmailBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Scoped to this fragment by viewModels().
     */
    private val viewModel: BindEmailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog, for the
        // bottom-sheet theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, com.rentetia.baselibrary.R.style.AppBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 设置弹窗可以点击外部取消
        isCancelable = true
        val dialog = super.onCreateDialog(savedInstanceState)
        // Dragging is turned off and the sheet opens fully expanded, so the user closes it with
        // the close button, back, or a tap outside rather than by swiping.
        dialog.setCanceledOnTouchOutside(true)
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = false
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Views are wired and observers registered before the root is returned; both read binding,
        // which is inflated on that first access.
        setupViews()
        observeViewModel()
        return binding.root
    }

    private fun observeViewModel() {
        // Observers use the fragment itself as lifecycle owner, not the view lifecycle.
        viewModel.bindResult().observe(this) { result ->
            handleBindResult(result)
        }
        viewModel.sendCodeResult().observe(this) { result ->
            handleSendCodeResult(result)
        }
        viewModel.toastEvent().observe(this) { result ->
            showErrorToast(result)
        }
        viewModel.countdownState().observe(this) {
            updateSendCodeText(it)
        }
    }

    /**
     * Loading shows the shared loading dialog, and Success and Error both hide it before the
     * toast. On Error the server message is shown when present, otherwise the generic send-failure
     * string; any other state is ignored.
     */
    private fun handleSendCodeResult(result: LoadResult<*>) {
        when (result) {
            is LoadResult.Success -> {
                dismissLoading()
                ToastUtils.showResource(R.string.m_account_text_email_send_success)
            }
            is LoadResult.Error -> {
                dismissLoading()
                val message = result.errorMessage
                ToastUtils.showMessage(if (message.isNullOrEmpty()) R.string.m_account_text_email_send_fail else result.errorMessage)
            }
            is LoadResult.Loading -> {
                showLoading()
            }
            else -> {
            }
        }
    }

    /**
     * Follows the same loading pattern as handleSendCodeResult. Error code 33 gets its own
     * already-bound message, and other errors fall back to the server message or the generic
     * bind-failure string.
     */
    private fun handleBindResult(result: LoadResult<*>) {
        when (result) {
            is LoadResult.Success -> {
                dismissLoading()
                ToastUtils.showResource(R.string.m_account_tips_bind_account_success)
                // The listener gets true and is cleared before dismiss(), so the false report
                // inside dismiss finds null and cannot follow the success.
                onVerifyDialogDismissListener?.invoke(true)
                onVerifyDialogDismissListener = null
                dismiss()
            }
            is LoadResult.Error -> {
                dismissLoading()
                if (result.errorCode == 33) {
                    ToastUtils.showResource(R.string.m_account_tips_email_already_bind)
                } else {
                    val message = result.errorMessage
                    ToastUtils.showMessage(if (message.isNullOrEmpty()) R.string.m_account_tips_bind_account_fail else result.errorMessage)
                }
            }
            is LoadResult.Loading -> {
                showLoading()
            }
            else -> {
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Fires after close; onCancel covers outside tap or back. The listener is
        // cleared after one call, so it reports at most once.
        onVerifyDialogDismissListener?.invoke(false)
        onVerifyDialogDismissListener = null
    }

    /**
     * A tap outside or back arrives here rather than through dismiss; the listener reports false
     * and is cleared the same way.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onVerifyDialogDismissListener?.invoke(false)
        onVerifyDialogDismissListener = null
    }

    /**
     * Needs an attached activity on first use, since the dialog is built from requireActivity().
     */
    private fun obtainLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
        }
        return loadingDialog
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    fun showLoading() {
        obtainLoadingDialog()?.show()
    }

    /**
     * Only an exact match with BindEmailFrom.VIP.v yields VIP; a missing argument or any other
     * text falls back to WORKBENCH.
     */
    fun getFromArgument(): BindEmailFrom {
        val fromText = arguments?.getString("from")
        return when (fromText) {
            BindEmailFrom.VIP.v -> BindEmailFrom.VIP
            else -> BindEmailFrom.WORKBENCH
        }
    }

    private fun setupViews() {
        // Read once here and captured by the send-code click handler.
        val from = getFromArgument()
        emailTextWatch = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // A nonzero weighted length of the trimmed text counts as a non-empty email, and
                // it drives both the send button and the clear icon.
                val result = ClipboardUtils.getWeightedLength(s.toString().trim(), 1)
                updateButtonState()
                // While a countdown runs, its own observer sets the send button, so typing must
                // not re-enable it; otherwise the current button text is passed back so it is
                // kept.
                if (!viewModel.isCountingDown()) {
                    updateSendCodeButton(result != 0, binding.sendEmailCode.text.toString().trim())
                }
                updateEmailClear(visible = result != 0)
            }
        }
        binding.emailEdittext.addTextChangedListener(emailTextWatch)
        validateCodeTextWatch = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                updateButtonState()
            }
        }
        binding.validateCodeEdittext.addTextChangedListener(validateCodeTextWatch)
        binding.validateCodeEdittext.setOnEditorActionListener { v, actionId, _ ->
            handleEditorAction(v, actionId)
        }
        // Numeric-only input; submit later requires exactly four characters here.
        binding.validateCodeEdittext.inputType = InputType.TYPE_CLASS_NUMBER
        // 密码验证
        passwordValidateCodeTextWatch = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val passwordLengthInput = ClipboardUtils.getWeightedLength(s.toString(), 1)
                // Over-long input is replaced with a truncated copy, and that setText re-enters
                // this watcher with the shorter text before the cursor is moved to its end. For
                // example, with passwordMaxLength 100, a paste of weighted length 120 is cut to
                // fit 100.
                if (passwordLengthInput > passwordMaxLength) {
                    // 密码超过最大位数
                    binding.validatePassword.setText(ClipboardUtils.truncateWeighted(s.toString(), passwordMaxLength, 1))
                    binding.validatePassword.setSelection(binding.validatePassword.text.toString().length)
                }

                updateButtonState()
                updatePasswordClear(passwordLengthInput != 0)
            }
        }
        binding.validatePassword.addTextChangedListener(passwordValidateCodeTextWatch)
        // The input limit is applied before the password input type and masking, and
        // passwordHidden starts true to match this masked state.
        InputCheckUtils.limitPasswordInput(binding.validatePassword)
        binding.validatePassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.validatePassword.transformationMethod = PasswordTransformationMethod.getInstance()

        // 根据绑定邮箱的来源设置不同的提示文案
        when (from) {
            BindEmailFrom.VIP -> binding.tipMsgTv.setText(R.string.m_account_tip_bind_email_5)
            BindEmailFrom.WORKBENCH -> binding.tipMsgTv.setText(R.string.m_account_tip_bind_email_6)
            else -> {
            }
        }

        // The password block and the rule checklist appear only when needsPassword returns true.
        binding.pwsLayout.isVisible = needsPassword()
        binding.codeStyleCl.isVisible = needsPassword()

        binding.close.clicks {
            dismiss()
        }
        binding.sendEmailCode.clicks { v ->
            viewModel.sendValidateCode(requireContext(), getEmailText(), from)
        }
        binding.clearEmail.clicks {
            binding.emailEdittext.setText("")
        }
        binding.clearPassword.clicks {
            binding.validatePassword.setText("")
        }
        binding.passwordVisibleToggle.clicks {
            passwordHidden = !passwordHidden
            applyPasswordVisibility()
        }
        // The password is sent only when needsPassword is true, otherwise null.
        binding.btnSubmit.clicks { v ->
            viewModel.bindEmail(requireContext(), getEmailText(), binding.validateCodeEdittext.text.toString().trim(),
                    if (needsPassword()) binding.validatePassword.text.toString().trim() else null)
        }
        // Called once at the end so the submit button starts in a state that matches the empty
        // fields.
        updateButtonState()
    }

    private var passwordHidden = true

    /**
     * In password mode it recolors the three rule checks and sets their selected flags, which the
     * enable test below then reads.
     */
    private fun updateButtonState() {
        if (needsPassword()) {
            val pwd = binding.validatePassword.text.toString()
            if (pwd.isBlank()) {
                binding.checkNumber.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), com.rentetia.ui.R.mipmap.ic_register_status_2), null, null, null)
                binding.checkLetter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), com.rentetia.ui.R.mipmap.ic_register_status_2), null, null, null)
                binding.checkMaxLength.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), com.rentetia.ui.R.mipmap.ic_register_status_2), null, null, null)

                binding.checkNumber.setTextColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_FF999999))
                binding.checkLetter.setTextColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_FF999999))
                binding.checkMaxLength.setTextColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_FF999999))
            } else {
                val hasNumber = InputCheckUtils.containsDigit(pwd)
                val hasUppercase = InputCheckUtils.containsUppercase(pwd)
                // Uses the plain character count, unlike the weighted length used for truncation.
                // For example "Abc123" has a digit, an uppercase letter and length 6 within
                // 6..100, so all three checks become selected.
                val inLengthRange = pwd.length in 6..passwordMaxLength

                binding.checkNumber.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(
                        requireContext(), com.rentetia.baselibrary.R.drawable.register_check_status_selector
                ), null, null, null)
                binding.checkLetter.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(
                        requireContext(), com.rentetia.baselibrary.R.drawable.register_check_status_selector
                ), null, null, null)
                binding.checkMaxLength.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(
                        requireContext(), com.rentetia.baselibrary.R.drawable.register_check_status_selector
                ), null, null, null)
                binding.checkLetter.isSelected = hasUppercase
                binding.checkNumber.isSelected = hasNumber
                binding.checkMaxLength.isSelected = inLengthRange

                binding.checkNumber.setTextColor(
                        if (hasNumber) ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c00C651)
                        else ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.cEA1919)
                )
                binding.checkLetter.setTextColor(
                        if (hasUppercase) ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c00C651)
                        else ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.cEA1919)
                )
                binding.checkMaxLength.setTextColor(
                        if (inLengthRange) ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c00C651)
                        else ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.cEA1919)
                )
            }

            // A blank password leaves the selected flags as last set, so the final isBlank test is
            // what keeps submit off then. Example: with an email filled in, code "1234" and
            // password "abc123", there is no uppercase letter, so submit stays disabled.
            binding.btnSubmit.isEnabled = getEmailText().isNotEmpty() &&
                    binding.validateCodeEdittext.text?.length == 4 &&
                    binding.checkNumber.isSelected &&
                    binding.checkLetter.isSelected &&
                    binding.checkMaxLength.isSelected &&
                    binding.validatePassword.text?.toString()?.isBlank() == false
        } else {
            // Without a password, a non-empty email and a code of exactly four characters are
            // enough.
            binding.btnSubmit.isEnabled = getEmailText().isNotEmpty() && binding.validateCodeEdittext.text?.length == 4
        }
    }

    /**
     * Consumes only the Done action and hides the keyboard; returning false leaves other actions
     * to the default handling.
     */
    private fun handleEditorAction(v: TextView, actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideSoftInputFromView(v)
            return true
        }
        return false
    }

    /**
     * Swaps the eye icon and the transformation to match passwordHidden, then moves the cursor to
     * the end of the text.
     */
    private fun applyPasswordVisibility() {
        if (passwordHidden) {
            binding.passwordVisibleToggle.setImageResource(com.rentetia.baselibrary.R.mipmap.icon_eyes)
            binding.validatePassword.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            binding.passwordVisibleToggle.setImageResource(com.rentetia.baselibrary.R.mipmap.icon_eyes_open_new)
            binding.validatePassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        if (binding.validatePassword.isFocusable) {
            // 移动 cursor 到最后
            binding.validatePassword.setSelection(binding.validatePassword.text?.length ?: 0)
        }
    }

    private fun showErrorToast(error: ToastEvent) {
        // 显示错误信息
        ToastUtils.showMessage(error.content)
    }

    /**
     * first is the enable flag and second is put before the reacquire string; for example, a
     * second of "30" gives "30" followed by that string.
     */
    private fun updateSendCodeText(extra: Pair<Boolean, String>) {
        val btnTxt = extra.second + getString(R.string.m_account_reacquire)
        updateSendCodeButton(extra.first, btnTxt)
    }

    /**
     * The button is enabled only when the trimmed email passes isEmail and isSendEnable is true.
     * It turns grey only when it is disabled with no countdown running, so during a countdown it
     * keeps the other color. A null or empty btnTxt falls back to the default get-code string.
     */
    fun updateSendCodeButton(isSendEnable: Boolean, btnTxt: String?) {
        val binding = binding
        // 判断输入邮箱是否合法，并切换状态
        if (InputCheckUtils.isEmail(getEmailText())) {
            binding.sendEmailCode.isEnabled = isSendEnable
        } else {
            binding.sendEmailCode.isEnabled = false
        }
        // 发送邮箱校验按钮
        if (!binding.sendEmailCode.isEnabled && !viewModel.isCountingDown()) {
            binding.sendEmailCode.setTextColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_bbbbbb))
        } else {
            binding.sendEmailCode.setTextColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.dn_btn_primary_eeeeee))
        }
        binding.sendEmailCode.text = if (!btnTxt.isNullOrEmpty()) btnTxt else requireContext().resources.getString(R.string.m_account_get_validate_code)
    }

    private fun updateEmailClear(visible: Boolean) {
        binding.clearEmail.isVisible = visible
    }

    private fun updatePasswordClear(visible: Boolean) {
        binding.clearPassword.isVisible = visible
    }

    private fun getEmailText(): String {
        return binding.emailEdittext.text.toString().trim()
    }

    // 当前用户是否需要输入密码，取决于帐号类型
    fun needsPassword(): Boolean {
        // Token type null, 0, 1 or 2 needs no password, and any other type, such as 3, does. The
        // type is read on each call, so the result follows the current login token.
        val type = LoginConstant.loginTokenInfo?.type
        return !(type == null || type == 2 || type == 1 || type == 0)
    }
}
