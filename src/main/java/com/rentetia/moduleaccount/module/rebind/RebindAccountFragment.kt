/*
 * Drives a two-step screen for rebinding the user's account to a new phone number or email
 * address, with a presenter doing the network work and calling back into this fragment. onCreate
 * builds the presenter from the accountType argument and registers it as a lifecycle observer, and
 * onLazyLoad starts it. The presenter then fills the screen through callbacks such as
 * setPhoneMode, setAccountText, showVerifyStep, updateCountDown and onBindSuccess. User input goes
 * the other way: text watchers recompute both buttons on every edit, and clicks pass the trimmed
 * field text to the presenter. The binding must exist before onViewReady runs, and updateCountDown
 * reads the presenter, so the presenter must be created before any text change fires.
 */
package com.rentetia.moduleaccount.module.rebind

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.areacode.AreaCodeListFragment
import unnamed.AppConfig
import unnamed.MessageDialog2 as CommonDialog
import unnamed.DensityUtils
import unnamed.FixedUrls
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import com.rentetia.moduleaccount.module.rebind.mvpcontract.RebindAccountPresenter
import unnamed.RebindPhoneBinding
import unnamed.RebindAccountContract
import unnamed.onSingleClick

class RebindAccountFragment : BaseFragment(), RebindAccountContract.View2, LazyClickListener {
    private lateinit var viewBinding: RebindPhoneBinding
    private var loadingDialog: LoadingDialog? = null
    lateinit var presenter: RebindAccountContract.Presenter
    /**
     * Request code shared by openAreaCodePicker and onActivityResult, so a picker result is
     * recognised only while both use this same value, 120 by default.
     */
    var areaCodeRequestCode = 120
    /**
     * Both watchers are kept in fields so onDestroy can detach the exact instances that
     * onViewReady attached.
     */
    private var phoneWatcher: TextWatcher? = null
    private var codeWatcher: TextWatcher? = null

    override fun getLayoutId(): Int {
        return R.layout.m_account_fragment_rebind_phone
    }

    override fun getViewContext(): Context? = context

    override fun onLazyLoad() {
        presenter.start()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = RebindPhoneBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * The presenter is created here, before any view exists, so it is ready by the time the
     * watchers and callbacks in onViewReady can reach it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // A missing arguments bundle gives 1; if the bundle exists but lacks the key,
        // Bundle.getInt returns 0 instead, so the fallback covers only the null case.
        val accountType = arguments?.getInt("accountType") ?: 1
        presenter =
            RebindAccountPresenter(this, accountType).apply { this@RebindAccountFragment.addLifecycleObserver(this) }
    }

    /**
     * setupRegionPicker runs before tvAreaCode is hidden, so the picker's arrow and click handler
     * are already in place when showVerifyStep later shows the area code for phone accounts.
     */
    override fun onViewReady(view: View) {
        viewBinding.apply {
            nextBtn.setOnClickListener(this@RebindAccountFragment)
            getValidateCodeTv.setOnClickListener(this@RebindAccountFragment)
            clearIv.setOnClickListener(this@RebindAccountFragment)
            setupRegionPicker()
            tvAreaCode.visibility = View.GONE
            ivPhone.visibility = View.VISIBLE
            // The watcher also fires for programmatic setText, such as setAccountText and
            // showVerifyStep, so those calls re-evaluate both buttons.
            phoneWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    val isEmpty = s.toString().isBlank()
                    // Passing an empty label keeps the current button text, because
                    // updateCountDown only writes non-blank text; only the enabled state and
                    // colour are recomputed.
                    updateCountDown(!s.toString().isBlank(), "")
                    updateNextButtonFor(this@RebindAccountFragment)
                    // The clear icon stays hidden while the field is non-focusable, so the old
                    // account shown before showVerifyStep cannot be cleared.
                    clearIv.visibility = if (isEmpty || !accountEt.isFocusable) View.GONE else View.VISIBLE
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            }
            accountEt.addTextChangedListener(phoneWatcher)
            accountEt.onFocusChangeListener =
                View.OnFocusChangeListener { _: View?, hasFocus: Boolean -> onPhoneFocusChanged(this, hasFocus) }
            codeWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    updateNextButtonFor(this@RebindAccountFragment)
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            }
            etCode.addTextChangedListener(codeWatcher)
            etCode.onFocusChangeListener =
                View.OnFocusChangeListener { _: View?, hasFocus: Boolean -> onCodeFocusChanged(this, hasFocus) }
            // The Done key only hides the keyboard; it does not submit the form.
            etCode.setOnEditorActionListener { view: TextView, actionId: Int, event: KeyEvent? ->
                onEditorAction(
                    view,
                    actionId,
                    event,
                )
            }
            etCode.inputType = InputType.TYPE_CLASS_NUMBER
            // The account field starts read-only; only showVerifyStep makes it editable and focuses it.
            accountEt.isFocusable = false
            accountEt.isFocusableInTouchMode = false
            // Sets the initial Next state, which is disabled because both fields start empty.
            updateNextButtonState()
        }
    }

    /**
     * Field text is trimmed before it goes to the presenter, so surrounding spaces never reach the
     * send or submit request.
     */
    override fun onLazyClick(v: View) {
        viewBinding.apply {
            when (v.id) {
                R.id.nextBtn -> {
                    presenter.submitVerifyCode(
                        accountEt.text.toString().trim(),
                        etCode.text.toString().trim(),
                    )
                }

                R.id.getValidateCodeTv -> {
                    presenter.sendVerifyCode(accountEt.text.toString().trim())
                }

                R.id.clearIv -> {
                    // Clearing the field fires phoneWatcher, which then disables the get-code
                    // button and hides this clear icon again.
                    accountEt.setText("")
                }
            }
        }
    }

    override fun showTip(msg: Any) {
        showToast(msg)
    }

    /**
     * One dialog is created lazily and reused; it cannot be cancelled, so it stays until
     * hideLoading runs.
     */
    override fun showLoading() {
        if (null == loadingDialog) {
            loadingDialog = LoadingDialog(requireActivity())
            loadingDialog!!.setCanceledOnTouchOutside(false)
        }
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.show()
    }

    override fun onBindSuccess() {
        hideLoading()
        showToast(R.string.m_account_tips_bind_account_success)
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun hideLoading() {
        if (null != loadingDialog) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * msg must be an Int string resource id; the cast throws ClassCastException for any other
     * type, unlike showTip, which passes any value to showToast.
     */
    override fun showErrorTip(msg: Any) {
        val cd = CommonDialog(
            requireActivity(),
            requireActivity().getString(msg as Int),
            null,
            null,
            rightText = requireActivity().getString(com.rentetia.baselibrary.R.string.got_it),
            rightClickListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
        )
        cd.show()
    }

    // Next is enabled once an account is entered and the code has 4 characters
    private fun updateNextButtonState() {
        viewBinding.apply {
            val phone = accountEt.text
            val accountChosen = (phone != null && phone.isNotEmpty())
            val code = etCode.text
            val code1 = etCode.text
            val canNext = accountChosen
                    && code != null && code.isNotEmpty()
                    && code1 != null && code1.length == 4
            nextBtn.isEnabled = canNext
        }
    }

    override fun setAreaCodeText(code: String) {
        viewBinding.tvAreaCode.text = "+$code"
    }

    /**
     * Switches the labels, icon, hint and keyboard type between phone and email; the account
     * field's input type changes, but its current text is left as it is.
     */
    override fun setPhoneMode(isPhone: Boolean) {
        viewBinding.apply {
            if (isPhone) {
                textPhone.setText(R.string.m_account_text_verify_identity_phone)
                tvTitle.setText(R.string.m_account_text_rebind_new_phone)
                ivPhone.setImageResource(R.mipmap.m_account_ic_phone_54x54)
                accountEt.setHint(R.string.m_account_login_phone_hint_text)
                accountEt.inputType = InputType.TYPE_CLASS_PHONE
                textTips.setText(R.string.m_account_text_tips_content_phone)
            } else {
                textPhone.setText(R.string.m_account_text_verify_identity_email)
                tvTitle.setText(R.string.m_account_text_rebind_new_mail)
                ivPhone.setImageResource(R.mipmap.m_account_icon_email)
                accountEt.setHint(com.rentetia.ui.R.string.m_account_login_hint_text)
                // Combines the text class with the email variation so the keyboard offers address
                // characters such as @.
                accountEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                textTips.setText(R.string.m_account_text_tips_content_email)
            }
        }
    }

    /**
     * Called at the start of showVerifyStep, so the Next button keeps this primary styling from
     * that step onward.
     */
    fun applyNextButtonStyle() {
        viewBinding.apply {
            nextBtn.setTextColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.white))
            nextBtn.setBackgroundResource(com.rentetia.ui.R.color.dn_btn_primary_color)
        }
    }

    /**
     * Clearing both fields fires the watchers first, so the label set afterwards by
     * updateCountDown is the one that remains.
     */
    override fun showVerifyStep(isPhone: Boolean) {
        // The styling is applied first, and the fields are cleared before the label is set, so the
        // watchers cannot overwrite the "get code" text.
        applyNextButtonStyle()
        viewBinding.apply {
            accountEt.setText("")
            etCode.setText("")
        }
        val d = getString(R.string.m_account_get_validate_code)
        updateCountDown(false, d)
        viewBinding.nextBtn.setText(com.rentetia.baselibrary.R.string.save_text)
        if (isPhone) {
            // Seeds the area code from the stored user profile, or an empty string when any link
            // in that profile chain is null, so the presenter can show it before the user picks a
            // region.
            presenter.onAreaCodeChanged(
                AreaCodeBean(
                    "",
                    LoginConstant.getUserInfo()?.profileUserInfo?.base?.phoneAreaCode ?: "",
                )
            )
            viewBinding.ivPhone.visibility = View.GONE
            // Assigning filters replaces any earlier filters, which caps phone input at 15
            // characters; the email branch never sets filters.
            viewBinding.accountEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
            viewBinding.tvAreaCode.visibility = View.VISIBLE
        } else {
            viewBinding.ivPhone.visibility = View.VISIBLE
            viewBinding.tvAreaCode.visibility = View.GONE
        }
        // The field becomes editable and focused only here, which also lets phoneWatcher show the
        // clear icon once text is typed.
        viewBinding.accountEt.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            KeyboardUtils.showSoftInput(this)
        }
    }

    /**
     * AppConfig.isRegionFixed decides whether the area code acts as a picker: a 10x5 dp down arrow
     * with 10 dp padding and a click handler, or a plain label with the drawable, padding and
     * listener all removed.
     */
    private fun setupRegionPicker() {
        if (!AppConfig.isRegionFixed) {
            viewBinding.apply {
                val drawable = ContextCompat.getDrawable(requireContext(), com.rentetia.ui.R.drawable.ic_arrow_down_gray)
                drawable?.setBounds(0, 0, DensityUtils.dp2px(10f), DensityUtils.dp2px(5f))
                tvAreaCode.setCompoundDrawables(null, null, drawable, null)
                val drawablePadding = DensityUtils.dp2px(10f)
                tvAreaCode.compoundDrawablePadding = drawablePadding
                tvAreaCode.setPadding(0, 0, drawablePadding, 0)
                tvAreaCode.onSingleClick { openAreaCodePicker(this@RebindAccountFragment, it) }
            }
        } else {
            viewBinding.apply {
                tvAreaCode.setCompoundDrawables(null, null, null, null)
                tvAreaCode.compoundDrawablePadding = 0
                tvAreaCode.setPadding(0, 0, 0, 0)
                tvAreaCode.setOnClickListener(null)
            }
        }
    }

    /**
     * The button can be enabled only when the trimmed account text passes FixedUrls.isEmail; for
     * any other text it is forced off, whatever value enabled has.
     */
    override fun updateCountDown(enabled: Boolean, text: String) {
        viewBinding.apply {
            if (FixedUrls.isEmail(accountEt.text.toString().trim())) {
                getValidateCodeTv.isEnabled = enabled
            } else {
                getValidateCodeTv.isEnabled = false
            }
            if (text.isNotBlank()) getValidateCodeTv.text = text
            getValidateCodeTv.setTextColor(
                ContextCompat.getColor(
                    context ?: Utils.getAppContext(),
                    if (getValidateCodeTv.isEnabled || presenter.isCountingDown()) {
                        com.rentetia.ui.R.color.dn_btn_primary_eeeeee
                    } else {
                        com.rentetia.ui.R.color.c_bbbbbb
                    },
                ),
            )
        }
    }

    /**
     * Setting the text fires phoneWatcher, but the clear icon stays hidden because the field is
     * still non-focusable at this point.
     */
    override fun setAccountText(oldAccount: String) {
        viewBinding.accountEt.setText(oldAccount)
    }

    /**
     * The dialog is dismissed before the listeners are removed, and both run before
     * super.onDestroy.
     */
    override fun onDestroy() {
        hideLoading()
        viewBinding.apply {
            accountEt.removeTextChangedListener(phoneWatcher)
            etCode.removeTextChangedListener(codeWatcher)
            etCode.setOnEditorActionListener(null)
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is passed to super; for this code, a cancelled result or a
        // missing or non-AreaCodeBean "areaCode" extra is ignored.
        if (requestCode == areaCodeRequestCode) {
            LogUtils.d("choose Area code")
            if (resultCode == Activity.RESULT_OK && data != null) {
                val areaCodeBean = data.getSerializableExtra("areaCode")
                if (areaCodeBean != null && areaCodeBean is AreaCodeBean) {
                    presenter.onAreaCodeChanged(areaCodeBean)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * These helpers take the binding or fragment as an explicit parameter instead of capturing the
     * instance, and the listeners set up in onViewReady pass it in.
     */
    companion object {
        private fun onPhoneFocusChanged(
            viewBinding: RebindPhoneBinding,
            hasFocus: Boolean,
        ) {
            viewBinding.etPhoneBorder.isSelected = hasFocus
        }

        private fun onCodeFocusChanged(
            viewBinding: RebindPhoneBinding,
            hasFocus: Boolean,
        ) {
            viewBinding.etCodeBorder.isSelected = hasFocus
        }

        private fun updateNextButtonFor(fragment: RebindAccountFragment) {
            fragment.updateNextButtonState()
        }

        private fun onEditorAction(
            view: TextView,
            actionId: Int,
            event: KeyEvent?,
        ): Boolean {
            // Returning true consumes the Done action, so no further default handling runs for it;
            // any other action returns false and is left to the default handling.
            return if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInputFromView(view)
                true
            } else {
                false
            }
        }

        /**
         * The view parameter is unused; the picker opens in CommonActivity titled with the
         * switch-region string, and its result comes back through onActivityResult under
         * areaCodeRequestCode.
         */
        private fun openAreaCodePicker(
            fragment: RebindAccountFragment,
            view: AppCompatTextView,
        ) {
            CommonActivity.startFromFragment(
                fragment,
                R.string.m_account_switch_region,
                AreaCodeListFragment::class.java,
                requestCode = fragment.areaCodeRequestCode,
            )
        }
    }
}
