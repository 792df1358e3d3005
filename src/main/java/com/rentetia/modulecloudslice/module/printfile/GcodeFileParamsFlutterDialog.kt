/*
 * Shows a bottom sheet that hosts a Flutter screen with the details of one gcode file. The file's
 * id comes from the fragment arguments. onCreate listens for a "dismiss" fragment result that
 * closes the sheet, and onCreateDialog keeps the sheet fully expanded and not draggable.
 * onViewCreated sets the sheet height, hides the model card and starts a coroutine. That coroutine
 * builds a Flutter fragment for the "/view_gcode_detail" route, passes it the id and places it in
 * the binding's fragment container through the child fragment manager.
 */
package com.rentetia.modulecloudslice.module.printfile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R
import com.didi.drouter.annotation.Router
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import unnamed.GcodeParamsBinding
import unnamed.RouteNavigator
import unnamed.ScreenUtils

@Router(path = "/slice/record/gcodeView")
class GcodeFileParamsFlutterDialog : BottomSheetDialogFragment() {
    lateinit var mDataBind: GcodeParamsBinding

    /**
     * If the argument is missing, the id is an empty string, and that empty id is still passed to
     * the Flutter route.
     */
    private val gcodeId by lazy {
        arguments?.getString("gcodeId") ?: ""
    }

    private val gcodeName by lazy {
        arguments?.getString("gcodeName") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
        // Another component closes this sheet by posting a result under the "dismiss" key. The
        // listener follows this fragment's lifecycle, so it stops once the fragment is destroyed.
        this.setFragmentResultListener("dismiss") { _, _ ->
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Together with isDraggable = false below, the user cannot close the sheet by tapping
        // outside it or swiping it down.
        dialog.setCanceledOnTouchOutside(false)
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            isDraggable = false
        }
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // With a peek height of zero there is no partly shown collapsed height, so the sheet
            // is either fully expanded or hidden.
            peekHeight = 0
        }
        return dialog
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
        (mDataBind.root as ViewGroup).apply {
            val layoutParams = this.layoutParams
            // The sheet takes 80% of the screen height, truncated to whole pixels; for example, a
            // 2000 px screen gives a 1600 px sheet.
            layoutParams.height = (ScreenUtils.getScreenHeight() * 0.8).toInt()
        }
        mDataBind.mModelCardview.isVisible = false
        // The coroutine belongs to the fragment's lifecycle scope, so it is cancelled if the
        // fragment is destroyed before it runs.
        lifecycleScope.launch {
            val fragment = RouteNavigator.createFlutterFragment(
                requireContext(),
                hashMapOf("id" to gcodeId),
                "/view_gcode_detail"
            )

            val beginTransaction = childFragmentManager.beginTransaction()
            // Using replace rather than add means a fragment already in the container is swapped
            // out instead of stacked under the new one.
            beginTransaction.replace(mDataBind.fragmentContainer.id, fragment)
            beginTransaction.commit()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        mDataBind.root.apply {
            // The root is set visible again after saved state is restored.
            this.isVisible = true
        }
    }


}
