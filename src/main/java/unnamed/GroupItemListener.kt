package unnamed

import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.m.group.model.GroupInfoBean
import com.qmuiteam.qmui.widget.QMUILoadingView

/**
 * Taps on a group row: the row itself, and its join button with the spinner that replaces it
 * while the request runs.
 */
interface GroupItemListener {
    fun onItemClick(position: Int, groupInfoBean: GroupInfoBean)

    fun onJoinClick(position: Int, textView: AppCompatTextView, loadingView: QMUILoadingView)
}
