/*
 * Handles the user confirming the join dialog by disabling the join button, replacing its text
 * with a spinning loading view, and asking the fragment's presenter to join the group.
 */
package com.rentetia.m.group.module.grouplist

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.m.group.model.GroupInfoBean
import com.qmuiteam.qmui.widget.QMUILoadingView
import unnamed.GroupExitDialogHelper

class GroupJoinCallback(
    private val textView: AppCompatTextView,
    private val loadingView: QMUILoadingView,
    private val fragment: GroupHotListFragment,
    private val bean: GroupInfoBean
): GroupExitDialogHelper.ConfirmListener {
    override fun onConfirm() {
        // Disabled so the button cannot be tapped again while the join request runs.
        textView.isEnabled = false
        textView.text = ""
        loadingView.visibility = View.VISIBLE
        loadingView.start()
        fragment.presenter.joinGroup(bean)
    }

}
