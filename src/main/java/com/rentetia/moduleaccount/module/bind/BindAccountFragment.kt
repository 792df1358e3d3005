/*
 * Runs a screen that binds an account with a verification code, either by phone or by email. It is
 * the view half of a contract whose presenter is built in onCreate from the bindType and isLogin
 * arguments. Typing and clicks flow from the account field, the code field and the buttons into
 * presenter calls such as showHint, sendVerifyCode, bindAccount and setAreaCode. The contract's
 * view callbacks then update the UI. A region picked on a separate list screen returns through
 * onActivityResult, and the final result reaches the host activity through setResult before it
 * finishes.
 */
package com.rentetia.moduleaccount.module.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.rentetia.account.model.AreaCodeBean
import com.rentetia.account.model.LoginTokenInfoBean
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libthirty.bean.ThirtyUserInfoEvent
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.areacode.AreaCodeListFragment
import com.didi.drouter.annotation.Router
import unnamed.AccountConfig
import unnamed.AppConfig
import com.rentetia.moduleaccount.module.bind.mvpcontract.BindAccountPresenter
import unnamed.BindAccountContract
import unnamed.MessageDialog2 as CommonDialog
import unnamed.FragmentBindAccountBinding
import unnamed.ClipboardUtils
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.ThirdLoginManager
import unnamed.ThirtyLoginCallback
import unnamed.click

@Router(path = "/account/bindaccount")
class BindAccountFragment : BaseFragment(), BindAccountContract.View, LazyClickListener {

    /**
     * Created on the first showLoading call and reused after that; it is made non-cancelable, so
     * neither a back press nor an outside tap dismisses it.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created on the first getThirtyLoginHandler call and released in onDestroy.
     */
    private var thirtyLoginHelper: ThirdLoginManager? = null
    /**
     * Passed when the region list is opened; onActivityResult handles a result only when it
     * carries this same code.
     */
    private var areaRequestCode = 120
    //bindType默认为1，为2时标题显示为绑定邮箱
    private var bindType: Int = 1
    /**
     * Upper bound on the weighted length of the account text; it is enforced only when bindType is
     * 1.
     */
    private var MAX_LENGTH: Int = 15
    /**
     * Both watchers are kept in fields so that onDestroy can remove the same instances that were
     * added.
     */
    private var accountWatcher: TextWatcher? = null
    private var codeWatcher: TextWatcher? = null

    override fun getLayoutId(): Int  = R.layout.m_account_fragment_bind_account

    //V的初始化
    private lateinit var viewBinding: FragmentBindAccountBinding
    //P的初始化
    lateinit var presenter: BindAccountContract.Presenter

    /**
     * Bundle.getInt returns 0 when the arguments exist but lack the key, so the fallback of 1
     * applies only when there are no arguments at all; isLogin behaves the same way with false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindType = arguments?.getInt("bindType") ?: 1
        val bindPresenter = BindAccountPresenter(this, bindType, arguments?.getBoolean("isLogin") ?: false)
        addLifecycleObserver(bindPresenter)
        // presenter is assigned only here, so nothing may use it before onCreate has run.
        presenter = bindPresenter
    }

    override fun receiveMessage(bundle: Bundle) {
        // A bundle without an Action is ignored; onBackPressed finishes the activity with
        // RESULT_CANCELED, so the caller sees that binding was abandoned.
        when (bundle.getString("Action") ?: return) {
           "onBackPressed" -> {
               activity?.setResult(Activity.RESULT_CANCELED)
               activity?.finish()
           }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Every later view method reads viewBinding, so none of them may run before the content
        // view has been created.
        viewBinding = FragmentBindAccountBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewReady(view: View) {
       host?.findTitleBar()?.apply {
            // Only bindType 2 replaces the title; any other value keeps the title bar's existing
            // title.
            if (bindType == 2) {
                setTitle(R.string.m_account_title_bind_email)
            }
        }
        viewBinding.clearIv.setOnClickListener(this)
        viewBinding.getValidateCodeTv.setOnClickListener(this)
        viewBinding.nextBtn.setOnClickListener(this)
        initAreaCodeView()
        LogUtils.e("Login_register_step_bind_1")
        accountWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Length is measured by ClipboardUtils.getWeightedLength in mode 1, not by character
                // count; only bindType 1 enforces the MAX_LENGTH limit of 15.
                val keyBoardManager = ClipboardUtils
                val length = keyBoardManager.getWeightedLength(s.toString(), 1)
                if (length > MAX_LENGTH && bindType == 1) {
                    //超过最大长度了
                    viewBinding.accountEt.setText(keyBoardManager.truncateWeighted(s.toString(), MAX_LENGTH, 1))
                    viewBinding.accountEt.setSelection(viewBinding.accountEt.text.toString().length)
                    return
                }

                // Whitespace-only input counts as empty: it hides the clear button and passes
                // false to the presenter's showHint.
                val isEmpty = s.toString().trim().isBlank()
                refreshNextButton()
                presenter.showHint(!isEmpty, viewBinding.getValidateCodeTv.text.toString().trim())
                viewBinding.clearIv.visibility = if(isEmpty) View.GONE else View.VISIBLE
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        }
        viewBinding.accountEt.addTextChangedListener(accountWatcher)
        codeWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Any edit to the code field re-checks whether the next button may be enabled.
                refreshNextButton()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        }
        viewBinding.validateCodeEt.addTextChangedListener(codeWatcher)
        viewBinding.validateCodeEt.setOnEditorActionListener { textView, actionId, _ ->
            // 回车键位6
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInputFromView(textView)
                true
            } else {
                false
            }
        }
        viewBinding.validateCodeEt.inputType = InputType.TYPE_CLASS_NUMBER
        // Sets the initial state: with empty fields, the next button starts disabled and the code
        // button shows its default label while disabled.
        refreshNextButton()
        val codeTitle = getString(R.string.m_account_get_validate_code)
        showHint(false, codeTitle)
    }

    override fun bindSuccess(account: String, info: LoginTokenInfoBean, areaCode: String) {
        // Returns token, userId, account, areaCode and newUser to the calling activity with
        // RESULT_OK, then finishes it.
        hideLoading()
        showToast(R.string.m_account_tips_bind_account_success)
        val intentResult = Intent()
        intentResult.putExtra("token", info.token)
        intentResult.putExtra("userId", info.userId)
        intentResult.putExtra("account", account)
        intentResult.putExtra("areaCode", areaCode)
        intentResult.putExtra("newUser", info.newUser)
        activity?.setResult(Activity.RESULT_OK, intentResult)
        activity?.finish()
    }

    override fun showLoading() {
        if(loadingDialog == null){
            loadingDialog = LoadingDialog(requireActivity())
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun showPhoneMode(isPhone: Boolean) {
        if (isPhone) {
            // In phone mode the area-code group is visible only when AppConfig.isRegionFixed is
            // true, and the keyboard is numeric; email mode hides both region views.
            viewBinding.areaCodeGroup.visibility = if (AppConfig.isRegionFixed) View.VISIBLE else View.GONE
            viewBinding.regionLayout.visibility = View.VISIBLE
            viewBinding.accountEt.setHint(R.string.m_account_login_phone_hint_text)
            viewBinding.accountEt.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            viewBinding.areaCodeGroup.visibility = View.GONE
            viewBinding.regionLayout.visibility = View.GONE
            viewBinding.accountEt.setHint(com.rentetia.ui.R.string.m_account_login_hint_text)
            viewBinding.accountEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    override fun getThirtyLoginHandler(): ThirdLoginManager? {
        // The same manager is returned on later calls. Only ThirtyUserInfoEvent results reach the
        // presenter; cancels and other result types are ignored.
        if(thirtyLoginHelper == null)
            thirtyLoginHelper = ThirdLoginManager(requireActivity(), object : ThirtyLoginCallback {
                override fun onCancel() {

                }

                override fun onResult(info: Any?) {
                    when (info) {
                        is ThirtyUserInfoEvent -> {
                            presenter.setThirtyUserInfo(info)
                        }

                    }
                }
            })
        return thirtyLoginHelper
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are passed to the superclass.
        if (requestCode == areaRequestCode) {
            LogUtils.d("choose Area code")
            if (resultCode == Activity.RESULT_OK && data != null) {
                val areaCode = data.getSerializableExtra("areaCode")
                // The type check drops a missing extra or one of another type before anything
                // reaches the presenter.
                if (areaCode != null && areaCode is AreaCodeBean) presenter.setAreaCode(areaCode)
            }
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Handles the three views given this listener in onViewReady; the account and code text are
     * trimmed before they reach the presenter.
     */
    override fun onLazyClick(v: View) {
        val id = v.id
        if (id == R.id.nextBtn) {
            LogUtils.e("Login_register_step_bind_2")
            presenter.bindAccount(viewBinding.accountEt.text.toString().trim(), viewBinding.validateCodeEt.text.toString().trim())
        } else if (id == R.id.getValidateCodeTv) {
            //请求验证码
            presenter.sendVerifyCode(viewBinding.accountEt.text.toString().trim())
        } else if (id == R.id.clearIv) {
            // Clearing the field fires the account watcher, which hides this clear button and
            // refreshes both buttons.
            viewBinding.accountEt.setText("")
        }
    }

    override fun showAlert(msg: Any) {
        // msg is cast to Int and used as a string resource id; the dialog's only button just
        // dismisses it.
        CommonDialog(requireActivity(), requireActivity().getString(msg as Int), null, null,
            rightText = requireActivity().getString(com.rentetia.baselibrary.R.string.got_it)) { dialog, which ->
            dialog.dismiss()
        }.show()
    }

    override val viewContext: Context?
        get() = context

    override fun onLazyLoad(){
        // The presenter starts from the lazy-load hook, not from onViewReady.
        presenter.start()
    }

    private fun initAreaCodeView() {
        // Both this indicator and the region row's click depend on AppConfig.isRegionFixed: when
        // it is true, the indicator is hidden and tapping the row does nothing.
        viewBinding.passwordHideIv1.visibility = if (!AppConfig.isRegionFixed) View.VISIBLE else View.GONE
        viewBinding.regionLayout.click {
            if (!AppConfig.isRegionFixed) {
                // The region list opens in a generic host activity with areaRequestCode, so the
                // chosen region comes back through onActivityResult.
                CommonActivity.startFromFragment(this, R.string.m_account_switch_region,
                    AreaCodeListFragment::class.java, requestCode = areaRequestCode)
            }
        }
    }

    private fun refreshNextButton() {
        // The button is enabled only when the account is non-empty and the code has exactly 4
        // characters: "12" or "12345" leaves it disabled, while "1234" enables it.
        val isEnable = viewBinding.accountEt.text?.isNotEmpty() == true && viewBinding.validateCodeEt.text?.length == 4
        viewBinding.nextBtn.setEnabled(isEnable)
    }

    override fun showHint(enable: Boolean, txt: String) {
        // Enabling requires both the passed flag and a valid trimmed account; an invalid account
        // forces the button off whatever enable says.
        if(AccountConfig.isValidAccount(viewBinding.accountEt.text.toString().trim())) {
            viewBinding.getValidateCodeTv.isEnabled = enable
        } else{
            viewBinding.getValidateCodeTv.isEnabled = false
        }
        // The c_bbbbbb colour is used only when the button is disabled and the presenter reports
        // no code sending. A disabled button during sending keeps the other colour.
        if(!viewBinding.getValidateCodeTv.isEnabled && !presenter.isCodeSending()){
            // If the fragment is detached, the colour lookup falls back to the application
            // context.
            viewBinding.getValidateCodeTv.setTextColor(ContextCompat.getColor(context ?: Utils.getApp(), com.rentetia.ui.R.color.c_bbbbbb))
        } else{
            viewBinding.getValidateCodeTv.setTextColor(ContextCompat.getColor(context ?: Utils.getApp(), com.rentetia.ui.R.color.dn_btn_primary_eeeeee))
        }
        viewBinding.getValidateCodeTv.text = txt
    }

    override fun showAreaCode(areaCodeBean: AreaCodeBean) {
        viewBinding.regionNameTv.text = areaCodeBean.name
        // The code gets a leading plus, so a code of 44 displays as +44.
        viewBinding.areaCodeTv.text = "+" + areaCodeBean.code
    }

    override fun onDestroy() {
        // Dismisses the dialog, releases the login manager and detaches the watchers and the
        // editor listener before the superclass teardown.
        hideLoading()
        thirtyLoginHelper?.release()
        viewBinding.accountEt.removeTextChangedListener(accountWatcher)
        viewBinding.validateCodeEt.removeTextChangedListener(codeWatcher)
        viewBinding.validateCodeEt.setOnEditorActionListener(null)
        super.onDestroy()
    }

    companion object {




    }

}
