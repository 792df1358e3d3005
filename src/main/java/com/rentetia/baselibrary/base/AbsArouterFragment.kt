/*
 * Base fragment that keeps the hosting activity as a ToolbarHost while attached and holds a
 * BundleCallback that callers set. Both references are dropped in onDetach. Each overridden
 * lifecycle and visibility event calls the superclass first and then reports to
 * FragmentTrackHelper.
 */
package com.rentetia.baselibrary.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.ToolbarHost

open class AbsArouterFragment : Fragment() {

    /**
     * Set from outside through setCallback and cleared on detach, so it must be set again after
     * the fragment is re-attached.
     */
    var callback: BundleCallback? = null
        private set
    var host: ToolbarHost? = null
        private set

    /**
     * The default does nothing; subclasses override it to react to bundles passed in by the host.
     */
    open fun receiveMessage(bundle: Bundle) {
    }

    fun setCallback(callback: BundleCallback) {
        this.callback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host stays null when the activity does not implement ToolbarHost, so callers must
        // null-check it.
        if (context is ToolbarHost) {
            host = context as ToolbarHost
        }
    }

    /**
     * Cleared before super so neither reference outlives the attachment to this activity.
     */
    override fun onDetach() {
        host = null
        callback = null
        super.onDetach()
    }

    interface BundleCallback {
        fun onResult(bundle: Bundle)
    }

    companion object {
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
}
