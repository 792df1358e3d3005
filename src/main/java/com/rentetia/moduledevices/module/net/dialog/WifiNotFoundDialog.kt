/*
 * Shows a bottom sheet that the back button, an outside touch and dragging cannot close, with the
 * device name in its title when one is given. The middle frame holds either a
 * DistributionMsgFragment given the device or, when there is no device, a NotFoundContentView
 * built once and cached. The close view dismisses the sheet. The reset view only forwards a click
 * with which = 0 to the constructor's listener and leaves any dismissal to that listener.
 */
package com.rentetia.moduledevices.module.net.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.net.Devices
import com.rentetia.moduledevices.module.net.DistributionMsgFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.NotFoundContentView
import unnamed.clickWithTrigger

/**
 * 盒子未联网, 打开的Dialog
 * boxNotFound
 */
class WifiNotFoundDialog(
    private val devices: Devices?,
    private var mListener: DialogInterface.OnClickListener?): BottomSheetDialogFragment() {

    private var contentView: NotFoundContentView? = null
    lateinit var mRootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because onCreate runs before onCreateDialog builds the dialog, and
        // the theme must be in place by then.
        setStyle(STYLE_NORMAL, BaseR.style.AppBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This blocks back-press dismissal, and the next line turns off dismissal by touching
        // outside, so the sheet closes only through dismiss().
        isCancelable = false
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            (this as? BottomSheetDialog)?.behavior?.apply {
                // With dragging off, a downward swipe cannot hide the sheet, which would otherwise
                // get round the non-cancellable setting.
                isDraggable = false
            }

            (this as? BottomSheetDialog)?.behavior?.apply {
                // The sheet opens fully expanded instead of resting at a partial peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = LayoutInflater.from(context).inflate(R.layout.m_devices_dialog_wifi_not_found, container)
        // initView reads mRootView, so it must be set here; onViewCreated runs after onCreateView,
        // which keeps that order.
        mRootView = v
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    private fun initView() {
        // When the device or its name is null, the title keeps the text from the layout.
        devices?.name?.let { name ->
            mRootView.findViewById<TextView>(R.id.dialogNotFoundTitle).also {
                it.text = getString(R.string.m_devices_can_not_find, name)
            }
        }

        mRootView.findViewById<View>(R.id.dialogNotFoundClose).clickWithTrigger {
            dismiss()
        }

        if (devices != null) {
            // replace swaps out any fragment already in the frame instead of stacking a second
            // one; the device goes in as a Serializable under "data".
            childFragmentManager.beginTransaction().apply {
                replace(R.id.dialogNotFoundResetFl, DistributionMsgFragment().also {
                    it.arguments = Bundle().apply {
                        putSerializable("data",devices)
                        putBoolean("isWrap",true)
                    }
                })
                commit()
            }
        } else {
            mRootView.findViewById<FrameLayout>(R.id.dialogNotFoundResetFl).also {
                // Old children are cleared first so the frame holds only the one content view.
                it.removeAllViews()
                it.addView(getContentView())
            }
        }

        mRootView.findViewById<AppCompatTextView>(R.id.wifiResetTv).clickWithTrigger {
            // The dialog is passed with which = 0, and nothing here dismisses it.
            mListener?.onClick(dialog, 0)
        }

    }

    /**
     * The view is created on first use and reused after that, and the result may be null if
     * getView returns null.
     */
    fun getContentView(): View? {
        if (contentView == null) {
            contentView = NotFoundContentView(requireContext())
        }
        return contentView?.getView()
    }

}
