/*
 * Shows a full-screen print-file guide overlay with a transparent background and no dimming, which
 * closes when the user taps anywhere on it or on the close icon. onCreateDialog builds and styles
 * the Dialog itself, so no fragment view is used. Both show overloads record the
 * "guide_model_print_file" flag in SpFlagStore, which marks the guide as shown. The
 * FragmentManager overload discards any exception from showing and still sets the flag. The
 * transaction overload sets the flag first and lets exceptions propagate.
 */
package com.rentetia.m.group.printfile

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.rentetia.baselibrary.R
import com.didi.drouter.annotation.Router
import unnamed.GroupDialogPrintFileGuideBinding
import unnamed.SpFlagStore
import unnamed.StatusBarUtils
import unnamed.clickWithTrigger

/**
 * Description: 我的打印文件引导弹窗
 *
 */
@Router(path = "/guide/print/file/dialog")
class PrintFileGuideDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The Dialog is built here with the base library's dialogActivityTheme, so all content and
        // window setup happens in this method.
        val dialog = Dialog(requireContext(), R.style.dialogActivityTheme)

        val binding = GroupDialogPrintFileGuideBinding.inflate(LayoutInflater.from(activity)).apply {
            root.let {
                // The root fills the whole window, so a tap anywhere on the overlay dismisses it,
                // not only a tap on closeIv.
                it.clickWithTrigger {
                    dialog.dismiss()
                }
            }
            closeIv.clickWithTrigger {
                dialog.dismiss()
            }
        }

        dialog.setContentView(binding.root)

        // A dimAmount of 0 leaves the screen behind the guide undimmed. The changed attributes are
        // written back so the window applies them.
        dialog.window?.attributes?.apply {
            dimAmount = 0f
            dialog.window?.attributes = this
        }

        // A transparent window background and status bar let the guide layout draw over the full
        // screen.
        dialog.window?.setBackgroundDrawableResource(com.rentetia.ui.R.color.transparent)
        dialog.window?.statusBarColor = ContextCompat.getColor(dialog.context,com.rentetia.ui.R.color.transparent)

        // MATCH_PARENT in both directions makes the window cover the screen, which is why a tap on
        // the root can land anywhere.
        dialog.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = this
        }

        StatusBarUtils.setTranslucent(dialog.window)

        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Any exception from super.show is swallowed, such as a commit after the state was saved.
        // The flag below is set either way, so a failed show still counts as shown.
        runCatching {
            super.show(manager, tag)
        }
        SpFlagStore.setFlagged("guide_model_print_file")
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Unlike the other overload, the flag is set before showing and exceptions are not caught.
        SpFlagStore.setFlagged("guide_model_print_file")
        return super.show(transaction, tag)
    }
}
