package unnamed

import android.content.Context
import android.content.DialogInterface
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.moduledevices.R

/**
 * The explanation of one printer control, opened from the description icon of its row on the
 * other-controls page (the slider fans): the row's name as title and what that fan cools.
 */
class ParamDialog(private val context: Context) {

    private var item: CommonItemBean? = null
    private var dialog: MessageDialog2? = null

    fun bindItem(item: CommonItemBean) {
        this.item = item
    }

    fun show() {
        val bound = item ?: return
        val tip = when (bound.type) {
            FDMParamsIndex.ModelFan.value -> R.string.m_devices_fan_model_tip
            FDMParamsIndex.AuxiliaryFan.value -> R.string.m_devices_fan_auxiliary_tip
            FDMParamsIndex.CaseFan.value -> R.string.m_devices_fan_case_tip
            else -> return
        }
        dismiss()
        dialog = MessageDialog2(context, context.getString(tip), bound.name, leftText = null,
            rightClickListener = DialogInterface.OnClickListener { d, _ -> d.dismiss() }).apply { show() }
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
