package com.rentetia.modulecloudslice.module.setting.profile

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Caps a profile name at 50 characters; a longer paste keeps the first 50. setText runs this
 * watcher again, but that pass is within the limit, so it does not loop.
 */
class NameLimitWatcher(private val et: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        if (text.length > 50) {
            et.setText(text.substring(0, 50))
            et.setSelection(et.text?.length ?: 0)
        }
    }
}
