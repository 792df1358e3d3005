/*
 * Runs a two-page login screen. Page1 holds a primary login view, chosen by
 * AppConfig.isForeignVersion, and page2 holds secondary views (email, foreign input, register
 * code) that are built on demand and slid in sideways. LoginViewController owns the shared view
 * model and its loginView field marks the active LoginBaseView, so every page change must reassign
 * it before back handling, finish or the register button act on it. updateLoginTypeUi sets the
 * back icon and register button from the active view's login type. A background video player is
 * created lazily and bound to the lifecycle.
 */
package com.rentetia.moduleaccount.module.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.login.mvpcontract.LoginViewController
import com.didi.drouter.annotation.Router
import kotlin.Lazy
import unnamed.ActivityHelper
import unnamed.ActivityLoginBinding
import unnamed.AppConfig
import unnamed.DensityUtils
import unnamed.ScreenUtils

@Router(path = "/account/login")
class LoginActivity : BaseConfigActivity(), RegisterCodeHelper.View {

    private lateinit var viewBinding: ActivityLoginBinding
    lateinit var loginViewController: LoginViewController
    /**
     * The primary page1 view; switchPage(false) makes it the active view again after a secondary
     * page is closed.
     */
    private var currentView: LoginBaseView? = null
    /**
     * Created on the first showRegisterView call, reused by later register pages and released in
     * onDestroy.
     */
    private var registerCodeHelper: RegisterCodeHelper? = null

    /**
     * Lazy, so the player wraps viewBinding.videoView only after setupContentView has inflated the
     * binding; the first getVideoPlayer call in onAfterCreate builds it.
     */
    private val videoPlayerLazy: Lazy<LoginVideoPlayer> = lazy { createVideoPlayer() }
    private var animatorSet: AnimatorSet? = null

    override fun getLayoutId(): Int {
        return R.layout.m_account_activity_login
    }

    override fun setupContentView() {
        viewBinding = ActivityLoginBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun initView() {
        // The controller is assigned before any login view is built because each view takes its
        // viewModel and mDefaultLoginType.
        val controller = LoginViewController(this@LoginActivity, intent)
        addLifecycleObserver(controller)
        loginViewController = controller
        initViews()
        currentView = if (AppConfig.isForeignVersion) {
            LoginChinaView(this@LoginActivity, viewBinding, viewBinding.page1, loginViewController.viewModel, loginViewController.mDefaultLoginType)
                .apply {
                    setEmailLoginCallback(::gotoChinaEmailView)
                }
        } else {
            LoginDefaultView(this@LoginActivity, viewBinding.page1, loginViewController.viewModel, loginViewController.mDefaultLoginType)
                .apply {
                    setForeignInputCallback(::gotoForeignInputView)
                }
        }
        // The view becomes active first, then inflates its content into page1, then wires its
        // listeners.
        loginViewController.loginView = currentView
        loginViewController.loginView?.attachContentView()
        loginViewController.loginView?.initListener()
    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        // Falls back to phone login when no view is active, which also decides whether the
        // register button shows.
        val type = loginViewController.loginView?.getLoginType() ?: LoginBaseView.LoginType.LOGIN_PHONE
        updateLoginTypeUi(false, type)
        loginViewController.loginView?.initView()
        loginViewController.viewModel.resetState()
        getVideoPlayer().play("assets:///login_video.mp4")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The controller sees the result before the base class does.
        loginViewController.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        handleBack()
    }

    private fun handleBack() {
        // Page1 is GONE only after a forward slide has finished, so this branch means a secondary
        // page is on screen.
        if (viewBinding.page1.visibility == View.GONE) {
            // In easy-login mode there is no primary page to return to, so the activity closes
            // instead of sliding back.
            if (loginViewController.isEasyLogin) {
                finish()
            } else {
                loginViewController.loginView?.onLoginStarted()
                switchPage(false)
            }
        } else {
            // On page1 the active view decides how the page closes.
            loginViewController.loginView?.closeLoginPage()
        }
    }

    override fun finish() {
        // The token is cleared here so every exit, including the finish called from handleBack,
        // goes through it.
        loginViewController.loginView?.clearLoginToken()
        super.finish()
    }

    override fun onDestroy() {
        registerCodeHelper?.release()
        super.onDestroy()
    }

    private fun initViews() {
        ActivityHelper.initStatusBar(this)
        (viewBinding.backIv.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(15F) + ActivityHelper.getStatusBarHeight(this)
        viewBinding.backLayout.setOnClickListener {
            handleBack()
        }
        viewBinding.registerLayout.setOnClickListener {
            loginViewController.loginView?.onLoginInit()
        }
    }

    private fun createVideoPlayer(): LoginVideoPlayer {
        return LoginVideoPlayer(viewBinding.videoView).also {
            addLifecycleObserver(it)
        }
    }

    /**
     * Each login view registers itself when it is built, becoming the active one.
     */
    fun registerLoginView(view: LoginBaseView) {
        // Replaces the active view, so later back presses and type checks act on it.
        loginViewController.loginView = view
    }

    fun getVideoPlayer(): LoginVideoPlayer {
        return videoPlayerLazy.value
    }

    override fun showLoading() {
        loginViewController.showLoading(false)
    }

    override fun dismissLoading() {
        loginViewController.dismissDialog()
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun getHostContext(): Context = this

    private fun gotoChinaEmailView() {
        // Cancelling first runs the old set's hidePages; a cancelled backward slide empties page2,
        // and doing that now keeps it from wiping the view about to be attached.
        animatorSet?.cancel()
        ChinaEmailView(this@LoginActivity, viewBinding.page2, loginViewController.viewModel).apply {
            attachContentView()
            initListener()
            initView()
            // Same order for each secondary view: attach, listen, init, refresh the header, become
            // active, then slide in; switchPage(true) keeps this view active.
            updateLoginTypeUi(true, getLoginType())
            loginViewController.loginView = this
            switchPage(true)
        }
    }

    fun showRegisterView(areaCode: String, phone: String) {
        // Built once and reused, so a register page opened a second time shares the same helper.
        if (registerCodeHelper == null) {
            registerCodeHelper = RegisterCodeHelper(this)
        }
        animatorSet?.cancel()
        RegisterCodeView(
            this@LoginActivity,
            viewBinding.page2,
            loginViewController.viewModel,
            registerCodeHelper!!,
            areaCode,
            phone
        ).apply {
            attachContentView()
            initListener()
            initView()
            updateLoginTypeUi(true, getLoginType())
            loginViewController.loginView = this
            switchPage(true)
        }
    }

    private fun gotoForeignInputView() {
        animatorSet?.cancel()
        ForeignInputView(
            this@LoginActivity,
            viewBinding.page2,
            loginViewController.viewModel,
            loginViewController.mDefaultLoginType
        ).apply {
            attachContentView()
            initListener()
            initView()
            updateLoginTypeUi(true, getLoginType())
            loginViewController.loginView = this
            switchPage(true)
        }
    }

    /**
     * Passing false restores currentView as active; passing true keeps whatever secondary view the
     * caller just set.
     */
    fun switchPage(isForeign: Boolean) {
        if (!isForeign) {
            loginViewController.loginView = currentView
        }
        val loginType = loginViewController.loginView?.getLoginType() ?: LoginBaseView.LoginType.LOGIN_PHONE
        updateLoginTypeUi(isForeign, loginType)
        animatePageSwitch(isForeign)
    }

    fun animatePageSwitch(isForeign: Boolean) {
        // Only one slide runs at a time; the cancelled set still hides its outgoing page through
        // onAnimationCancel.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        // Pages move by a full screen width.
        val width = ScreenUtils.getScreenWidth().toFloat()
        val slideOutAnimator: ObjectAnimator
        val slideInAnimator: ObjectAnimator
        if (isForeign) {
            // Forward: with a width of 1080, page1 moves from 0 to -1080 while page2 moves from
            // 1080 to 0.
            slideOutAnimator = ObjectAnimator.ofFloat(viewBinding.page1, "translationX", 0f, -width)
            slideInAnimator = ObjectAnimator.ofFloat(viewBinding.page2, "translationX", width, 0f)
        } else {
            // Backward reverses it: page1 returns from -1080 to 0 and page2 leaves from 0 to 1080.
            slideOutAnimator = ObjectAnimator.ofFloat(viewBinding.page1, "translationX", -width, 0f)
            slideInAnimator = ObjectAnimator.ofFloat(viewBinding.page2, "translationX", 0f, width)
        }
        // The set's duration overrides both child animators, so both slides take 400 ms together.
        animatorSet?.duration = 400L
        // Shows the incoming page on start and hides the outgoing one when done
        val listener = object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                if (isForeign) {
                    viewBinding.page2.visibility = View.VISIBLE
                } else {
                    viewBinding.page1.visibility = View.VISIBLE
                }
            }

            // End and cancel share hidePages, so the outgoing page is hidden even when a newer
            // slide interrupts this one.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                hidePages()
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                hidePages()
            }

            private fun hidePages() {
                if (isForeign) {
                    viewBinding.page1.visibility = View.GONE
                } else {
                    viewBinding.page2.visibility = View.GONE
                    // Sliding back empties page2, so the next secondary view is attached to an
                    // empty container.
                    viewBinding.page2.removeAllViews()
                }
            }
        }
        animatorSet?.addPauseListener(listener)
        animatorSet?.addListener(listener)
        animatorSet?.playTogether(slideOutAnimator, slideInAnimator)
        animatorSet?.start()
    }

    /**
     * A back arrow shows while a secondary page is open and a close icon on the primary page.
     */
    fun updateLoginTypeUi(isForeign: Boolean, loginType: LoginBaseView.LoginType) {
        if (isForeign) {
            viewBinding.backIv.setImageResource(com.rentetia.ui.R.mipmap.icon_back_white)
        } else {
            viewBinding.backIv.setImageResource(com.rentetia.ui.R.drawable.ic_close_white_14)
        }
        // Third-party login always hides the register button; phone login always shows it; email
        // hides it in the foreign version; quick login hides it on page2.
        when (loginType) {
            LoginBaseView.LoginType.LOGIN_THIRD -> {
                viewBinding.registerLayout.visibility = View.GONE
            }
            LoginBaseView.LoginType.LOGIN_PHONE -> {
                showRegisterButton()
            }
            LoginBaseView.LoginType.LOGIN_EMAIL -> {
                if (AppConfig.isForeignVersion) {
                    viewBinding.registerLayout.visibility = View.GONE
                } else {
                    showRegisterButton()
                }
            }
            LoginBaseView.LoginType.LOGIN_QUICK -> {
                if (isForeign) {
                    viewBinding.registerLayout.visibility = View.GONE
                } else {
                    showRegisterButton()
                }
            }
        }
    }

    /**
     * Text and background are set on each call, so the button always gets the register label and
     * background when shown.
     */
    private fun showRegisterButton() {
        viewBinding.registerLayout.visibility = View.VISIBLE
        viewBinding.registerTv.apply {
            setText(R.string.m_account_register_text)
            setBackgroundResource(R.drawable.m_account_bg_00c651_19)
        }
    }
}
