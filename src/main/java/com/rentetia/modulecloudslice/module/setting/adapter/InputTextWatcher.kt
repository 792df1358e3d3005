package com.rentetia.modulecloudslice.module.setting.adapter

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.cloudslice.model.bean.ParamsRangeBean
import com.rentetia.modulecloudslice.model.bean.ParamsUiBean

/**
 * Caps a typed FDM value at the range maximum and writes accepted text back through dataHelper,
 * refreshing the row's reset icon when the stored value changed.
 */
class InputTextWatcher(
    private val bean: ParamsRangeBean,
    private val adapter: SliceParamsAdapter,
    private val text: AppCompatEditText?,
    private val paramsUiBean: ParamsUiBean,
    private val resetIv: AppCompatImageView?,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        val max = bean.getMaxValue(0f)
        if ((s.toString().trim().toFloatOrNull() ?: 0f) > max) {
            // Setting the capped text calls afterTextChanged again with a value inside the range.
            adapter.setEditTextValue(text, paramsUiBean.key, max.toString())
            return
        }
        // autoSet: the text was set from the stored value, so nothing is written back.
        if (paramsUiBean.autoSet) {
            paramsUiBean.autoSet = false
            return
        }
        if (adapter.dataHelper.setFdmNumber(paramsUiBean.key, text?.text.toString())) {
            adapter.updateResetIcon(resetIv, paramsUiBean.key, paramsUiBean.str)
        }
    }
}
