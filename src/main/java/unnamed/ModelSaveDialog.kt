package unnamed

import android.content.Context
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.rentetia.imagemodel.R

/**
 * Names the uploaded photo-modelling task and asks whether the user is willing to have the model
 * made by others (1) or not (0); saving hands both to the save listener.
 */
class ModelSaveDialog(private val context: Context) {
    private var saveListener: ((String, Int) -> Unit)? = null
    private var name: String = ""

    fun setOnSaveListener(listener: (name: String, outSourceWillingness: Int) -> Unit) {
        saveListener = listener
    }

    fun setName(name: String) {
        this.name = name
    }

    fun show() {
        val nameEdit = EditText(context).apply {
            setText(name)
            setHint(R.string.m_imagemodel_save_name_hint)
        }
        val outsource = CheckBox(context).apply { setText(R.string.m_imagemodel_save_outsource) }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameEdit)
            addView(outsource)
        }
        AlertDialog.Builder(context)
            .setView(content)
            .setCancelable(false)
            .setPositiveButton(R.string.m_imagemodel_save) { d, _ ->
                d.dismiss()
                saveListener?.invoke(nameEdit.text.toString().trim(), if (outsource.isChecked) 1 else 0)
            }
            .show()
    }
}
