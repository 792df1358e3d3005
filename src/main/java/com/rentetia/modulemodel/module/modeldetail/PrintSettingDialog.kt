/*
 * A routed bottom sheet that embeds a Flutter fragment opened at the "/view_3mf_detail" route,
 * passing along the id and from arguments it received. The sheet is styled and listens for a
 * dismiss result in onCreate, and it is locked expanded in onCreateDialog. onCreateView sets
 * mDataBind, which onViewCreated and onViewStateRestored then read, so the binding must not be
 * touched before the view exists.
 */
package com.rentetia.modulemodel.module.modeldetail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R
import com.didi.drouter.annotation.Router
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import unnamed.AppRouter
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import unnamed.GcodeParamsBinding
import unnamed.ScreenUtils
import kotlinx.coroutines.Dispatchers

@Router(path = "/model/printSettingDialogFragment")
internal class PrintSettingDialog : BottomSheetDialogFragment() {

    lateinit var mDataBind: GcodeParamsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
        // A result posted under the "dismiss" key to this fragment's parent fragment manager
        // closes the sheet, and its bundle is ignored.
        this.setFragmentResultListener("dismiss") { _, bundle ->
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // With outside taps ignored, dragging off and a peek height of zero, the sheet opens
            // fully expanded and can't be swiped or tapped away.
            setCanceledOnTouchOutside(false)
            (this as? BottomSheetDialog)?.behavior?.isDraggable = false
            (this as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            (this as? BottomSheetDialog)?.behavior?.peekHeight = 0
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDataBind = GcodeParamsBinding.inflate(inflater)
        return mDataBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet takes 80% of the screen height
        (mDataBind.root as ViewGroup).layoutParams.height = (ScreenUtils.getScreenHeight() * 0.8).toInt()
        mDataBind.mModelCardview.visibility = View.GONE
        val params = HashMap<String, Any>()
        // Missing arguments fall back to empty strings, so neither map value is ever null.
        params["id"] = arguments?.getString("id") ?: ""
        params["from"] = arguments?.getString("from") ?: ""
        lifecycleScope.launch(Dispatchers.Main) {
            val fragment = AppRouter.instance.openFlutterFragment(
                requireContext(),
                params,
                "/view_3mf_detail"
            )
            val beginTransaction =
                childFragmentManager.beginTransaction()
            // replace removes any fragment already in the container before adding the new one.
            beginTransaction.replace(mDataBind.fragmentContainer.id, fragment)
            // commitAllowingStateLoss avoids the exception a plain commit throws after the host's
            // state is saved, but the transaction may then be lost on restore.
            beginTransaction.commitAllowingStateLoss()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        mDataBind.root.visibility = View.VISIBLE
    }
}
