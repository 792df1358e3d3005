/*
 * Shows a frameless dialog, reachable through the router path, whose close button dismisses it.
 * The layout is inflated through a view binding, and the dialog's window is sized in onStart. The
 * user can also close it with back or by tapping outside.
 */
package com.rentetia.modulecloudslice.module.gocde.list.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.rentetia.libdialog.R
import com.didi.drouter.annotation.Router
import unnamed.DensityUtils2
import unnamed.ScreenUtils2
import unnamed.SliceAnalysisDialogBinding
import unnamed.click

@Router(path = "/slice/gcode/dialog")
class SliceIncompleteAnalysisDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the default dialog frame and applies the shared base dialog style before any
        // view is created.
        setStyle(STYLE_NO_FRAME, R.style.libdialog_AppBaseDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SliceAnalysisDialogBinding.inflate(inflater)
        bindListeners(binding)
        return binding.root
    }

    private fun bindListeners(binding: SliceAnalysisDialogBinding) {
        binding.closeButton.click { dismissDialogOnClick(it) }
    }

    override fun onStart() {
        // Width is the screen width less 100dp, which leaves a 50dp margin on each side; height
        // follows the content. These settings are made before super.onStart(), which is where
        // DialogFragment shows the dialog.
        dialog?.also { dialog ->
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)

            dialog.window?.attributes?.apply {
                width = ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(100.0f)
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        super.onStart()
    }

    private fun dismissDialogOnClick(button: AppCompatButton) {
        dismiss()
    }
}
