/*
 * Shows the feedback screen as a bottom sheet that opens fully expanded and cannot be dragged,
 * cancelled or dismissed by tapping outside; the close icon dismisses it. The view comes from a
 * binding inflated in onCreateView. onViewCreated then sizes the sheet to 85% of the screen height
 * and hands this fragment's arguments to the FeedbackFragment held in its container.
 */
package com.rentetia.moduleaide.module.feedback

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentetia.baselibrary.R
import com.didi.drouter.annotation.Router
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import unnamed.FeedbackDialogBinding
import unnamed.ScreenUtils
import unnamed.clickWithTrigger

/**
 * 弹窗提交反馈
 */
@Router(path = "/aide/feedbackDialog")
class FeedbackDialogFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var mDataBind: FeedbackDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //设置屏幕外不可点击
        isCancelable = false
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)

        // The behavior is null when the base dialog is not a BottomSheetDialog, and every setting
        // below is then skipped.
        val mBehavior = (dialog as? BottomSheetDialog)?.behavior
        //禁止下拉
        mBehavior?.isDraggable = false
        //全屏展开
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        //防止被遮挡
        mBehavior?.peekHeight = 0
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mDataBind = FeedbackDialogBinding.inflate(inflater)
        return mDataBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mDataBind.root as ViewGroup).layoutParams.height = (ScreenUtils.getScreenHeight() * 0.85).toInt()
        mDataBind.closeIv.clickWithTrigger {
            dismiss()
        }
        //将argument传递进mFragment
       mDataBind.fragmentContainer.getFragment<FeedbackFragment>().arguments = arguments
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        mDataBind.root.visibility = View.VISIBLE
    }
}
