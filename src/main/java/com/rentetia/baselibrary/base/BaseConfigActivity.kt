/*
 * Base activity that drives a weakly held LifecycleCallbacks2 from BaseActivity's creation hooks.
 * onPrepare calls release(), and onInitData calls start() and then stop() two seconds later on
 * lifecycleScope. Because both hooks run inside onCreate, setCallback must be called before then
 * to have any effect. Every lifecycle step is also logged with the component name.
 */
package com.rentetia.baselibrary.base

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.rentetia.libutils.LogUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.LifecycleCallbacks2
import java.lang.ref.WeakReference

abstract class BaseConfigActivity : BaseActivity() {
    /**
     * Weak, so the activity never keeps the callback alive; once it is collected, every call is
     * skipped.
     */
    private var callbackRef: WeakReference<LifecycleCallbacks2>? = null

    fun setCallback(callback: LifecycleCallbacks2) {
        this.callbackRef = WeakReference(callback)
    }

    override fun onInitData() {
        super.onInitData()
        callbackRef?.get()?.start()
        // The delayed stop is cancelled if the activity is destroyed within the two seconds, so
        // stop() then never runs.
        lifecycleScope.launch {
            delay(2000)
            callbackRef?.get()?.stop()
        }
    }

    override fun onPrepare() {
        super.onPrepare()
        callbackRef?.get()?.release()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.e("BCA", "onCreate ${componentName}")
    }

    override fun onStart() {
        super.onStart()
        LogUtils.e("BCA", "onStart ${componentName}")
    }

    override fun onRestart() {
        super.onRestart()
        LogUtils.e("BCA", "onRestart ${componentName}")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e("BCA", "onResume ${componentName}")
    }

    override fun onPause() {
        // Pause, stop and destroy log before super, while the other steps log after it.
        LogUtils.e("BCA", "onPause ${componentName}")
        super.onPause()
    }

    override fun onStop() {
        LogUtils.e("BCA", "onStop ${componentName}")
        super.onStop()
    }

    override fun onDestroy() {
        LogUtils.e("BCA", "onDestroy ${componentName}")
        super.onDestroy()

    }
}
