/*
 * Shows a bottom sheet that the user cannot cancel, drag or close by tapping outside, and that
 * hosts a DarkSettingFragment in its container. The close icon is the way out shown here: it
 * dismisses the sheet and then calls the dismiss listener held by a view model shared at activity
 * scope. The activity that opens the dialog can set that listener on the same ViewModel to learn
 * when the sheet closes.
 */
package com.rentetia.moduleaide.settings.dark

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.rentetia.baselibrary.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.DarkDialogBinding
import unnamed.clickWithTrigger

class DarkDialogFragment : BottomSheetDialogFragment() {
    lateinit var mDataBind: DarkDialogBinding
    private lateinit var viewModel: DarkDialogViewModel
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With isCancelable false, the back key does not dismiss the sheet;
        // setCanceledOnTouchOutside below does the same for taps outside it.
        this.isCancelable = false
        return super.onCreateDialog(savedInstanceState).apply {
            this.setCanceledOnTouchOutside(false)
            (this as? BottomSheetDialog)?.behavior.apply {
                this?.setDraggable(false)
                this?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity gives this fragment and its host the same DarkDialogViewModel
        // instance, so a listener set by the host is seen here.
        viewModel = ViewModelProvider(requireActivity())[DarkDialogViewModel::class.java]
        // setStyle must run here, before onCreateDialog builds the dialog, for the no-animation
        // theme to take effect.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetNoAnimation)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDataBind = DarkDialogBinding.inflate(inflater)
        return mDataBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDataBind.ivClose.clickWithTrigger {
            onCloseClicked(it)
        }

        // The child fragment manager ties the settings fragment to this dialog's lifecycle, and
        // replace swaps out any fragment already in the container.
        DarkSettingFragment().let { fragment ->
            childFragmentManager.beginTransaction()
                .replace(mDataBind.flContainer.id, fragment, "tag")
                .commit()
        }
    }

    private fun onCloseClicked(it: AppCompatImageView) {
        dismiss()
        // The listener is optional; when it is null, closing only dismisses the sheet.
        viewModel.dismissListener?.onDismiss(dialog)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The root is made visible each time view state is restored.
        mDataBind.root.visibility = View.VISIBLE
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Because a ViewModel outlives configuration changes, the listener survives recreation of the
     * dialog fragment.
     */
    class DarkDialogViewModel : ViewModel() {
        var dismissListener: DialogInterface.OnDismissListener? = null
    }
}
