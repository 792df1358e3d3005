/*
 * Base class for one login panel shown inside LoginActivity. A subclass supplies the content view,
 * its setup methods and its login type. The base builds that view lazily and attaches it to
 * parentView, and it offers empty lifecycle hooks. It also shows error toasts, shakes views with
 * vibration, routes to a phone or email bind page and clears pending tokens. Constructing an
 * instance registers it with the activity straight away.
 */
package com.rentetia.moduleaccount.module.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import com.rentetia.account.model.AreaCodeBean
import com.rentetia.account.model.BindEmailFrom
import com.rentetia.baselibrary.model.bean.LoginOpenModeEnum
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleaccount.R
import com.rentetia.moduleaccount.module.bind.BindAccountFragment

import unnamed.AppConfig
import unnamed.HomeTask
import unnamed.LoginChecker
import unnamed.LoginDataSource
import unnamed.LoginPageHelper
import unnamed.LoginTracker
import unnamed.WebNavigator

abstract class LoginBaseView(
    val activity: LoginActivity,
    private val parentView: ViewGroup,
    val loginViewModel: LoginDataSource
) : HomeTask {

    var offsetDp = 24f
    /**
     * Built on first access only, so buildContentView runs at most once per instance and
     * attachContentView always re-adds the same view.
     */
    private val contentView: View by lazy {
        buildContentView()
    }
    val contentLayoutParams: FrameLayout.LayoutParams by lazy {
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }
    private var shakeAnimation: TranslateAnimation? = null
    private var vibrator: Vibrator? = null
    val requestCode = 120

    /**
     * Runs in the base constructor, before any subclass property initialisers, so the activity
     * receives this object before the subclass's own fields are set.
     */
    init {
        activity.registerLoginView(this)
    }

    abstract fun buildContentView(): View

    abstract fun initView()

    abstract fun initListener()

    abstract fun getLoginType(): LoginType

    /**
     * Every branch ends in activity.finish(). SPECIAL open mode is tested before isDirectLogin, so
     * it wins when both hold. LoginPageHelper.finishAll is called only when home is available, the
     * mode is not SPECIAL and the login is direct.
     */
    fun closeLoginPage() {
        if (AppConfig.isHomeAvailable()) {
            if (loginViewModel.openMode == LoginOpenModeEnum.SPECIAL) { // 从特殊场景打开
                activity.finish()
            } else if (loginViewModel.isDirectLogin) {
                LoginPageHelper.finishAll(activity)
                activity.finish()
            } else {
                // 仅仅关闭登录页即可
                activity.finish()
            }
        } else {
            activity.finish()
        }
    }

    fun getVibrator(): Vibrator? {
        if (vibrator == null) {
            // Looked up once and cached in the field for later shakes.
            vibrator = activity.getSystemService("vibrator") as Vibrator
        }
        return vibrator
    }

    /**
     * 账号区号更新
     */
    open fun onAreaCodeSelected(code: AreaCodeBean) {

    }

    /**
     * onActivityResult
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * 显示登录错误
     */
    open fun showError(loginStatusCode: Int, msg: String) {
        var message = msg
        // An empty message falls back to the generic login-failed string, so the toast is never
        // blank.
        if (TextUtils.isEmpty(message)) {
            message = activity.resources.getString(R.string.m_account_login_failed_text)
        }
        activity.showToast(message)
    }

    open fun onLoginReset() {

    }

    open fun onLoginStarted() {

    }

    open fun onLoginFinished() {

    }

    open fun onAccountChanged(account: String) {

    }

    open fun onLoginInit() {

    }

    fun getShakeAnimation(): Animation? {
        // Created once and reused. It moves from 0 to 10 px on X, and CycleInterpolator(3f) turns
        // that into three back-and-forth swings between -10 and +10 px over 300 ms.
        if (shakeAnimation == null) {
            shakeAnimation = TranslateAnimation(
                0f,
                10f,
                0f,
                0f
            )
            shakeAnimation?.interpolator = CycleInterpolator(3f)
            shakeAnimation?.duration = 300L
        }
        return shakeAnimation
    }

    /**
     * 把当前view添加到页面
     */
    fun attachContentView() {
        // A view with a parent would make addView throw, so it is detached first; this lets the
        // panel be attached again after switching.
        if (contentView.parent != null) {
            (contentView.parent as ViewGroup).removeView(contentView)
        }
        parentView.addView(contentView, contentLayoutParams)
    }

    open fun openBindPage(loginStatusCode: Int, fromType: Int?, panelType: Int) {
        // AppConfig.usePhoneBind alone picks the bind flow; both paths share requestCode 120 for
        // the result.
        if (AppConfig.usePhoneBind) {
            openPhoneBindPage(loginStatusCode, fromType, panelType)
        } else {
            openEmailBindPage(loginStatusCode, fromType, panelType)
        }
    }

    fun openEmailBindPage(loginStatusCode: Int, fromType: Int?, panelType: Int) {
        // The status code is stored before leaving the login page.
        LoginTracker.instance.saveStatusCode(loginStatusCode)
        WebNavigator.openBindEmail(activity, BindEmailFrom.LOGIN, requestCode, false)
    }

    fun openPhoneBindPage(loginStatusCode: Int, fromType: Int?, panelType: Int) {
        LoginTracker.instance.saveStatusCode(loginStatusCode)
        CommonActivity.startFromActivity(
            activity, R.string.m_account_title_bind_phone_2,BindAccountFragment::class.java,
            Bundle().apply {
                putBoolean("isLogin", true)
                // The key is put only for a non-null fromType, so a null leaves it absent from the
                // bundle.
                fromType?.let { putInt("fromType", it) }
                putString("lotteryChannel", loginViewModel.lotteryChannel)
            }, requestCode, true
        )
    }

    fun shakeView(view: View) {
        // Waveform of 0 ms delay, then 600 ms on; -1 means play once without repeating. Pre-O
        // devices use the array overload.
        val pattern = longArrayOf(0, 600)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getVibrator()?.vibrate(pattern, -1)
        } else {
            getVibrator()?.vibrate(VibrationEffect.createWaveform(pattern, -1))
        }
        view.startAnimation(getShakeAnimation())
    }

    open fun clearLoginToken() {
        // The stored token is cleared only when no user info exists and a token is pending. The
        // pending flag is reset in every case.
        if (LoginConstant.getUserInfo() == null && LoginChecker.hasPendingToken()) {
            LoginConstant.setLoginTokenInfo(null)
        }
        LoginChecker.setPendingToken(false)
    }

    /**
     * Each type carries a fixed numeric code from 1 to 4 in i.
     */
    enum class LoginType(var i: Int) { //登录类型
        LOGIN_PHONE(1),
        LOGIN_EMAIL(2),
        LOGIN_QUICK(3),
        LOGIN_THIRD(4)
    }
}
