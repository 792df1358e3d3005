/*
 * Bottom sheet that hosts a routed plate-picking page and hands the picked plate index to the
 * caller's callback. The sheet is full-height, cannot be dragged, and ignores outside touches.
 */
package com.rentetia.moduledevices.module.local

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import unnamed.DialogPick3mfPlateBinding
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import unnamed.RouteNavigator
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger

/**
 * result receives the picked plate index and this dialog, so the caller decides when to dismiss
 * it. The system recreates the dialog (after rotation or process death) without a result.
 */
class Pick3mfPlateDialog(private val result: ((Int, Pick3mfPlateDialog) -> Unit)? = null) : BottomSheetDialogFragment() {
    lateinit var mDataBind: DialogPick3mfPlateBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the app's bottom-sheet style; it must run before the dialog is created to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, com.rentetia.baselibrary.R.style.AppBottomSheet)
        // A recreated dialog has no caller to print the picked plate, so it closes.
        if (result == null) {
            dismissAllowingStateLoss()
        }
        // Registers on the fragment manager that hosts this dialog under key "pickPlateInfo"; a
        // missing "plateIndex" reads as 0, and the dialog itself is passed on so the callback can
        // dismiss it.
        this.setFragmentResultListener("pickPlateInfo"){ _, bundle ->
            val planId = bundle.getInt("plateIndex")
            result?.invoke(planId,this)
        }
    }

     override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With outside touch and dragging off and the sheet opened expanded, the close icon and
        // back are left as the ways to leave.
        dialog.setCanceledOnTouchOutside(false)
        (dialog as? BottomSheetDialog)?.behavior?.run {
            setDraggable(false)
        }
        (dialog as? BottomSheetDialog)?.behavior?.run {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        (dialog as? BottomSheetDialog)?.behavior?.run {
            peekHeight = 0
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDataBind = DialogPick3mfPlateBinding.inflate(inflater)
        return mDataBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mDataBind.root as ViewGroup).run {
            // Fixes the sheet height at 80% of the screen, so a 2000 px screen gives 1600 px.
            layoutParams.height = (ScreenUtils2.getScreenHeight() * 0.8).toInt()
        }
        mDataBind.titleTv.text = getString(com.rentetia.ui.R.string.t_3mf_choose_pan_please)
        mDataBind.closeIv.clickWithTrigger {
            dismiss()
        }
        mDataBind.mModelCardview.visibility = View.GONE
        // 加载选盘页面并放入容器
        lifecycleScope.launch {
            val params = HashMap<String, Any>()
            // Passes the caller's "plateData" argument to the page, or an empty string when none
            // was given.
            params["plateData"] = arguments?.getString("plateData") ?: ""
            val fragment = RouteNavigator.createPageFragment(requireContext(), params, "/page_pick_plate")
            val transaction = childFragmentManager.beginTransaction()
            // Replace rather than add, so the container never holds more than one picker page.
            transaction.replace(mDataBind.containerLayout.id, fragment)
            transaction.commit()
        }
    }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Makes the root visible again after its view state is restored.
        mDataBind.root.visibility = View.VISIBLE
    }
}
