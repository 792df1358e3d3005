/*
 * Dialog that hosts MobileHavePutNetFragment inside its own layout. The fragment's submit and
 * bottom callbacks are forwarded to the WifiHaveNetListener set through setListener. Showing,
 * submitting and cancelling each send a Tracker click event with its own label ("1", "2", "3"),
 * built from DistributionMsgActivity.TAG parameters. showIn attaches rootView to the given
 * ViewGroup and commits the fragment into R.id.fl; later calls only make rootView visible again.
 */
package com.rentetia.moduledevices.module.net

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.rentetia.moduledevices.R
import java.util.HashMap
import unnamed.AnalyticsParams
import unnamed.BaseCustomDialog
import unnamed.Tracker

/**
 * 有网确认弹窗
 */
class WifiHaveNetDialog(private val context: FragmentActivity) : BaseCustomDialog(context) {

    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.m_devices_box_wifi_have_net, null)

    /**
     * Built in initFragment during init with its click callbacks already wired.
     */
    private var fragment: Fragment? = null
    private var listener: WifiHaveNetListener? = null

    init {
        initDialog()
        initTitleBar()
        initFragment()
        getTitleBar()?.setTitle("")
    }

    fun showIn(viewGroup: ViewGroup) {
        // A rootView that already has a parent is only made visible, without adding it again or
        // committing another transaction.
        if (rootView.parent != null) {
            rootView.visibility = View.VISIBLE
        } else {
            // rootView is attached before the transaction so that the R.id.fl container inside it
            // is in the view hierarchy when the fragment is placed.
            viewGroup.addView(rootView)
            val fragment = fragment ?: return
            context.supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl, fragment)
                .commit()
        }
    }

    override fun onShown() {
        super.onShown()
        Tracker.instance.trackFunPrintingClick64(AnalyticsParams.getParams(DistributionMsgActivity.TAG), "1")
    }

    fun setListener(listener: WifiHaveNetListener) {
        this.listener = listener
    }

    private fun initFragment() {
        fragment = MobileHavePutNetFragment().apply {
            // The first callback argument is ignored; only the data map is forwarded.
            setSubAutoClick { _, data -> onHaveNetSubmit(data) }
            setBottomClick { onHaveNetCancel() }
        }
    }

    private fun onHaveNetSubmit(data: HashMap<String, String>?) {
        // The listener is notified before event "2" is tracked; with no listener set, only the
        // event is sent.
        listener?.onSubmit(data)
        Tracker.instance.trackFunPrintingClick64(AnalyticsParams.getParams(DistributionMsgActivity.TAG), "2")
    }

    private fun onHaveNetCancel() {
        // Like submit, the listener goes first and event "3" follows, even when no listener is
        // set.
        listener?.onCancel()
        Tracker.instance.trackFunPrintingClick64(AnalyticsParams.getParams(DistributionMsgActivity.TAG), "3")
    }

    override fun getContentView(): View = rootView

    interface WifiHaveNetListener {
        fun onSubmit(data: HashMap<String, String>?)
        fun onCancel()
    }
}
