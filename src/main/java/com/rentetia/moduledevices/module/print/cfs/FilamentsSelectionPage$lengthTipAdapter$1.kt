/*
 * Fills each row's desc text with the list's string, using the row layout whose id the adapter is
 * given.
 */
package com.rentetia.moduledevices.module.print.cfs

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.moduledevices.R

class LengthTipAdapter(layoutId: Int, data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        // Null items leave the row's text unchanged.
        if (item == null) {
            return
        }
        holder.setText(R.id.desc,item)
    }
}
