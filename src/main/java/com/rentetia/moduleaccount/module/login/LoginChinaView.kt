/*
 * Builds the domestic login page: a password or code-less phone login form, an agreement checkbox,
 * and a grid of third-party login entries. initListener wires the clicks, sets up the agreement
 * text and the third-party grid, and then draws the form for the current login type. Clicks go
 * through onClick, which drops rapid repeats and toggles loginType between LOGIN_PHONE and
 * LOGIN_QUICK. Logging in and third-party login both pass through runAfterAgreement, which runs
 * the action at once if the checkbox is ticked and otherwise only after the dialog's positive
 * button. isAgreementChecked, loginType and slectedLoginItem are the state these paths share.
 */
package com.rentetia.moduleaccount.module.login

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.libthirty.bean.ThirtyLoginType
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.account.register.RegisterActivity
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.AppConfig
import unnamed.ChinaLoginViewBinding
import unnamed.ClickUtils
import unnamed.DensityUtils
import unnamed.DialogCreator
import unnamed.FixedUrls
import unnamed.LanguageHelper
import unnamed.LocalizedUrls
import unnamed.LoginDataSource
import unnamed.LoginInputLayoutBinding as LoginInputLayout
import unnamed.LoginTracker
import unnamed.ScreenUtils
import unnamed.ActivityLoginBinding
import com.didi.drouter.api.DRouter
import unnamed.ThirdLoginHelper
import unnamed.ViewClickUtils
import unnamed.WebNavigator
import com.rentetia.account.R as AccountR
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

/**
 * 国内登录
 *
 */
class LoginChinaView(activity: LoginActivity,
                     private val viewBinding: ActivityLoginBinding,
                     parentView: ViewGroup,
                     viewModel: LoginDataSource,private val defaultLoginType:LoginBaseView.LoginType) : LoginPageView(activity, parentView, viewModel), View.OnClickListener {

    /**
     * Invoked from initView when the default type is email, from the email button, and from the
     * email entry in the third-party grid; while it is null, these calls do nothing.
     */
    private var emailLoginCallback: (() -> Unit)? = null

    /**
     * Holds the grid item last tapped so submitSelectedThirdLogin can still read it after the
     * agreement dialog confirms; it is never cleared after submission.
     */
    private var slectedLoginItem: SimpleInfoBean? = null
    /**
     * Stays null until getLoginType first reads it; after that only the change-type click writes
     * it, flipping between LOGIN_PHONE and LOGIN_QUICK. defaultLoginType is not used to seed it.
     */
    private var loginType:LoginBaseView.LoginType? = null

    //是否选中用户协议
    private var isAgreementChecked = false


    /**
     * Falls back to LOGIN_PHONE on first access and stores that value, so the non-null assertion
     * below holds and later calls return the stored type.
     */
    override fun getLoginType(): LoginBaseView.LoginType {
        if (loginType == null){
            loginType = LoginBaseView.LoginType.LOGIN_PHONE
        }
        return loginType!!
    }



    /**
     * Inflated without a parent on first access; buildContentView hands its root to the page, and
     * getInputLayout reads the nested input layout from the same instance.
     */
    private val binding: ChinaLoginViewBinding by lazy { ChinaLoginViewBinding.inflate(LayoutInflater.from(activity)) }


    override fun buildContentView(): View {
        return binding.root
    }

    /**
     * 设置通过邮箱登录
     */
    fun setEmailLoginCallback(callback: () -> Unit) {
        emailLoginCallback = callback
    }

    override fun getInputLayout(): LoginInputLayout {
        return binding.loginInputLayout
    }

    /**
     * 登录
     */
    override fun login() {
        // In code-less mode, pressing login requests a verification code for the trimmed phone
        // number with the current country area code; every other type uses the base login flow.
        if (getLoginType() == LoginBaseView.LoginType.LOGIN_QUICK) {
            val phone = getInputLayout().phoneEt.text.toString().trim()
            loginViewModel.sendLoginCode(loginViewModel.getCountryArea().code, phone)
        } else {
            super.login()
        }
    }

    override fun onLoginInit() {
        // Only the email type passes the typed email as the pre-filled account for registration;
        // every other type passes an empty string.
        val phone = if (getLoginType() == LoginBaseView.LoginType.LOGIN_EMAIL) {
            getInputLayout().emailEt.text.toString().trim()
        } else {
            ""
        }
        RegisterActivity.launch(
            activity,
            33,
            phone,
            true,
            loginViewModel.getCountryArea().code,
            loginViewModel.loginSource,
            loginViewModel.getTrackPair()
        )
    }

    override fun initView() {
        // When the page is opened for email login, control goes straight to the email callback
        // instead of showing the phone form.
        if (defaultLoginType == LoginBaseView.LoginType.LOGIN_EMAIL){
            emailLoginCallback?.invoke()
        }
    }

    /**
     * 更新登录元素
     */
    override fun updateLoginViewByType() {
        // The base class updates first; this override then adjusts the title, slogan, switch text
        // and button label for the two phone modes. Any other type leaves these views as they are.
        super.updateLoginViewByType()
        val type = getLoginType()
        when (type) {
            LoginBaseView.LoginType.LOGIN_PHONE -> {
                binding.emailLoginBtn.visibility = View.VISIBLE
                binding.loginTitleLayout.loginTitleTv.text =
                    activity.getString(R.string.m_account_text_login_phone_pwd)
                binding.loginTitleLayout.loginDescTv.text =
                    activity.getString(R.string.m_account_text_slogan)
                binding.changeLoginTypeTv.text =
                    activity.getString(R.string.m_account_text_login_no_pwd)

                // In password mode the switch text's top-to-bottom constraint is cleared with -1,
                // so it is no longer pinned under the input area.
                val layoutParams =
                    binding.changeLoginTypeTv.layoutParams as ConstraintLayout.LayoutParams
                // 清除切换按钮的约束
                layoutParams.topToBottom = -1
                // Assigning the params back is what makes the changed constraint take effect in
                // the layout.
                binding.changeLoginTypeTv.layoutParams = layoutParams
                getInputLayout().requestCodeBtn.setText(R.string.m_account_login_text)
            }

            LoginBaseView.LoginType.LOGIN_QUICK -> {
                binding.emailLoginBtn.visibility = View.GONE
                binding.loginTitleLayout.loginTitleTv.text =
                    activity.getString(R.string.m_account_text_login_no_pwd)
                binding.loginTitleLayout.loginDescTv.text =
                    activity.getString(R.string.m_account_text_slogan)
                binding.changeLoginTypeTv.text =
                    activity.getString(R.string.m_account_text_login_phone_pwd)
                // In code-less mode the switch text is constrained to sit below the input area's
                // root view.
                val layoutParams =
                    binding.changeLoginTypeTv.layoutParams as ConstraintLayout.LayoutParams
                // 切换按钮约束到输入区域
                layoutParams.topToBottom = binding.loginInputLayout.root.id
                binding.changeLoginTypeTv.layoutParams = layoutParams
                getInputLayout().requestCodeBtn.setText(R.string.m_account_get_validate_code_1)
            }

            else -> {

            }
        }
    }


    /**
     * The super call runs first, then this class's listeners, the agreement row and the
     * third-party grid. updateLoginViewByType comes last, so the form matches getLoginType, which
     * is LOGIN_PHONE on first load.
     */
    override fun initListener() {
        super.initListener()
        binding.emailLoginBtn.setOnClickListener(this)
        binding.changeLoginTypeTv.setOnClickListener(this)
        initAgreementView()
        initOtherLogin()
        updateLoginViewByType()
    }


    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Taps within the 500 ms window are ignored but still reported to tracking, so every click
        // is tracked on both paths.
        if (!ClickUtils.isValidClick(500)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v.id) {
            // Login runs only after the agreement is accepted, either already ticked or confirmed
            // in the dialog.
            R.id.loginBtn -> runAfterAgreement {
                login()
            }

            R.id.forgetPasswordTv -> {
                //忘记密码
                var phone = loginViewModel.getLastLoginAccount()
                if (phone.isNullOrEmpty()) {
                    phone = getInputLayout().phoneEt.text.toString().trim()
                }

                RegisterActivity.launch(
                    activity,
                    34,
                    phone,
                    getLoginType() == LoginBaseView.LoginType.LOGIN_PHONE || getLoginType() == LoginBaseView.LoginType.LOGIN_QUICK,
                    loginViewModel.getCountryArea().code,
                    loginViewModel.loginSource,
                    loginViewModel.getTrackPair()
                )

            }

            // Any type other than LOGIN_PHONE, including LOGIN_QUICK, switches to LOGIN_PHONE. The
            // form is then redrawn for the new type.
            R.id.changeLoginTypeTv -> {
                //切换登录方式
                loginType = if (getLoginType() == LoginBaseView.LoginType.LOGIN_PHONE) {
                    LoginBaseView.LoginType.LOGIN_QUICK
                } else {
                    LoginBaseView.LoginType.LOGIN_PHONE
                }
                updateLoginViewByType()
            }

            R.id.emailLoginBtn -> emailLoginCallback?.invoke()

            else -> super.onClick(v)
        }
        // Tracking runs after the click has been handled, for every branch, including those passed
        // to the base class.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 登录功能，服务条款同意之后的操作
     */
    fun runAfterAgreement(callback: () -> Unit) {
        // If the dialog's negative button is pressed, the callback is dropped and nothing runs
        // until the user taps again.
        if (isAgreementChecked) {
            callback.invoke()
        } else {
            showAgreementDialog {
                callback.invoke()
            }
        }
    }

    /**
     * 显示登录协议弹窗
     */
    private fun showAgreementDialog(callback: () -> Unit) {
        // The dialog is the screen width minus 50 dp and centred. It cannot be dismissed by back
        // or by an outside touch, so the user must press one of its buttons.
        val dialog = DialogCreator.builder(activity)
            .layout(R.layout.m_account_dialog_login_protocal)
            .width(ScreenUtils.getScreenWidth() - DensityUtils.dp2px(50f))
            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
            .dimAmount(0.5f)
            .gravity(Gravity.CENTER)
            .create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val msgTv = dialog.findView(R.id.msgTv) as QMUISpanTouchFixTextView
        // Sets the QMUI movement method so the touchable spans in the message can respond to taps.
        msgTv.setMovementMethodDefault()
        msgTv.text = buildPrivacyText()
        val positiveBtn = dialog.findView(R.id.positiveBtn)
        // Accepting in the dialog also ticks the on-page checkbox, so later login or third-party
        // taps skip the dialog. The callback runs after dismissal.
        ViewClickUtils.setOnSingleClickListener(positiveBtn) {
            dialog.dismiss()
            //设置同意协议
            isAgreementChecked = true
            binding.loginAgreementCb.isSelected = isAgreementChecked
            callback()
        }
        val negativeBtn = dialog.findView(R.id.negativeBtn)
        ViewClickUtils.setOnSingleClickListener(negativeBtn) {
            dialog.dismiss()
        }
        dialog.show()
    }

    //region 初始化隐私协议 start
    private fun initAgreementView() {
        // The whole agreement row toggles the flag. The checkbox shows its state through
        // isSelected, not a checked state.
        binding.loginAgreementCb.visibility = View.VISIBLE
        binding.loginAgreementTv.visibility = View.VISIBLE
        binding.loginAgreementLayout.setOnClickListener {
            isAgreementChecked = !isAgreementChecked
            binding.loginAgreementCb.isSelected = isAgreementChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //根据隐私协议初始化
        binding.loginAgreementCb.isSelected = isAgreementChecked
        binding.loginAgreementTv.setMovementMethodDefault()
        binding.loginAgreementTv.text = buildUserAgreementText()
    }


    /**
     * Opens the user agreement in a web page titled with the span's own text. The URL depends on
     * the overseas flag and the current language. Pressed and normal text colours are both
     * normalColor.
     */
    private class UserAgreementSpan(
        normalColor: Int,
        normalBackground: Int,
        pressedBackground: Int,
        private val view: LoginChinaView,
        private val title: String
    ) :
        QMUITouchableSpan(normalColor, normalColor, normalBackground, pressedBackground) {
        override fun onSpanClick(widget: View) {
            //服务协议
            WebNavigator.openWeb(
                view.activity,
                LocalizedUrls.getUserAgreementUrl(AppConfig.isOverseas, LanguageHelper.getLanguage()),
                title
            )
        }
    }

    /**
     * Opens the fixed privacy policy URL in a web page titled with the span's text.
     */
    private class PrivacyPolicySpan(
        normalColor: Int,
        normalBackground: Int,
        pressedBackground: Int,
        private val view: LoginChinaView,
        private val title: String
    ) :
        QMUITouchableSpan(normalColor, normalColor, normalBackground, pressedBackground) {
        override fun onSpanClick(widget: View) {
            //隐私政策
            WebNavigator.openWeb(
                view.activity,
                FixedUrls.getPrivacyPolicyUrl(),
                title
            )
        }
    }

    /**
     * Used in the agreement dialog. It opens the same localized user agreement URL as
     * UserAgreementSpan, but through the "/web/common" route, with the URL and title in the bundle
     * under key_web_url and key_web_title.
     */
    private class WebPageSpan(
        normalColor: Int,
        background: Int,
        private val view: LoginChinaView,
        private val title: String
    ) :
        QMUITouchableSpan(normalColor, normalColor, background, background) {
        override fun onSpanClick(widget: View) {
            //服务协议
            val bundle = Bundle()
            val url = LocalizedUrls.getUserAgreementUrl(AppConfig.isOverseas, LanguageHelper.getLanguage())
            bundle.putString("key_web_url", url)
            bundle.putString("key_web_title", title)
            DRouter.build("/web/common").putExtras(bundle).start(view.activity)
        }
    }

    /**
     * Does the same as PrivacyPolicySpan, but takes one background for both normal and pressed
     * states; used in the dialog text.
     */
    private class PrivacyPolicyMsgSpan(
        normalColor: Int,
        background: Int,
        private val view: LoginChinaView,
        private val title: String
    ) :
        QMUITouchableSpan(normalColor, normalColor, background, background) {
        override fun onSpanClick(widget: View) {
            //隐私政策
            WebNavigator.openWeb(view.activity, FixedUrls.getPrivacyPolicyUrl(), title)
        }
    }

    /**
     * Builds "prefix agreement and privacy" with single spaces between the parts, in the primary
     * colour. Each span covers its whole title; for a 4-character title that is 0 to 4. Titles are
     * underlined only when the language is not Chinese.
     */
    private fun buildUserAgreementText(): SpannableStringBuilder {
        val spanBuilder = SpannableStringBuilder()
        spanBuilder.append(activity.getString(UiR.string.t_model_settle_1))
        spanBuilder.append(" ")
        var normalColor = ContextCompat.getColor(activity, UiR.color.colorPrimary)

        var title = activity.getString(R.string.m_account_register_protocol_text_2)
        var titleSpanString = SpannableString(title)

        titleSpanString.setSpan(
            UserAgreementSpan(
                normalColor,
                0,
                0,
                this,
                title
            ), 0, title.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (!LanguageHelper.isChinese()) {
            titleSpanString.setSpan(
                UnderlineSpan(),
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spanBuilder.append(titleSpanString)
        spanBuilder.append(" ")

        spanBuilder.append(activity.getString(R.string.m_account_and))
        spanBuilder.append(" ")
        title = activity.getString(AccountR.string.e_account_register_privacy_policy)
        titleSpanString = SpannableString(title)
        titleSpanString.setSpan(
            PrivacyPolicySpan(normalColor, 0, 0, this, title),
            0,
            title.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (!LanguageHelper.isChinese()) {
            titleSpanString.setSpan(
                UnderlineSpan(),
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spanBuilder.append(titleSpanString)
        return spanBuilder
    }

    /**
     * Has the same structure as the checkbox text, with the dialog's description and a different
     * colour, and routes taps through the dialog spans. It ends with a full-width 。 for Chinese
     * and an ASCII period for other languages.
     */
    private fun buildPrivacyText(): SpannableStringBuilder {
        val spanBuilder = SpannableStringBuilder()
        spanBuilder.append(activity.getString(R.string.m_account_msg_protocol_desc))
        spanBuilder.append(" ")
        var normalColor = ContextCompat.getColor(activity, UiR.color.c00C651)
        val title2 = activity.getString(R.string.m_account_register_protocol_text_2)
        var titleSpanString2 = SpannableString(title2)
        titleSpanString2.setSpan(
            WebPageSpan(
                normalColor,
                0,
                this,
                title2
            ), 0, title2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (!LanguageHelper.isChinese()) {
            titleSpanString2.setSpan(
                UnderlineSpan(),
                0,
                title2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spanBuilder.append(titleSpanString2)
        spanBuilder.append(" ")
        spanBuilder.append(activity.getString(R.string.m_account_and))
        spanBuilder.append(" ")
        val title1 = activity.getString(AccountR.string.e_account_register_privacy_policy)
        var titleSpanString1 = SpannableString(title1)
        titleSpanString1.setSpan(
            PrivacyPolicyMsgSpan(
                normalColor,
                0,
                this,
                title1
            ), 0, title1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (!LanguageHelper.isChinese()) {
            titleSpanString1.setSpan(
                UnderlineSpan(),
                0,
                title1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spanBuilder.append(titleSpanString1)
        if (LanguageHelper.isChinese()) {
            spanBuilder.append("。")
        } else {
            spanBuilder.append(".")
        }
        return spanBuilder
    }
    //endregion 初始化隐私协议 end


    //region 初始化第三方登录 start
    private fun initOtherLogin() {
        //是否启用第三方登录
        if (!AppConfig.isThirdLoginEnabled()) {
            // With third-party login disabled the grid is hidden. If there is no handler or the
            // platform list is null, the grid's visibility is left unchanged.
            binding.rvGridLogin.visibility = View.GONE
        } else {
            ThirdLoginHelper.getLoginHandler(loginViewModel, activity)?.let {
                val list = it.getPlatformList(0)
                if (list == null){
                    return@let
                }
                if (list.isEmpty()) {
                    //没有第三方登录列表则隐藏
                    binding.rvGridLogin.visibility = View.GONE
                } else {
                    binding.rvGridLogin.visibility = View.VISIBLE
                    // Overseas builds add an email entry to the list returned by the handler,
                    // changing that same list object.
                    if (AppConfig.isOverseas) {
                        //国际版有邮件登录功能
                        list.add(
                            SimpleInfoBean(
                                ThirtyLoginType.EMAIL.v,
                                0, R.mipmap.m_account_ic_login_email
                            )
                        )
                    }
                    // Uses at most four columns. itemWidth splits the screen width minus 50 dp
                    // evenly: with a 1080 px screen and 150 px for 50 dp, five entries give 4
                    // columns of 232 px and two entries give 465 px each.
                    val gridNum = if (list.size < 4) {
                        list.size
                    } else {
                        4
                    }
                    val itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(50f)) / gridNum
                    binding.rvGridLogin.layoutManager = GridLayoutManager(binding.rvGridLogin.context, gridNum)
                    val adapter =
                        object : BaseQuickAdapter<SimpleInfoBean, BaseViewHolder>(
                            R.layout.m_account_item_login_bottom_layout,
                            list
                        ) {
                            override fun convert(
                                helper: BaseViewHolder,
                                item: SimpleInfoBean?
                            ) {
                                // Each cell gets the computed width so the columns fill the
                                // available width, and its layout is registered for child clicks.
                                item?.let {
                                    val itemLayout =
                                        helper.getView<ConstraintLayout>(R.id.itemLayout)
                                    val itemLayoutParam = itemLayout.layoutParams
                                    itemLayoutParam.width = itemWidth
                                    helper.setImageResource(R.id.iconIv, it.icon)
                                    helper.addOnClickListener(R.id.itemLayout)
                                }
                            }
                        }
                    // Stores the tapped item first, then submits only once the agreement is
                    // accepted, so the dialog path submits the same item later.
                    adapter.setOnItemChildClickListener { adapter, view, position ->
                        val item =
                            adapter.getItem(position) as? SimpleInfoBean ?: return@setOnItemChildClickListener
                        if (view.id == BaseR.id.itemLayout) {
                            slectedLoginItem = item
                            runAfterAgreement {
                                //提交登录 数据
                                submitSelectedThirdLogin()
                            }
                        }
                    }
                    binding.rvGridLogin.adapter = adapter
                }
            }

        }
    }

    /**
     * 提交已经选择的第三方登录信息
     */
    fun submitSelectedThirdLogin() {
        //开始第三方登录
        val selItem = slectedLoginItem ?: return
        // The email entry hands off to the email callback. Other platforms are tracked with the
        // source pair and then authorized through a handler fetched again from ThirdLoginHelper.
        if (selItem.id == ThirtyLoginType.EMAIL.v) {
            //邮箱登录
            emailLoginCallback?.invoke()
        } else {
            //埋点相关信息
            val info = loginViewModel.getTrackPair()
            LoginTracker.getInstance().trackThirdLogin(selItem.id as Int, info.first, info.second)
            ThirdLoginHelper.getLoginHandler(loginViewModel, activity)?.authorize(selItem.id)
            LogUtils.e("Login_third_step_1_${selItem.name}")
        }
    }
    //endregion 初始化第三方登录 end

    /**
     * onActivityResult 回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The current third-party handler gets the result first. If it returns true, the result is
        // treated as consumed and the base class never sees it.
        loginViewModel.getCurrentLoginHandler()?.let {
            val result = it.onActivityResult(requestCode, resultCode, data)
            if (result) {
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showError(errorCode: Int, errorMsg: String) {
        super.showError(errorCode, errorMsg)
        // Error code 9 additionally shakes the register text on the activity's own binding, after
        // the base error display.
        if (errorCode == 9){
            shakeView(viewBinding.loginRegisterTv)
        }
    }

}
