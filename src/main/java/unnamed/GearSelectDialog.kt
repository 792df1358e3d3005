/*
 * Shows a single-choice dialog of the two gear titles and hands the tapped index to the caller's
 * listener.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.rentetia.imagemodel.R

/** Picks the shooting gear: 0 the big one (24 shots), 1 the small one (12 shots). */
class GearSelectDialog(private val context: Context) {

    fun showSelect(totalCount: Int, listener: DialogInterface.OnClickListener) {
        val items = arrayOf(
            context.getString(R.string.m_imagemodel_filter_big_title_tip),
            context.getString(R.string.m_imagemodel_filter_small_title_tip)
        )
        // Only totalCount 24 preselects item 0; any other, such as 12, preselects item 1. Tapping
        // does not dismiss the dialog; the listener must.
        AlertDialog.Builder(context)
            .setSingleChoiceItems(items, if (totalCount == 24) 0 else 1, listener)
            .show()
    }
}
