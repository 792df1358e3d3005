package com.rentetia.moduleaccount.easylogin

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.rentetia.account.model.BindEmailFrom
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.libthirty.bean.ThirtyLoginType
import com.rentetia.libthirty.bean.EasyLoginBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.Utils
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.account.register.RegisterActivity
import com.rentetia.moduleaccount.module.login.model.LoginFailModel
import com.rentetia.moduleaccount.module.login.model.LoginSuccModel
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import com.didi.drouter.router.RouterCallback
import unnamed.ActivityEasyLoginHalfBinding
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.ConfigManager
import org.greenrobot.eventbus.EventBus
import unnamed.DensityUtils
import unnamed.FixedUrls
import unnamed.ItemEasyLoginBinding
import unnamed.JumpRouter
import unnamed.LoadingDialog
import unnamed.LoginChecker
import unnamed.LoginJumpHelper
import unnamed.LoginSourceHelper
import unnamed.LoginTracker
import com.didi.drouter.router.Request
import com.didi.drouter.api.DRouter
import unnamed.ThirdLoginHelper
import unnamed.ToastEvent
import unnamed.ViewClickUtils
import unnamed.WebNavigator

@Router(
    path = "/account/easylogin"
)
class EasyLoginHalfActivity : BaseActivity() {
    private val viewModelLazy = viewModels<ThirdLoginHelper>()
    /**
     * This is lazy because the intent is not attached while field initializers run. The first read
     * happens in onCreate. A missing extra becomes "".
     */
    private val lotteryChannelLazy by lazy { readLotteryChannel() }
    private var loginRequestCode = 121
    private var loadingDialog: Dialog? = null
    private val cornerRadius = DensityUtils.dp2px(30f).toFloat()

    lateinit var viewBinding: ActivityEasyLoginHalfBinding

    private val viewModel: ThirdLoginHelper
        get() = viewModelLazy.value

    private val lotteryChannel: String
        get() = lotteryChannelLazy

    private fun observeViewModel() {
        viewModel.loadingState().observe(this, ::onLoginStateChanged)
        viewModel.toastEvent().observe(this, ::onToastEvent)
        viewModel.loginFailEvent().observe(this, ::onLoginFailed)
        viewModel.loginSuccessEvent().observe(this, ::onLoginSuccess)
        viewModel.bindEmailEvent().observe(this, ::onTripleResult)
    }

    private fun onLoginSuccess(model: LoginSuccModel) {
        dismissDialog()
        AppConfig.setLoginPending(false)
        finishLogin(model.isRegister)
    }

    /**
     * The first element is the login type. The rest are passed through unchanged.
     */
    private fun onTripleResult(triple: Triple<Int, Int?, Int>) {
        LoginTracker.getInstance().setLoginType(triple.first)
        navigateToBindEmail(triple.first, triple.second, triple.third)
    }

    /**
     * 0 hides the dialog and 1 or 2 show it. Null and any other value leave it as is.
     */
    private fun onLoginStateChanged(state: Int?) {
        when (state) {
            0 -> dismissDialog()
            1, 2 -> showDialog()
        }
    }

    private fun onToastEvent(event: ToastEvent) {
        showToast(event.message())
    }

    private fun onLoginFailed(result: LoginFailModel) {
        dismissDialog()
        // A null or empty message falls back to the generic string, so the !! below cannot fail.
        val toastMsg = if (TextUtils.isEmpty(result.msg)) {
            resources.getString(R.string.m_account_login_failed_text)
        } else {
            result.msg
        }
        showToast(toastMsg!!)
    }

    private fun onThirdPartyIconClick(bean: EasyLoginBean, it: AppCompatImageView) {
        viewModel.currentAuthClient()?.login(bean.type.v)
    }

    private fun onEasyLoginItemClick(bean: EasyLoginBean, it: View?) {
        when (bean.type) {
            ThirtyLoginType.EMAIL -> {
                trackSignUpClick(8)
                // The caller's extras are passed on with easyLogin set, so the login page knows it
                // was opened from this sheet.
                val bundle = intent.extras ?: Bundle()
                bundle.putBoolean("easyLogin", true)
                val request = DRouter
                    .build("/account/login")
                    .putExtras(bundle) as Request
                request.start(this, object : RouterCallback.ActivityCallback() {
                    override fun onActivityResult(code: Int, data: Intent?) {
                        // An OK result with data is forwarded to this page's caller. Without data,
                        // the sheet still closes if a login happened anyway. Otherwise it stays
                        // open.
                        if (code == Activity.RESULT_OK && data != null) {
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        } else if (LoginChecker.isLogin()) {
                            finish()
                        }
                    }
                })
            }

            ThirtyLoginType.GOOGLE -> {
                trackSignUpClick(2)
                viewModel.currentAuthClient()?.login(bean.type.v)
            }

            ThirtyLoginType.FACEBOOK -> {
                trackSignUpClick(3)
                viewModel.currentAuthClient()?.login(bean.type.v)
            }

            // Unlike Google and Facebook, this tap sends no sign_up_click event.
            ThirtyLoginType.TWITTER -> {
                viewModel.currentAuthClient()?.login(bean.type.v)
            }

            else -> {

            }
        }
    }

    /**
     * The login event is posted before any branch. A new user whose source type is 2 gets a bare
     * RESULT_OK and skips the home jump and the gift pack. Every other path may jump home or
     * return the caller's extras, then shows the gift pack to new users, and always finishes.
     */
    private fun finishLogin(isNewUser: Boolean) {
        EventBus.getDefault().post(LoginAboutEvent(LoginEvent.LOGIN, hashCode()))
        if (isNewUser && LoginSourceHelper.typeOf(viewModel.loginSource()) == 2) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            if (viewModel.needJumpHome()) {
                LoginJumpHelper.jumpAfterLogin(this)
            } else {
                val intent = Intent()
                val data = this.intent.extras
                if (data != null) {
                    intent.putExtras(data)
                }
                setResult(Activity.RESULT_OK, intent)
            }
            if (isNewUser) {
                showGiftPackIfNeeded()
            }
            finish()
        }
    }

    // Any touch on the root (outside the sheet content) closes the page.
    private fun onOutsideTouch(v: View?, event: MotionEvent?): Boolean {
        finish()
        // Returning false leaves the event unconsumed.
        return false
    }

    private fun onCloseClick(it: AppCompatImageView) {
        finish()
    }

    private fun onRegisterClick(it: AppCompatTextView) {
        RegisterActivity.launch(
            this,
            33,
            "",
            AppConfig.defaultRegion,
            "",
            lotteryChannel,
            viewModel.registerExtra()
        )
        trackSignUpClick(4)
    }

    private fun readLotteryChannel(): String {
        return intent.getStringExtra("lotteryChannel") ?: ""
    }

    // Opens the gift pack link for newly registered users while the campaign is running.
    private fun showGiftPackIfNeeded() {
        // Without server config or gift pack settings, nothing happens.
        val giftPackSettings = ConfigManager
            .getInstance()
            .getServerConfig()
            ?.settings
            ?.giftPackSettings ?: return

        // The link opens only while the campaign has started and has not ended. The user id is
        // stored first when a token with a user id exists.
        if (!giftPackSettings.isEnd() && !giftPackSettings.notStarted()) {
            LoginConstant.loginTokenInfo?.let {
                it.userId?.let { userId ->
                    FixedUrls.setGiftPackUserId(userId)
                }
            }
            JumpRouter.open(
                this,
                giftPackSettings.getLinkType()!!,
                giftPackSettings.getLinkUrl(),
                -1
            )
        }
    }

    private fun navigateToBindEmail(type: Int, openId: Int?, unionId: Int) {
        LoginTracker.getInstance().setLoginType(type)
        WebNavigator.toBindEmail(
            this,
            BindEmailFrom.LOGIN,
            loginRequestCode,
            false
        )
    }

    private fun dismissDialog() {
        // The dialog instance is kept for reuse by showDialog.
        loadingDialog?.setOnCancelListener(null)
        loadingDialog?.dismiss()
    }

    private fun showDialog() {
        // One dialog is created and reused. Back can cancel it, but an outside touch cannot. The
        // isShowing check prevents a second show, and a zero delay makes it appear at once.
        if (loadingDialog == null) {
            val dialog = LoadingDialog(this)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            loadingDialog = dialog
        }
        if (loadingDialog?.isShowing != true) {
            val dialog = loadingDialog
            if (dialog is LoadingDialog) {
                dialog.setDelay(0L)
            }
            loadingDialog?.show()
        }
    }

    fun populateTopLoginList() {
        val config = viewModel.obtainAuthClient(this)
        val authorizers = config?.mainLoginList()
        // A null or empty list hides the container, so no empty block takes space.
        if (authorizers.isNullOrEmpty()) {
            viewBinding.llLoginList.visibility = View.GONE
            return
        }

        val itemBindings = authorizers.map { createLoginItemView(it) }
        val sideMargin = DensityUtils.dp2px(44f)
        val itemMargin = DensityUtils.dp2px(12f)
        // Each row is full width and 44dp tall. Every row after the first gets a 12dp top gap.
        itemBindings.withIndex().forEach { indexed ->
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                sideMargin
            )
            if (indexed.index != 0) {
                params.setMargins(0, itemMargin, 0, 0)
                viewBinding.llLoginList.addView(indexed.value.root, params)
            } else {
                params.setMargins(0, 0, 0, 0)
                viewBinding.llLoginList.addView(indexed.value.root, params)
            }
        }
    }


    fun populateIconRow() {
        val authClient = viewModel.obtainAuthClient(this)
        val icons = authClient?.iconLoginList()

        if (icons.isNullOrEmpty()) {
            viewBinding.llIconRow.visibility = View.GONE
            return
        }

        val size = DensityUtils.dp2px(35f)

        val iconViews = icons.map { iconData ->
            val wrapper = FrameLayout(this)
            val image = AppCompatImageView(this).apply {
                this.setImageResource(iconData.icon)
                ViewClickUtils.setOnClick(this) {
                    onThirdPartyIconClick(iconData, it)
                }
            }

            // The icon is a fixed 35dp square centred in its wrapper.
            val params = FrameLayout.LayoutParams(
                size,
                size
            ).also {
                it.gravity = Gravity.CENTER
            }
            wrapper.addView(image, params)
            wrapper
        }

        // Each wrapper gets weight 1 over zero width, so icons sit centred in equal columns. Three
        // icons each take a third of the row.
        iconViews.withIndex().forEach { indexed ->
            val params = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.weight = 1f
            }

            viewBinding.llIconRow.addView(indexed.value, params)

        }
    }

    fun createLoginItemView(bean: EasyLoginBean): ItemEasyLoginBinding {
        val itemBinding = ItemEasyLoginBinding.inflate(layoutInflater).apply {
            // A value of 0 means no resource is given, so the layout default stays.
            if (bean.icon != 0) {
                ivIcon.setImageResource(bean.icon)
            }
            if (bean.name != 0) {
                tvName.setText(bean.name)
            }
            tvName.setTextColor(ContextCompat.getColor(this@EasyLoginHalfActivity, bean.foreground))
            applyItemBackground(root, bean)
            ViewClickUtils.setOnClick(root) {
                onEasyLoginItemClick(bean, it)
            }
        }
        return itemBinding
    }

    fun trackSignUpClick(type: Int) {
        val data = HashMap<String, Any>()
        data["type"] = type
        AnalyticsTracker.getInstance().trackEvent(Utils.getApp(), "sign_up_click", data)
    }

    fun applyItemBackground(view: View, bean: EasyLoginBean) {
        val color = ContextCompat.getColor(this, bean.background)
        // A GradientDrawable from the layout is mutated first, so recolouring one item does not
        // touch other views that share its state. Without one, a rectangle with the 30dp radius is
        // built.
        val background = if (view.background is GradientDrawable) {
            view.background.mutate() as GradientDrawable
        } else {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = this@EasyLoginHalfActivity.cornerRadius
            }
        }

        background.setColor(color)
        // A strokeColor of 0 means no border. Otherwise the border is 1dp.
        if (bean.strokeColor != 0) {
            background.setStroke(
                DensityUtils.dp2px(1f),
                ContextCompat.getColor(this, bean.strokeColor)
            )
        }
        view.background = background
    }

    override fun setupContentView() {
        viewBinding = ActivityEasyLoginHalfBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    /**
     * 0 means no layout resource, since setupContentView supplies the content view.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * The current auth client gets the first chance at every result. Only results it does not
     * claim reach the request-code dispatch below, and unknown codes fall through to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val authClient = viewModel.currentAuthClient()
        if (authClient != null && authClient.handleActivityResult(requestCode, resultCode, data)) {
            return
        }

        when(requestCode) {
            8 -> finishLogin(true)
            // The code 121 is the one handed to WebNavigator.toBindEmail. Both token and userId
            // must be non-empty to log in. A missing value or a non-OK result counts as a
            // cancelled email bind. The email may be null.
            loginRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    val token = data?.getStringExtra("token")
                    val uid = data?.getStringExtra("userId")
                    val email = data?.getStringExtra("account")
                    val isNewUser = data?.getBooleanExtra("newUser", false) ?: false
                    if (!token.isNullOrEmpty() && !uid.isNullOrEmpty()) {
                        viewModel.loginWithToken(token, uid, email, isNewUser)
                    } else {
                        viewModel.onBindEmailCanceled()
                    }
                } else {
                    viewModel.onBindEmailCanceled()
                }
            }
            // The code 33 matches the one passed to RegisterActivity.start. It logs in only when
            // the result is OK and LoginChecker already reports a session.
            33 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val email = data?.getStringExtra("success_account")
                    if (LoginChecker.isLogin()) {
                        viewModel.loginAfterRegister(email)
                    }
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is locked only below API 26. It is set before super.onCreate so it is in place
        // before the window is built.
        if (Build.VERSION.SDK_INT < 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        // An empty Bundle replaces absent extras, so initArguments never receives null. It runs
        // before init.
        viewModel.initArguments(intent.extras ?: Bundle())
        viewModel.init(lotteryChannel, this)
    }

    override fun onInitData() {
        super.onInitData()
        observeViewModel()
    }

    override fun initView() {
        viewBinding.root.setOnTouchListener(::onOutsideTouch)
        ViewClickUtils.setOnClick(viewBinding.ivClose, onClick = ::onCloseClick)
        val tipText = getString(R.string.m_account_text_easy_login_tip)
        val tipTextPart1 = getString(R.string.m_account_text_easy_login_tip_1)
        val tipTextPart2 = getString(R.string.m_account_text_easy_login_tip_2)
        // indexOf finds only the first occurrence. A part missing from the full tip (-1) gets no
        // span instead of a bad range.
        val startIndex1 = tipText.indexOf(tipTextPart1)
        val startIndex2 = tipText.indexOf(tipTextPart2)
        val tipStringText = SpannableStringBuilder(tipText)
        if (startIndex1 != -1) {
            val color = ForegroundColorSpan(
                ContextCompat.getColor(this, UiR.color.c00C651))
            tipStringText.setSpan(color, startIndex1, startIndex1 + tipTextPart1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        if (startIndex2 != -1) {
            val color = ForegroundColorSpan(
                ContextCompat.getColor(this, UiR.color.c00C651))
            tipStringText.setSpan(color, startIndex2, startIndex2 + tipTextPart2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        viewBinding.tvTip.text = tipStringText

        val registerTextView = viewBinding.tvRegister
        val tipNoAccountText = getString(R.string.m_account_text_go_to_register_1)
        val tipGoRegisterText = getString(R.string.m_account_text_go_to_register_2)
        val textBuilder = SpannableStringBuilder()
        textBuilder.append(tipNoAccountText)
        val color = ForegroundColorSpan(
            ContextCompat.getColor(this, UiR.color.c00C651)
        )
        // Both spans start at the same offset, so colour and bold cover only the second string.
        // Example: a 10-char first part and a 6-char second part give spans over 10..16.
        val spanStart = textBuilder.length
        val bold = StyleSpan(Typeface.BOLD)
        val boldSpanStart = textBuilder.length
        textBuilder.append(tipGoRegisterText)
        textBuilder.setSpan(bold, boldSpanStart, textBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        textBuilder.setSpan(color, spanStart, textBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        registerTextView.text = SpannedString(textBuilder)
        ViewClickUtils.setOnClick(viewBinding.tvRegister, onClick = ::onRegisterClick)

        populateTopLoginList()
        populateIconRow()
    }
}
