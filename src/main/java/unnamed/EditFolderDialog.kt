package unnamed

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import com.rentetia.modulemodel.R

/**
 * 创建/编辑收藏夹的弹窗：名称输入、公开开关、确定按钮
 */
class EditFolderDialog(context: Context) : Dialog(context) {

    private val nameInput = EditText(context).apply { setSingleLine(true) }
    private val publicCheck = CheckBox(context).apply { setText(R.string.m_model_folder_public_btn) }
    private val confirmButton = Button(context).apply { setText(android.R.string.ok) }
    private var onConfirm: ((name: String, isPrivacy: Boolean) -> Unit)? = null

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameInput)
            addView(publicCheck)
            addView(confirmButton)
        })
        confirmButton.setOnClickListener {
            // An empty name falls back to the default new-folder text.
            val name = nameInput.text.toString().trim().ifEmpty { context.getString(R.string.m_model_model_new_folder) }
            // The helper passes this flag on as the folder's public setting.
            onConfirm?.invoke(name, publicCheck.isChecked)
        }
    }

    /**
     * @param isCreate 为 true 时是新建，名称为空
     * @param isPublic 文件夹当前是否公开，null 按公开处理
     */
    fun setup(isCreate: Boolean, name: String?, isPublic: Boolean?) {
        nameInput.setText(if (isCreate) "" else name.orEmpty())
        publicCheck.isChecked = isPublic != false
    }

    fun setOnConfirm(listener: ((name: String, isPrivacy: Boolean) -> Unit)?) {
        onConfirm = listener
    }
}
