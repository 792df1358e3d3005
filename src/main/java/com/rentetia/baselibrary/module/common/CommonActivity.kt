/*
 * Hosts one fragment inside a generic screen whose title, fragment, window flags and back handling
 * all come from intent extras. The companion Launcher writes those extras in buildIntent and
 * starts the activity. setupContentView applies the window flags and inflates the binding.
 * initView then sets up the title bar, finds or creates the fragment and places it in
 * fl_container. The fragment comes from a DRouter path containing a slash or from a reflectively
 * created class. The same string serves as its FragmentManager tag, so a fragment the manager
 * still holds is reused rather than duplicated.
 */
package com.rentetia.baselibrary.module.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.AbsArouterFragment
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.didi.drouter.annotation.Router

import unnamed.CommonActivityBinding
import unnamed.DensityUtils2
import com.didi.drouter.api.DRouter
import unnamed.StatusBarUtils
import unnamed.TitleBar

@Router(path = "/common/activity")
open class CommonActivity : BaseConfigActivity() {
    /**
     * Fragment shown in fl_container. It is set in initView from the FragmentManager, the DRouter
     * callback or reflection, and stays null if none of those yields one.
     */
    var currentFragment: Fragment? = null
        protected set
    /**
     * When true, back is handed to an AbsArouterFragment instead of finishing. It is read from the
     * backPress extra in initView.
     */
    protected var backPressFinish: Boolean = false
    protected var forwardActivityResult: Boolean = false
    private lateinit var viewBinding: CommonActivityBinding

    //当前Activity的Intent是否被处理过
    protected var intentProcessed: Boolean = false
        private set

    /**
     * 注册Fragment对Activity发来Bundle的监听器
     */
    private fun registerMarginListener() {
        val cf = currentFragment
        if (cf is AbsArouterFragment) {
            cf.setCallback(object : AbsArouterFragment.BundleCallback {
                override fun onResult(bundle: Bundle) {
                    // getInt returns -1 when marginTop is absent, and that case is ignored. Any
                    // other value, including 0, replaces the container's top margin.
                    if (bundle.getInt("marginTop", -1) != -1)
                        setContentTopMargin(bundle.getInt("marginTop", -1))
                }
            })
        }
    }


    override fun setupContentView() {
        // Only the bits set in winMask change, so a missing winMask reads as 0 and leaves the
        // flags untouched.
        if (intent.hasExtra("winFlags")) {
            val flags = intent.getIntExtra("winFlags", 0)
            val mask = intent.getIntExtra("winMask", 0)
            window.setFlags(flags, mask)
        }
        if (intent.hasExtra("inputFlags")) {
            val input = intent.getIntExtra("inputFlags", 0)
            window.setSoftInputMode(input)
        }
        viewBinding = CommonActivityBinding.inflate(LayoutInflater.from(this@CommonActivity))
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int {
        return com.rentetia.baselibrary.R.layout.activity_common
    }

    override fun initView() {
        initTitleBar()
        val titleBar = this.titleBar!!
        titleBar.setLineVisible(true)
        // A string resource ID takes precedence over a plain title string. With neither extra, the
        // title text is left as it is.
        if (intent.hasExtra("titleParamID")) {
            titleBar.titleText.setText(this@CommonActivity.intent.getIntExtra("titleParamID", 0))
        }else{
            if (intent.hasExtra("titleParam")){
                titleBar.titleText.text=this@CommonActivity.intent?.getStringExtra("titleParam") ?: ""
            }
        }
        titleBar.leftBackIcon.visibility = View.VISIBLE
        // Mirrors onBackPressed. backPressFinish is read at click time, so the assignment below is
        // already in effect.
        titleBar.leftBackIcon.setOnClickListener {
            if (backPressFinish) {
                val cf = currentFragment
                if (cf is AbsArouterFragment) {
                    val bundle = Bundle()
                    bundle.putString("Action", "onBackPressed")
                    cf.receiveMessage(bundle)
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }

        backPressFinish = intent.getBooleanExtra("backPress", false)
        forwardActivityResult = intent.getBooleanExtra("activityResult", false)
        val path = intent.getStringExtra("arouter_path")
        // The tag is the DRouter path when it contains a slash, otherwise the fragmentClass name.
        // For example, arouter_path "/user/info" gives the tag "/user/info", while a path without
        // a slash falls back to the class name.
        val fragmentClassType = path?.takeIf { it.contains("/") } ?: intent?.getStringExtra("fragmentClass")
        //此处判断FragmentManager中是否已经存在该Fragment
        val dr = supportFragmentManager.findFragmentByTag(fragmentClassType)
        // A fragment the FragmentManager still holds, for example after recreation, is reused. It
        // is added again if it is not added, or shown if it is hidden.
        if (dr != null) {
            currentFragment = dr
            //判断Fragment是否已经添加
            if (!dr.isAdded) {
                supportFragmentManager.beginTransaction().add(R.id.fl_container, dr, fragmentClassType).show(dr).commit()
            } else if (dr.isHidden) {
                supportFragmentManager.beginTransaction().show(dr).commit()
            }
        } else {
            if (path?.contains("/") == true) {
                DRouter.build(path).start(this@CommonActivity) {
                    currentFragment = it.getFragment()
                }
            } else {
                val className=this@CommonActivity.intent?.getStringExtra("fragmentClass")
                className?.let {
                    // The class must extend Fragment and have a public no-argument constructor,
                    // otherwise this throws.
                    currentFragment = Class.forName(it).newInstance() as Fragment
                }
            }
            // The fragment is added only if currentFragment has been assigned by this point.
            currentFragment?.let {
                // The caller's bundle extra becomes the fragment's arguments, with
                // intent_processed added. Without that extra the arguments are null.
                it.arguments = intent.getBundleExtra("bundle")?.apply {
                    putBoolean("intent_processed", intentProcessed)
                }
                this@CommonActivity.addFragment(supportFragmentManager, it, R.id.fl_container, true,fragmentClassType)
            }
        }
        // Runs after the fragment is chosen so the callback attaches to it. The default margin is
        // the status bar height plus dp2px(44F).
        registerMarginListener()
        setContentTopMargin(StatusBarUtils.getStatusBarHeight(this@CommonActivity) + DensityUtils2.dp2px(44F))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (forwardActivityResult) {
            currentFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressLint("MissingSuperCall", "OnBackPressedDetector")
    override fun onBackPressed() {
        // With backPressFinish and an AbsArouterFragment, the activity stays open and the fragment
        // receives Action=onBackPressed. In every other case the activity finishes.
        if (backPressFinish) {
            val cf = currentFragment
            if (cf is AbsArouterFragment) {
                val bundle = Bundle()
                bundle.putString("Action", "onBackPressed")
                cf.receiveMessage(bundle)
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so anything reached from it sees the value. It is true
        // only when saved state carries intent_processed=true, which onSaveInstanceState always
        // writes.
        intentProcessed = savedInstanceState != null && savedInstanceState.getBoolean("intent_processed", false)
        super.onCreate(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("intent_processed", true)
    }

    /**
     * 设置内容容器距离顶部的偏移
     */
    fun setContentTopMargin(topMargin: Int) {
        // The container's layout params must be MarginLayoutParams. Reassigning them requests a
        // new layout with the margin.
        val costomViewParams = viewBinding.flContainer.layoutParams as ViewGroup.MarginLayoutParams
        costomViewParams.topMargin = topMargin
        viewBinding.flContainer.layoutParams = costomViewParams
    }

    fun provideTitleBar(): TitleBar? {
        return titleBar
    }

    fun setContainerBackground(bg: Int) {
        viewBinding.rootLayout.setBackgroundResource(bg)
    }

    companion object Launcher {
        @JvmStatic
        fun buildIntent(title: Any, fragment: Any, bundle: Bundle? = null, withBackFinish: Boolean = false, activityBundle: Bundle? = null, withActivityResult: Boolean = false): Intent {
            val intent = Intent()
            // Only String and Int titles are recorded. Fragment values that are neither String nor
            // Class are likewise ignored.
            when (title) {
                is String -> intent.putExtra("titleParam", title)
                is Int -> intent.putExtra("titleParamID", title)
            }
            when (fragment) {
                is String -> intent.putExtra("arouter_path", fragment)
                is Class<*> -> intent.putExtra("fragmentClass", fragment.name)
            }
            // activityBundle is merged into the top-level extras, so it can carry winFlags,
            // winMask or inputFlags for setupContentView. backPress and activityResult are written
            // afterwards and override same-named keys.
            if (activityBundle != null) {
                intent.putExtras(activityBundle)
            }
            if (bundle != null) {
                intent.putExtra("bundle",bundle)
            }
            intent.putExtra("backPress", withBackFinish)
            intent.putExtra("activityResult", withActivityResult)
            return intent
        }

        @JvmStatic
        fun startFromActivity(activity: Activity, title: Any, fragment: Any, bundle: Bundle? = null, requestCode: Int = -1, withBackFinish: Boolean = false, activityBundle: Bundle? = null, withActivityResult: Boolean = false) {
            val intent = buildIntent(title, fragment, bundle, withBackFinish, activityBundle, withActivityResult)
            intent.setClass(activity, CommonActivity::class.java)
            if (requestCode == -1) {
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }

        @JvmStatic
        fun startFromContext(context: Context, title: Any, fragment: Any, bundle: Bundle? = null, requestCode: Int = -1, withBackFinish: Boolean = false, activityBundle: Bundle? = null, withActivityResult: Boolean = false) {
            val intent = buildIntent(title, fragment, bundle, withBackFinish, activityBundle, withActivityResult)
            intent.setClass(context, CommonActivity::class.java)
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startFromFragment(f: Fragment, title: Any, fragment: Any, bundle: Bundle? = null, requestCode: Int = -1, withBackFinish: Boolean = false, activityBundle: Bundle? = null, withActivityResult: Boolean = false) {
            val intent = buildIntent(title, fragment, bundle, withBackFinish, activityBundle, withActivityResult)
            intent.setClass(f.requireContext(), CommonActivity::class.java)
            // -1, the default, starts without a result. Any other code delivers the result to the
            // fragment's onActivityResult.
            if (requestCode == -1) {
                f.startActivity(intent)
            } else {
                f.startActivityForResult(intent, requestCode)
            }
        }
    }
}
