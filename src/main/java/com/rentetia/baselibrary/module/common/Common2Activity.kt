/*
 * A single routed activity that hosts one fragment under a title bar. createIntent and
 * createActivityIntent put the title, the fragment (a route path or a class name) and two bundles
 * into the intent. setupContentView reads optional window and soft-input extras before inflating
 * the binding. initView then sets the title, reuses or creates the fragment and lays out the
 * content below the status bar and title bar. A hosted AbsArouterFragment can later move that top
 * margin through its BundleCallback.
 */
package com.rentetia.baselibrary.module.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.AbsArouterFragment
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.didi.drouter.annotation.Router
import unnamed.ActivityCommonBinding
import unnamed.DensityUtils
import com.didi.drouter.api.DRouter
import unnamed.StatusBarUtils
import unnamed.TitleBar

@Router(path = "/common/2activity")
class Common2Activity() : BaseConfigActivity() {

    private lateinit var viewBinding: ActivityCommonBinding

    private var fragment: Fragment? = null

    override fun setupContentView() {
        // These keys are not put by createIntent; callers can pass them as activityBundle, which
        // is merged into the top-level extras.
        if (intent.hasExtra("winFlags")) {
            val flag = intent.getIntExtra("winFlags", 0)
            val mask = intent.getIntExtra("winMask", 0)
            // Applied before setContentView, so the window flags are in place before the content
            // view is set.
            window.setFlags(flag, mask)
        }
        if (intent.hasExtra("inputFlags")) {
            val mode = intent.getIntExtra("inputFlags", 0)
            window.setSoftInputMode(mode)
        }
        viewBinding = ActivityCommonBinding.inflate(LayoutInflater.from(this)).apply {
            setContentView(this.root)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common
    }

    override fun initView() {
        initTitleBar()
        titleBar!!.setLineVisible(true)
        // A string resource id takes priority over a plain title string when both are present.
        if (intent.hasExtra(PARAM_TITLE_ID)) {
            titleBar!!.titleText.setText(intent.getIntExtra(PARAM_TITLE_ID, 0))
        } else if (intent.hasExtra(PARAM_TITLE)) {
            titleBar!!.titleText.text = intent?.getStringExtra(PARAM_TITLE) ?: ""
        }
        with(titleBar!!.leftBackIcon) {
            visibility = View.VISIBLE
            setOnClickListener {
                onBackPressed()
            }
        }

        val path = intent.getStringExtra(PARAM_ARROUTER_PATH)
        // A path counts as a route only if it contains "/". Otherwise the fragment class name is
        // the tag, and a path without "/" yields no fragment.
        val tag = if (path?.contains("/") == true) path else intent?.getStringExtra(PARAM_FRAGMENT)
        // Reuses a fragment the manager already holds under that tag, adding or showing it, so no
        // second instance is created.
        supportFragmentManager.findFragmentByTag(tag)?.run {
            fragment = this
            if (!this.isAdded) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl_container, this, tag)
                    .show(this)
                    .commit()
            } else if (this.isHidden) {
                supportFragmentManager.beginTransaction()
                    .show(this)
                    .commit()
            }
        } ?: run {
            if (path?.contains("/") == true) {
                // The fragment?.run below sees the routed fragment only if this callback has
                // already set it.
                DRouter.build(path).start(this) {
                    fragment = it.fragment
                }
            } else {
                intent?.getStringExtra(PARAM_FRAGMENT)?.let {
                    // Needs a public no-argument constructor. An unknown class name makes
                    // Class.forName throw.
                    fragment = Class.forName(it).newInstance() as Fragment
                }
            }
            fragment?.run {
                // The nested PARAM_BUNDLE extra becomes the fragment's arguments; the
                // activityBundle extras do not.
                arguments = intent.getBundleExtra(PARAM_BUNDLE)
                addFragment(supportFragmentManager, fragment!!, R.id.fl_container, true)
            }
        }
        listenFragmentMargin()
        // Places the content below the status bar plus the 44dp title bar.
        setTopMargin(StatusBarUtils.getStatusBarHeight(this) + DensityUtils.dp2px(44f))
    }

    private fun setTopMargin(marginTop: Int) {
        // The MarginLayoutParams are changed in place and not set again on the view.
        val layoutParams = viewBinding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = marginTop
    }

    /**
     * Runs after the fragment is resolved; if fragment is still null or is not an
     * AbsArouterFragment, no callback is registered.
     */
    private fun listenFragmentMargin() {
        if (fragment is AbsArouterFragment) {
            (fragment as AbsArouterFragment).setCallback(object : AbsArouterFragment.BundleCallback {
                override fun onResult(bundle: Bundle) {
                    // -1 marks a missing key, so a fragment cannot request a top margin of -1.
                    if (bundle.getInt("marginTop", -1) != -1) {
                        setTopMargin(bundle.getInt("marginTop", -1))
                    }
                }
            })
        }
    }

    override fun onBackPressed() {
        // Sends the title-bar arrow and system back through the dispatcher, so registered
        // OnBackPressedCallbacks can handle them first.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun findTitleBar(): TitleBar? {
        return titleBar
    }

    override fun setStatusBarBackground(@ColorRes color: Int) {
        viewBinding.statusBarView.setBackgroundResource(color)
    }

    /**
     * Builds intents for this activity; the key constants are private, so callers build intents
     * only through these factories.
     */
    companion object IntentFactory {

        private const val PARAM_TITLE = "titleParam"
        private const val PARAM_TITLE_ID = "titleParamID"
        private const val PARAM_FRAGMENT = "fragmentClass"
        private const val PARAM_ARROUTER_PATH = "arouterPath"
        private const val PARAM_BUNDLE = "bundle"


        /**
         * 构建携带标题、Fragment（路由路径或类）及参数的 Intent
         * @param title 标题文本或字符串资源 id
         * @param fragment 路由路径或 Fragment 类
         * @param bundle 传给 Fragment 的参数
         * @param activityBundle 附加到 Intent 的参数
         * @return
         */
        @JvmStatic
        fun createIntent(
            title: Any,
            fragment: Any,
            bundle: Bundle?,
            activityBundle: Bundle?
        ): Intent {
            // A title that is neither String nor Int, or a fragment that is neither String nor
            // Class, is not added to the intent.
            val intent = Intent()
            if (title is String) {
                intent.putExtra(PARAM_TITLE, title)
            } else if (title is Int) {
                intent.putExtra(PARAM_TITLE_ID, title)
            }
            if (fragment is String) {
                intent.putExtra(PARAM_ARROUTER_PATH, fragment)
            } else if (fragment is Class<*>) {
                intent.putExtra(PARAM_FRAGMENT, fragment.name)
            }
            activityBundle?.apply {
                intent.putExtras(this)
            }
            bundle?.apply {
                // Put after the activityBundle merge, so it replaces any "bundle" key that
                // activityBundle carried.
                intent.putExtra(PARAM_BUNDLE, this)
            }
            return intent
        }

        /**
         * 构建启动 [Common2Activity] 的 Intent
         *
         * @param activity
         * @param title 标题文本或字符串资源 id
         * @param fragment 路由路径或 Fragment 类
         * @param bundle 传给 Fragment 的参数
         * @param activityBundle 附加到 Intent 的参数
         */
        @JvmStatic
        fun createActivityIntent(
            activity: Activity,
            title: Any,
            fragment: Any,
            bundle: Bundle? = null,
            activityBundle: Bundle? = null
        ): Intent {
            val intent = createIntent(title, fragment, bundle, activityBundle)
            // Same extras as createIntent, with Common2Activity as the explicit target.
            intent.setClass(activity, Common2Activity::class.java)
            return intent
        }
    }
}
