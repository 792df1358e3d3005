/*
 * Shows a bottom-sheet filter dialog whose content is one list driven by a BaseItemAdapter.
 * onCreate applies the bottom-sheet style, and onCreateDialog makes the sheet open expanded,
 * non-draggable and not closable by tapping outside. onCreateView inflates the binding, then
 * onViewCreated wires the close button and installs the adapter returned by createAdapter.
 * Subclasses supply their list by overriding createAdapter. mDataBind is usable only after
 * onCreateView, and adapter only after onViewCreated.
 */
package com.rentetia.baselibrary.weight.filter

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentetia.baselibrary.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.DialogFilterBinding
import unnamed.ScreenUtils
import unnamed.clickWithTrigger

/**
 * <b>功能描述：</b>通用筛选弹框<br>
 */
open class BaseFilterDialogFragment : BottomSheetDialogFragment() {

    /**
     * Read only as a flag: any nonzero value makes onViewCreated set the root height to 85% of the
     * screen height, and the number itself is never used, so it must be set before the view is
     * created.
     */
    var fullHeight = 0

    lateinit var mDataBind: DialogFilterBinding

    lateinit var adapter: BaseItemAdapter

    open fun createAdapter(): BaseItemAdapter = BaseItemAdapter(arrayListOf())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        (dialog as? BottomSheetDialog)?.run {
            behavior.isDraggable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // A peek height of 0 with the state forced to expanded leaves the sheet no collapsed
            // resting height, and with dragging off it stays fully open until dismissed.
            behavior.peekHeight = 0
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDataBind = DialogFilterBinding.inflate(inflater)
        return mDataBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 弹框高度设为屏幕高度的 85%
        if (fullHeight != 0) {
            (mDataBind.root as ViewGroup).layoutParams.height = (ScreenUtils.getScreenHeight() * 0.85).toInt()
        }
        mDataBind.closeButton.clickWithTrigger {
            dismiss()
        }
        mDataBind.filterList.layoutManager = LinearLayoutManager(requireContext())
        // adapter is assigned only here, so reading this lateinit field before onViewCreated
        // throws UninitializedPropertyAccessException.
        adapter = createAdapter()
        mDataBind.filterList.adapter = adapter
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        mDataBind.root.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
