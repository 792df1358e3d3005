/*
 * Shows a bottom sheet that hosts the page returned by RouteNavigator.openFlutterFragment for the
 * "/view_change" route, passing it the current printer as JSON. onViewCreated reads the printer
 * from the activity-scoped PrinterProfileViewModel, builds the params map and places the returned
 * fragment in the container. The hosted side ends the flow by posting a "dismiss" result whose
 * "action" string picks the ignore or save callback. The dialog then dismisses itself whatever the
 * action. The callbacks are plain fields held on this instance and are not saved in any Bundle.
 */
package com.rentetia.modulecloudslice.module.gocde.list

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import kotlinx.coroutines.launch
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import unnamed.GcodeParamsBinding
import unnamed.PrinterProfileViewModel
import unnamed.RouteNavigator
import unnamed.ScreenUtils

class ChangeDialog : BottomSheetDialogFragment() {
    lateinit var mDataBind: GcodeParamsBinding
    var viewModel: PrinterProfileViewModel? = null
    /**
     * Run only when the result action is "ignore"; if it is null, nothing extra happens before
     * dismissing.
     */
    private var ignoreCallBack: (() -> Unit)? = null
    private var saveCallBack: (() -> Unit)? = null
    fun setIgnoreCallBack(callBack: (() -> Unit)?) {
        this.ignoreCallBack = callBack
    }

    fun setSaveCallBack(callBack: (() -> Unit)?) {
        this.saveCallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
        // The ktx listener is registered on the manager that hosts this dialog, so the result must
        // be posted there under the key "dismiss".
        this.setFragmentResultListener("dismiss") { requestKey, result ->
            onDismissResult(this, requestKey, result)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState)).apply {
            // With dragging turned off below, touches outside or a swipe cannot close the sheet,
            // so it closes through dismiss(), such as after the "dismiss" result.
            setCanceledOnTouchOutside(false)
            val viewBehavior = (this as? BottomSheetDialog)?.behavior
            viewBehavior?.isDraggable = false // 禁止下滑关闭
            // Opens fully expanded, and a peek height of 0 means no partly shown collapsed state.
            viewBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            viewBehavior?.peekHeight = 0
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
        val viewBox = mDataBind.root as ViewGroup
        // Fixes the sheet at 70% of screen height; for example, a 2400 px screen gives 1680 px.
        viewBox.layoutParams.height = (ScreenUtils.getScreenHeight() * 0.7).toInt()
        val activity = requireActivity()
        viewModel = activity.viewModels<PrinterProfileViewModel>().value
        val params = hashMapOf<String, Any>()
        mDataBind.mModelCardview.visibility = View.GONE
        viewModel?.let {
            // Gson serializes the device's printer into the "body" entry of the params sent to the
            // route.
            params["body"] = Gson().toJson(it.getDevice().printer)
        }
        // The fragment is built inside a coroutine on this fragment's lifecycle scope, and the
        // child fragment manager keeps the hosted page tied to this dialog.
        lifecycleScope.launch {
            val fragment = RouteNavigator.openFlutterFragment(requireContext(), params, "/view_change")
            childFragmentManager.beginTransaction().replace(mDataBind.fragmentContainer.id, fragment).commit()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        mDataBind.root.visibility = View.VISIBLE
    }

    companion object {

        // 关闭回调
        fun onDismissResult(
            data: ChangeDialog,
            requestKey: String,
            result: Bundle
        ) {
            // Only "ignore" and "save" fire a callback; any other or missing action skips both,
            // but dismiss() below still runs.
            result.getString("action")?.let {
                if (it == "ignore") {
                    data.ignoreCallBack?.invoke()
                } else if (it == "save") {
                    data.saveCallBack?.invoke()
                }
            }
            data.dismiss()
        }
    }
}
