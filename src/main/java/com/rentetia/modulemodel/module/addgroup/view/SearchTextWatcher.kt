/*
 * After each edit, the clear icon is shown whenever the text is non-empty. Non-blank text swaps to
 * the search list and refilters through the dialog. Blank text restores the tree list, and a null
 * Editable leaves the lists unchanged.
 */
package com.rentetia.modulemodel.module.addgroup.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import unnamed.ModelDialogCategorySwitchBinding

class SearchTextWatcher(val binding: ModelDialogCategorySwitchBinding,val dialog: CategorySwitchDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        binding.clearIv.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.GONE
        s?.let { text ->
            if (!text.isBlank()) {
                binding.recyclerView.visibility = View.GONE
                binding.recyclerViewSearch.visibility = View.VISIBLE
                dialog.filterCategories(text.toString())
            }else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.recyclerViewSearch.visibility = View.GONE
            }
        }
    }
}
