/*
 * Base activity that fixes the creation order for subclasses, applies the saved app language
 * before the base context attaches, and sets up the immersive status bar, a TitleBar and the
 * default SmartRefreshLayout header and footer. onCreate calls onPrepare, setupContentView,
 * onInitData, setupStatusBar, initView and onAfterCreate in that order. As the ToolbarHost for its
 * fragments, it relays action bundles to attached BaseFragment instances and keeps a list of
 * actions that run on each user interaction. It also reports resume, pause and destroy to
 * ActivityLifecycleHub.
 */
package com.rentetia.baselibrary.base

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.weight.LikeFrameAnimView
import com.rentetia.baselibrary.weight.smartrefreshlayout.CircleOverHeaderView as RefreshHeaderView
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.ActivityLifecycleHub
import unnamed.DensityUtils
import unnamed.LanguageHelper
import unnamed.StatusBarUtils
import unnamed.ToastUtils
import unnamed.ToolbarHost
import unnamed.TitleBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import java.util.Locale

/**
 * 基础父类 activity
 */
abstract class BaseActivity : AppCompatActivity(), ToolbarHost {
    /**
     * Renames the JVM getter so the property does not clash with the explicit getTitleBar()
     * declared below.
     */
    @get:JvmName("titleBarOrNull")
    var titleBar: TitleBar? = null
        private set

    fun getTitleBar(): TitleBar? = titleBar

    @JvmField
    var frameAnimView: LikeFrameAnimView? = null

    /**
     * Kept from onCreate so hooks that don't receive the bundle, such as onPrepare or initView,
     * can read the restored state; it is null on a fresh start.
     */
    var savedState: Bundle? = null
        private set
    /**
     * The list is created only on the first add. onUserInteraction and removeOnUserInteraction
     * check isInitialized() so they never force it into existence.
     */
    private val pendingActionsLazy = lazy {
        newActionList()
    }
    val pendingActions: ArrayList<() -> Unit>
        get() = pendingActionsLazy.value

    open fun onPrepare() {

    }

    open fun setupContentView() {
        if (getLayoutId() != 0) setContentView(getLayoutId())  // 0: the page sets its own binding view
    }

    /**
     * isLight is the wanted look, and night mode inverts it: true in day mode sets the light
     * status bar, but in night mode the dark one; false gives the reverse.
     */
    fun applyStatusBarStyle(isLight: Boolean) {
        if (isLight) {
            if (DensityUtils.isNightMode(this)) {
                StatusBarUtils.setDarkStatusBar(this)
            } else {
                StatusBarUtils.setLightStatusBar(this)
            }
        } else {
            if (DensityUtils.isNightMode(this)) {
                StatusBarUtils.setLightStatusBar(this)
            } else {
                StatusBarUtils.setDarkStatusBar(this)
            }
        }
    }

    /**
     * 是否为 TitleBar 预留状态栏高度，默认预留；
     * 子类重写返回 false 以关闭；
     */
    open fun usesTitleBar(): Boolean {
        return true
    }

    /**
     * Must run after the content view is set, since it looks up R.id.titleBar in it; the
     * status-bar padding needs both usesTitleBar() and immersive mode, the same rule
     * getTitleBarHeight() reports.
     */
    fun initTitleBar() {
        val titleContainer = findViewById<View>(R.id.titleBar)
        val titleBar = TitleBar(this, titleContainer)
        if (usesTitleBar() && StatusBarUtils.isImmersiveEnabled()) {
            titleBar.setStatusBarHeight(StatusBarUtils.getStatusBarHeight(this))
        }
        // The left button finishes the activity directly through onBackClicked, not through
        // onBackPressed, so fragments on the back stack are not popped first.
        titleBar.setLeftClickListener { onBackClicked(this, it) }
        this.titleBar = titleBar
    }

    fun setTitleBar(titleBar: TitleBar?) {
        this.titleBar = titleBar
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    /**
     * 是否需要设置沉浸式状态栏，默认是使用，子类可以重写手动关闭
     */
    open fun usesStatusBar(): Boolean {
        return true
    }

    /**
     * 获取 TitleBar 顶部预留的状态栏高度
     */
    open fun getTitleBarHeight(): Int {
        // Returns 0 when either condition is off, so layouts that add this height get no extra top
        // space without immersive mode.
        return if (usesTitleBar() && StatusBarUtils.isImmersiveEnabled()) {
            StatusBarUtils.getStatusBarHeight(this)
        } else {
            0
        }
    }


    open fun onInitData() {

    }

    open fun onAfterCreate() {

    }

    override fun attachBaseContext(newBase: Context) {
        val languageCode = LanguageHelper.getLanguageSetting()
        val isDefaultCont = languageCode.first
        val locale = languageCode.second
        // The pair's first value says whether to apply the stored locale; when it is false the
        // base context passes through unchanged. Below API 33 the process default Locale is also
        // replaced, so Locale.getDefault() elsewhere follows the chosen language.
        val targetContext = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isDefaultCont) {
            // Android 13+ 使用新 API 应用语言切换
            val config = Configuration(newBase.resources.configuration)
            config.setLocales(LocaleList(locale))
            newBase.createConfigurationContext(config)
        } else if (isDefaultCont) {
            // Android 13以下使用旧的方式
            Locale.setDefault(locale)
            val config = Configuration(newBase.resources.configuration)
            config.locale = locale
            newBase.createConfigurationContext(config)
        } else {
            newBase
        }

        // The wrapped context has to exist before super, because the activity's resources are
        // bound from it; attachBaseContext2 lets AppCompat layer its own configuration on top.
        super.attachBaseContext(delegate.attachBaseContext2(targetContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 35 the window draws edge to edge, so the content view is padded only at the
        // bottom by the system bar inset; the top is left to the immersive status bar and the
        // TitleBar padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
                applyWindowInsets(view, insets)
            }
        }
        savedState = savedInstanceState
        onPrepare()
        // The content view is set before onInitData and initView so both can find views;
        // setupStatusBar runs after onInitData, so state set there can still affect
        // usesStatusBar().
        setupContentView()
        onInitData()
        setupStatusBar()
        initView()
        onAfterCreate()
    }

    /**
     * 控制 Fragment 里和 Activity 里 toast 的显示方式
     *
     * @param msg toast 的提示内容
     */
    fun showToast(msg: Any?) {
        // A null msg shows nothing. ToastUtils is initialised lazily with the application, and if
        // it still has no app the platform Toast is used instead.
        if (msg != null) {
            if (ToastUtils.getApp() == null) {
                ToastUtils.init(application)
            }
            if (ToastUtils.getApp() == null) {
                when (msg) {
                    is String -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    is Int -> if (msg != 0){
                        Toast.makeText(this, getString(msg), Toast.LENGTH_SHORT).show()
                    }
                    else -> Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show()
                }
            } else {
                // With ToastUtils available, resource ids go through showMessage, while strings
                // and every other value go through show.
                when (msg) {
                    is Int -> {
                        if (msg != 0){
                            ToastUtils.showMessage(getString(msg))
                        }
                    }
                    is String -> ToastUtils.show(msg)
                    else -> ToastUtils.show(msg)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityLifecycleHub.onActivityDestroyed(this)
    }

    override fun onPause() {
        super.onPause()
        ActivityLifecycleHub.onActivityPaused(this)
    }

    override fun onResume() {
        super.onResume()
        ActivityLifecycleHub.onActivityResumed(this)
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, not only on destroy; the field itself is left set afterwards.
        if (frameAnimView != null) {
            frameAnimView!!.detachAndRemove()
        }
    }

    // 用户交互时通知所有已注册的回调
    override fun onUserInteraction() {
        super.onUserInteraction()
        // Actions run in registration order; if nothing was ever added the lazy list stays
        // uncreated.
        if (pendingActionsLazy.isInitialized()) {
            if (!pendingActions.isEmpty()) {
                for (action in pendingActions) {
                    action.invoke()
                }
            }
        }
    }

    override fun removeOnUserInteraction(action: () -> Unit) {
        if (!pendingActionsLazy.isInitialized()) return
        pendingActions.remove(action)
    }

    override fun addOnUserInteraction(action: () -> Unit) {
        // Duplicates are found by equality, so the same lambda instance added twice runs once; a
        // new lambda with the same body counts as a different action.
        if (pendingActions.contains(action)) return
        pendingActions.add(action)
    }

    override fun findTitleBar(): TitleBar? {
        return titleBar
    }

    override fun setStatusBarBackground(color: Int) {
    }

    fun setupStatusBar() {
        if (usesStatusBar()){
            StatusBarUtils.setImmersive(this)
        }
    }

    /**
     * The tag defaults to the fragment's simple class name, but the back-stack entry is always
     * named by that class name even when a tag is given. commitAllowingStateLoss lets the add run
     * after state is saved, though the change can then be lost on restore.
     */
    fun addFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        frameId: Int,
        addToBackStacks: Boolean,
        tag: String? = null
    ) {
        val transaction = fragmentManager.beginTransaction()
        transaction.add(frameId, fragment, tag ?: fragment.javaClass.simpleName)
        if (addToBackStacks) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        transaction.commitAllowingStateLoss()
    }

    fun addLifecycleObserver(observer: LifecycleObserver) {
        lifecycle.addObserver(observer)
    }

    override fun postMessage(action: String, bundle: Bundle?) {
        // A null bundle becomes an empty one, and a passed bundle is changed in place by gaining
        // the "Action" key. Only BaseFragment instances directly in supportFragmentManager receive
        // it; a throw from one is logged so the rest still get the message.
        val postBundle = bundle ?: Bundle()
        postBundle.putString("Action", action)
        // 将事件分发给所有的 fragment
        val fragmentList = supportFragmentManager.fragments
        for (fragment in fragmentList) {
            if (fragment is BaseFragment) {
                runCatching {
                    fragment.receiveMessage(postBundle)
                }.onFailure {
                    LogUtils.e("BaseActivity callFragment 1 error:${it.message}")
                }
            }
        }
    }

    /**
     * @deprecated 请使用 [postMessage(action: String, bundle: Bundle?)]
     */
    @Deprecated("请使用 postMsg(action: String, bundle: Bundle)")
    override fun postBundleToFragments(bundle: Bundle) {
        // 将事件分发给所有的 fragment
        val fragmentList = supportFragmentManager.fragments

        // Same dispatch as postMessage, but the bundle is sent as given, without an Action key.
        for (fragment in fragmentList) {
            if (fragment is BaseFragment) {
                runCatching {
                    fragment.receiveMessage(bundle)
                }.onFailure {
                    LogUtils.e("BaseActivity callFragment 2 error:${it.message}")
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked, so the keyboard hides at the start of a tap outside the
        // focused EditText; the event is still dispatched normally afterwards.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            val currentFocusView = this.currentFocus
            if (isTouchOutside(currentFocusView, ev)) {
                KeyboardUtils.hideSoftInputFromView(currentFocusView)//隐藏软键盘
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    override fun onBackPressed() {
        // A single entry is the page's own content (CommonActivity, DistributionMsgActivity...):
        // popping it would leave an empty screen, so the activity still closes then.
        val hasBackStack = supportFragmentManager.backStackEntryCount > 1
        super.onBackPressed()
        if (!hasBackStack) {
            finish()
        }
    }

    /**
     * Returns false for anything but an EditText, so only a focused text field triggers hiding.
     * Bounds are exclusive: a field at window position (100, 200) sized 300×50 counts a touch as
     * inside only for 100 < x < 400 and 200 < y < 250, so its edge counts as outside.
     */
    private fun isTouchOutside(v: View?, event: MotionEvent): Boolean {
        if (v == null || v !is EditText) {
            return false
        }
        val leftTop = intArrayOf(0, 0)
        //获取输入框当前的location位置
        v.getLocationInWindow(leftTop)
        val left = leftTop[0]
        val top = leftTop[1]
        val bottom = top + v.height
        val right = left + v.width
        return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
    }

    companion object {
        @SensorsDataInstrumented
        private fun onBackClicked(activity: BaseActivity, view: View) {
            activity.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Runs once, when BaseActivity is first loaded, and sets global defaults: every
         * SmartRefreshLayout created later without its own header or footer gets these.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
                createDefaultHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
                createDefaultFooter(context)
            }
        }

        private fun createDefaultHeader(context: Context): RefreshHeader {
            return RefreshHeaderView(context)
        }

        /**
         * The colorPrimary colour is resolved from the given context, so it follows that context's
         * theme and night mode.
         */
        private fun createDefaultFooter(context: Context): RefreshFooter {
            return CustomBallPulseFooter(context).also {
                it.setAnimatingColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.colorPrimary))
            }
        }

        private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, barInsets.bottom)
            return insets
        }

        private fun newActionList(): ArrayList<() -> Unit> {
            return ArrayList()
        }

    }
}
