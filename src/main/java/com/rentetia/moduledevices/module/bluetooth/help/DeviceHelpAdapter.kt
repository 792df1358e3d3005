/*
 * Adapter that shows each help tip string from the list in the row's tipTv text view.
 */
package com.rentetia.moduledevices.module.bluetooth.help

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.moduledevices.R

class DeviceHelpAdapter(
    val layoutId: Int,
    datas : List<String>
) : BaseQuickAdapter<String, BaseViewHolder>(layoutId, datas) {
    companion object {
    }
    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item is passed straight to setText.
        helper.setText(R.id.tipTv,item)
    }
}
