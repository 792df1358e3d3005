/*
 * Watches one LCD parameter input and caps the typed number at the range maximum. It then writes
 * the field's text back through the adapter's dataHelper and calls notifyReset when that store
 * reports a change. SliceLcdParamsAdapter creates one per bind and raises paramsUiBean.autoSet
 * before restoring text itself, so the next callback skips the write.
 */
package com.rentetia.modulecloudslice.module.setting.adapter

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.bean.ParamsRangeBean
import com.rentetia.modulecloudslice.model.bean.ParamsLcdUiBean

class RangeTextWatcher(
    private val bean: ParamsRangeBean,
    private val key: ParamsLcdKey,
    private val adapter: SliceLcdParamsAdapter,
    private val text: AppCompatEditText?,
    private val paramsUiBean: ParamsLcdUiBean,
    private val notifyReset: () -> Unit,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        // Empty or non-numeric text counts as 0 for the comparison below.
        var newNum = s.toString().trim().toFloatOrNull() ?: 0f
        val bMax = bean.getMaxValue(0f)
        // For MIN_GRAY the cap is also held one below the stored MAX_GRAY, floored at 0. With
        // MAX_GRAY 200 and a range maximum of 255, the cap is 199.
        val newMin = if (key == ParamsLcdKey.MIN_GRAY) {
            val end = adapter.dataHelper.getLcdValue(ParamsLcdKey.MAX_GRAY).toFloatOrNull() ?: 0f
            bMax.coerceAtMost((end - 1).coerceAtLeast(0f))
        } else {
            bMax
        }
        if (newNum > newMin) {
            // Rewriting the text re-enters this watcher with the capped value, which no longer
            // exceeds the cap.
            adapter.applyEditValue(text, key.type, newMin.toString())
        }

        // autoSet 防循环：设值时只更新 UI，不触发数据回写与 notifyReset
        if (paramsUiBean.autoSet) {
            paramsUiBean.autoSet = false
            return
        }

        // Reads the view's current text rather than s, so a value that was just capped is the one
        // stored.
        val ret = adapter.dataHelper.setLcdNumber(key, text?.text.toString())
        if (ret) notifyReset()
    }
}
