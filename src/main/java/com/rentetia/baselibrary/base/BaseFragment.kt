/*
 * Base fragment that inflates its layout and reuses the same root view when the view is
 * re-created, as long as LanguageHelper's theme id is unchanged; after each onViewCreated it calls
 * onViewReady and then onLazyLoad. With lazy loading enabled, onLazyLoad runs once per instance,
 * as soon as both the view exists and userVisibleHint is true, whichever of onViewCreated or
 * setUserVisibleHint comes last. Messages travel through postMsg2: the bundle is stamped, then
 * getMsgDispatcher's dispatch calls receiveMessage on every BaseFragment child of the parent, so
 * siblings and the sender itself all receive it.
 */
package com.rentetia.baselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.libutils.LogUtils
import java.lang.ref.WeakReference
import androidx.activity.OnBackPressedCallback
import unnamed.LanguageHelper
import unnamed.StatusBarUtils
import unnamed.TitleBar
import unnamed.ToastUtils

abstract class BaseFragment: AbsArouterFragment(), MsgDispatcher {

    /**
     * 视图是否已创建
     */
    private var viewCreated = false

    /**
     * 是否已懒加载
     */
    private var lazyLoaded = false

    /**
     * Weak, so the cached root does not keep the view alive on its own; once it is collected,
     * onCreateView inflates again.
     */
    private var cachedViewRef: WeakReference<View>? = null

    /**
     * Theme id the cached view was inflated under; a different id forces a fresh inflate.
     */
    private var lastThemeId: Int = 0

    private var titleBarHelper: TitleBar? = null

    /**
     * Bundle last passed to onViewCreated; null when the view was created without saved state.
     */
    private var savedState: Bundle? = null

    /**
     * True until the first onViewCreated, and true again after each onDestroyView.
     */
    private var viewDestroyed = true

    abstract fun getLayoutId():Int

    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View{
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * 视图创建完成
     */
    open fun onViewReady(view: View) {}

    /**
     * 懒加载回调（仅第一次进入触发）
     */
    open fun onLazyLoad() {}

    /**
     * 是否启用懒加载（子类可重写）
     */
    open fun isLazyLoadEnabled(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val themeId = LanguageHelper.getThemeId()
        val cachedView = cachedViewRef?.get()
        // Reuse happens only when the cached view still exists and the theme is the same. A view
        // that still has a parent cannot be added to another container, so it is detached from its
        // old parent first.
        val rootView = if (cachedView != null && themeId == lastThemeId) {
            cachedView.parent?.let { parent ->
                if (parent is ViewGroup) {
                    parent.removeView(cachedView)
                }
            }
            cachedView
        } else {
            lastThemeId = themeId
            createContentView(inflater, container).also {
                cachedViewRef = WeakReference(it)
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        viewDestroyed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        this.savedState = savedInstanceState
        viewDestroyed = false
        // 视图创建完成，执行子类对视图的数据初始化
        onViewReady(view)
        viewCreated = true
        // Without lazy loading, onLazyLoad runs on every view creation, including when a cached
        // view is reused. With lazy loading, the load may instead wait for setUserVisibleHint.
        if (isLazyLoadEnabled()) {
            tryLazyLoad()
        } else {
            onLazyLoad() // 如果不需要懒加载，直接加载
        }
    }

    /**
     * The callback is tied to owner's lifecycle, and the lambda returns true when it handled the
     * press. If the fragment has no activity, the callback is returned without being registered.
     */
    fun addBackPressCallback(owner:LifecycleOwner,onBackPressed: () -> Boolean): OnBackPressedCallback {
        val callback = BackPressCallback(onBackPressed, this)
        // 创建并注册一个新的OnBackPressedCallback实例
        activity?.let { act ->
            act.onBackPressedDispatcher.addCallback(owner, callback)
        }
        return callback
    }

    class BackPressCallback(
        private val onBackPressed: () -> Boolean,
        val fragment: BaseFragment
    ): OnBackPressedCallback(true) {

        /**
         * Disabling first stops the dispatcher from calling this same callback again, so the press
         * falls through to the next enabled callback or to the activity's default handling.
         */
        override fun handleOnBackPressed() {
            if (!onBackPressed()) {
                // isEnabled is false only during the dispatcher's onBackPressed() call and restored
                // afterwards; requireActivity throws if the fragment is detached.
                isEnabled = false
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    /**
     * fragment 对用户的可见性发生变化调用
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isLazyLoadEnabled()) {
            tryLazyLoad()
        }
    }
    /**
     * 尝试执行懒加载（满足条件才执行）
     */
    fun tryLazyLoad() {
        // 条件：用户可见 + 未加载过 + 视图已创建
        if (userVisibleHint && !lazyLoaded && viewCreated) {
            // Set before the call and never cleared in this class, so later view re-creations or
            // visibility changes do not repeat the load.
            lazyLoaded = true
            onLazyLoad()
        }
    }

    /**
     *  添加标题栏
     */
    fun initTitleBar() {
        // A helper is created only when the current view contains a titleBar view; otherwise it
        // stays null.
        val titleBarView = view?.findViewById<View>(R.id.titleBar)
        titleBarView?.let {
            titleBarHelper = TitleBar(requireContext(), it)
        }
    }

    /**
     * 获取当前View
     */
    fun getCachedView(): View? = cachedViewRef?.get()

    /**
     * 存在作用域内的LifecycleObserver自动添加
     */
    fun addLifecycleObserver(observer:LifecycleObserver) {
        lifecycle.addObserver(observer)
    }

    open fun onBackPressed() {
        activity?.finish()
    }


    /**
     * 子Fragment通过此方法发送消息到其它子Fragment
     */
    open fun postMsg2(action:String,bundle:Bundle?){
        // A bundle that is passed in is modified in place. Action holds the action string and
        // hashCode identifies the sending instance.
        val msgBundle = bundle ?: Bundle()
        msgBundle.putString("Action",action)
        msgBundle.putInt("hashCode",hashCode())
        getMsgDispatcher()?.dispatch(msgBundle)
    }

    fun showToast(msg:Any?){
        // Int values are string resource ids, with 0 meaning nothing to show. Other values use
        // toString, and any failure while showing is ignored.
        if (msg == null || activity == null){
            return
        }
        // ToastUtils is initialised with the application when it has none; if it still has none, a
        // plain Toast is used instead.
        if (ToastUtils.getApp() == null){
            ToastUtils.init(requireActivity().application)
        }
        if (ToastUtils.getApp() == null){
            // 显示失败时忽略异常
            try {
                val content = if(msg is Int){
                    if (msg==0){
                        return
                    }
                    getString(msg)
                } else if (msg is String){
                    msg
                } else {
                    msg.toString()
                }
                Toast.makeText(activity, content, Toast.LENGTH_SHORT).show()
            } catch (e:Throwable){
            }
        }else{
            try {
                if(msg is Int){
                    if (msg==0){
                        return
                    }
                    ToastUtils.showText(getString(msg))
                } else if (msg is String){
                    ToastUtils.show(msg)
                } else {
                    ToastUtils.show(msg)
                }
            } catch (e:Throwable){
            }
        }
    }

    /**
     * 根据索引映射路由去实现消息的响应
     */
    fun callChildFragments(bundle: Bundle) {
        // Bundles without a hashCode key are ignored. A failure in one child is logged, and the
        // loop goes on with the remaining children.
        if (bundle.containsKey("hashCode")){
            for (fragment in childFragmentManager.fragments) {
                if (fragment is BaseFragment) {
                    val callResult = runCatching {
                        fragment.receiveMessage(bundle)
                    }
                    callResult.exceptionOrNull()?.let { t ->
                        LogUtils.e("BaseFragment callFragment error:${t.message}")
                    }
                }
            }
        }
    }

    /**
     * The parent BaseFragment, which passes a child's message on to all of its children; for a page the activity
     * holds itself, the activity, which passes it on to its pages.
     */
    fun getMsgDispatcher(): MsgDispatcher? = if (parentFragment != null) parentFragment as? BaseFragment else host?.let {
        object : MsgDispatcher {
            override fun dispatch(bundle: Bundle) = it.postBundleToFragments(bundle)
            override fun dispatchMsg(bundle: Bundle) = it.postBundleToFragments(bundle)
        }
    }

    /** Passes a child's message to this fragment's children. */
    override fun dispatch(bundle: Bundle) = callChildFragments(bundle)

    /**
     * 使用postMsg(action: String, bundle: Bundle)发送消息
     */
    @Deprecated(message = "请使用 postMsg(action: String, bundle: Bundle)")
    override fun dispatchMsg(bundle: Bundle){
        // Unlike postMsg2, no Action key is set, and the caller's bundle is always written to.
        bundle.putInt("hashCode",hashCode())
        getMsgDispatcher()?.dispatch(bundle)
    }

    /**
     * 是否加载过了
     */
    fun isLoaded(): Boolean = lazyLoaded

    /**
     * 是否已经执行了onViewCreated方法
     */
    fun isViewCreated(): Boolean = viewCreated

    fun getStatusBarHeight(): Int {
        // Returns 0 when StatusBarUtils reports that it is not supported.
        return if (StatusBarUtils.isSupported()) {
            StatusBarUtils.getHeight(context)
        } else {
            0
        }
    }

    fun getTitleBarHelper(): TitleBar? = titleBarHelper

    /** The host activity whose title bar this page sets. */
    val titleBarHost: BaseActivity? get() = activity as? BaseActivity

    fun getSavedState(): Bundle? = savedState

    fun isViewDestroyed(): Boolean = viewDestroyed
}
