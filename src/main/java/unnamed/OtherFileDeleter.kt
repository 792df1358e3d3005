/*
 * Runs a two-step flow for deleting a model's other file: a one-item list dialog offers delete,
 * then a confirmation dialog that cannot be cancelled by back press or outside touch. Callers set
 * the callback properties before calling showDeleteDialog, since every outcome is reported only
 * through them. When the file is the last one, confirming invokes delGroup instead of deleting the
 * file. Otherwise the deletion runs on the IO dispatcher in the lifecycle's coroutine scope, and
 * loading state, errors and success are reported back on the main thread.
 */
package unnamed

import unnamed.MessageDialog2 as CommonDialog
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelOtherFileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.libnet.R as NetR
import io.reactivex.disposables.CompositeDisposable

class OtherFileDeleter(
    private val context: Context,
    private val lifecycle: Lifecycle
) {
    var delOther:((ModelOtherFileInfo)-> Unit)?=null
    var delGroup:(()->Unit)?=null
    var showLoading:((Boolean)->Unit)?=null
    /**
     * Takes Any because it receives either the server's message string or a string resource id.
     */
    var toast:((Any)->Unit)?=null
    /**
     * Built on first deletion only, with its own CompositeDisposable.
     */
    private val model: GroupModelRepository by lazy { GroupModelRepository(CompositeDisposable()) }

    fun showDeleteDialog(isLastFile: Boolean, item: ModelOtherFileInfo) {
        val itemList = arrayListOf(
            LibDialogCommonItemBean(3, 0, context.getString(BaseR.string.text_del))
        )
        // The tapped position is ignored because the list only ever holds the delete item.
        ListDialog(context).showItems(itemList) { dialog, _ ->
            dialog.dismiss()
            showConfirmDialog(isLastFile, item)
        }
    }

    private fun showConfirmDialog(isLastFile: Boolean, item: ModelOtherFileInfo) {
        val hintToDel = if (isLastFile) {
            buildLastFileText()
        } else {
            context.getString(R.string.m_model_other_to_del_hint)
        }
        val delString = if (isLastFile) null else context.getString(BaseR.string.text_del)
        val commonDialog = CommonDialog(
            context,
            hintToDel,
            delString,
            rightClickListener = { dialog, _ ->
            dialog.dismiss()
            if (isLastFile) {
                // For the last file, deletion is handed to the caller as a group deletion, and
                // deleteOther is never reached.
                delGroup?.invoke()
            } else {
                deleteOther(item)
            }
        })
        if (isLastFile) {
            commonDialog.setIconResource(BaseR.mipmap.m_devices_dialog_wifi_hint)
        }
        commonDialog.setCancelable(false)
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.show()
    }

    private fun buildLastFileText(): CharSequence {
        val deletePart = context.getString(R.string.m_model_info_last_del_1)
        val fullText = context.getString(R.string.m_model_info_last_del)
        val styledString = SpannableString(fullText)
        // Gives -1 when the full text does not contain the delete phrase, and the message is then
        // shown without the red highlight.
        val startIndex = styledString.indexOf(deletePart)
        if (startIndex != -1) {
            styledString.setSpan(
                ForegroundColorSpan(Color.parseColor("#F7190D")),
                startIndex,
                startIndex + deletePart.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return styledString
    }

    private fun deleteOther(other: ModelOtherFileInfo) {
        showLoading?.invoke(true)
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val result = model.addModelFileResult(other, other.modelId)
            withContext(Dispatchers.Main) {
                showLoading?.invoke(false)
                // A null result and a nonzero code are both treated as failure; the loading
                // indicator is hidden first in either case.
                if (result == null || result.code != 0) {
                    // Falls back to the generic network error text when the server sent no message
                    toast?.invoke(result?.msg?.takeIf { it.isNotBlank() } ?: NetR.string.error_text_http)
                } else {
                    // On success the deleted item is passed back so the caller can update its own
                    // state.
                    delOther?.invoke(other)
                }
            }

        }
    }
}
