/*
 * Headless fragment that starts activities or intent senders for a result and routes each result
 * to a lambda stored under its request code. A listener is stored just before launch and removed
 * once its result arrives. The lifecycle overrides also report visibility, pause and resume to the
 * Sensors Analytics fragment tracker.
 */
package com.rentetia.baselibrary.util

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class RxFragment : Fragment() {
    /**
     * Keyed by request code, so registering a code again overwrites the earlier listener. The map
     * lives only in this instance, so a recreated fragment starts empty.
     */
    val listeners = HashMap<Int,(Int, Intent?)->Unit>()

    fun startForResultWithListener(code: Int, intent: Intent,listener:(Int, Intent?)->Unit) {
        listeners[code] = listener
        startActivityForResult(intent, code)
    }
    fun startIntentSenderForResultWithListener(code: Int, intent: IntentSender,listener:(Int, Intent?)->Unit) {
        listeners[code] = listener
        // Passes no fill-in intent, zero flag masks and values, and no options.
        startIntentSenderForResult(intent,code,null,0,0,0,null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result for a code with no listener is ignored. An entry is removed only after its
        // listener runs.
        listeners[requestCode]?.invoke(resultCode,data)
        listeners.remove(requestCode)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object Factory {
        // Reuses the headless fragment already attached to the activity, or adds a new one
        fun getOrCreate(context: FragmentActivity): RxFragment {
            // The fixed tag means every request from one activity shares a single fragment and
            // listener map.
            var fragment = context.supportFragmentManager.findFragmentByTag("RxFragment") as? RxFragment
            if (fragment == null) {
                fragment = RxFragment()
                context.supportFragmentManager.beginTransaction().add(fragment,"RxFragment").commit()
                // Runs the add immediately, so the fragment is attached before it launches
                // anything and a later lookup by tag finds it.
                context.supportFragmentManager.executePendingTransactions()
            }
            return fragment
        }
    }
}
