/*
 * Shows the search activity's clear button only while the field has text, and keeps the activity's
 * stored keyword at most 30 characters long.
 */
package com.rentetia.sdprinter.module.circle.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

class SearchTextWatcher constructor(private val activity: CircleSearchActivity) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val inputText = s.toString()
        val empty = TextUtils.isEmpty(inputText)
        activity.getClearTextIv().visibility = if (empty) View.GONE else View.VISIBLE
        // Input longer than 30 characters is reverted to the last accepted keyword
        if (inputText.length > 30) {
            // setText calls this method again with the stored keyword, which is 30 characters or
            // fewer, so it takes the else branch and stops. Typing a 31st character restores the
            // earlier text.
            activity.getSearchKeywordText().setText(activity.getKeyword)
        } else {
            activity.setKeyword(inputText)
        }
    }
}
