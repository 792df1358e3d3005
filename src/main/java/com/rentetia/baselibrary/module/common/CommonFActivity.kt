/*
 * A CommonActivity subclass that adds no behaviour of its own. Its Launcher builds the same extras
 * but targets CommonFActivity, so launches through it open this class instead of CommonActivity.
 */
package com.rentetia.baselibrary.module.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

class CommonFActivity : CommonActivity() {

    /**
     * Calls made through CommonFActivity resolve to this companion, not to CommonActivity's.
     */
    companion object Launcher {
        @JvmStatic
        fun buildIntent(title: Any, fragment: Any, bundle: Bundle? = null, withBackFinish: Boolean = false, activityBundle: Bundle? = null, withActivityResult: Boolean = false): Intent {
            val intent = Intent()
            when (title) {
                is String -> intent.putExtra("titleParam", title)
                is Int -> intent.putExtra("titleParamID", title)
            }
            when (fragment) {
                is String -> intent.putExtra("arouter_path", fragment)
                is Class<*> -> intent.putExtra("fragmentClass", fragment.name)
            }
            if (activityBundle != null) {
                intent.putExtras(activityBundle)
            }
            if (bundle != null) {
                intent.putExtra("bundle", bundle)
            }
            intent.putExtra("backPress", withBackFinish)
            intent.putExtra("activityResult", withActivityResult)
            return intent
        }

        @JvmStatic
        fun startFromActivity(activity: Activity, title: Any, fragment: Any, bundle: Bundle? = null, requestCode: Int = -1, withBackFinish: Boolean = false, activityBundle: Bundle? = null, withActivityResult: Boolean = false) {
            val intent = buildIntent(title, fragment, bundle, withBackFinish, activityBundle, withActivityResult)
            intent.setClass(activity, CommonFActivity::class.java)
            // -1 starts without expecting a result. Any other code uses startActivityForResult.
            if (requestCode == -1) {
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }

        @JvmStatic
        fun startFromFragment(f: Fragment, title: Any, fragment: Any, bundle: Bundle? = null, requestCode: Int = -1, withBackFinish: Boolean = false, activityBundle: Bundle? = null, withActivityResult: Boolean = false) {
            val intent = buildIntent(title, fragment, bundle, withBackFinish, activityBundle, withActivityResult)
            // requireContext throws if the fragment is not attached. With a request code, the
            // result is delivered to this fragment.
            intent.setClass(f.requireContext(), CommonFActivity::class.java)
            if (requestCode == -1) {
                f.startActivity(intent)
            } else {
                f.startActivityForResult(intent, requestCode)
            }
        }
    }
}
