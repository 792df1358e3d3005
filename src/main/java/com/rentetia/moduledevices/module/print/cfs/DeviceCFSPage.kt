package com.rentetia.moduledevices.module.print.cfs

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.moduledevices.R

class LengthTipAdapter(
    layout: Int, dataList: ArrayList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(layout, dataList) {
    /**
     * A null item leaves the text from the recycled row unchanged.
     */
    override fun convert(holder: BaseViewHolder, item: String?) {
        item?.let {
            holder.setText(R.id.desc, it)
        }
    }
}

/**
 * Only the selected tab is bold. No custom typeface is given.
 */
class TabTypefaceStyle : QMUISmoothTagSegment.TypefaceProvider {
    override fun isNormalTabBold(): Boolean {
        return false
    }

    override fun isSelectedTabBold(): Boolean {
        return true
    }

    override fun getTypeface(): Typeface? {
        return null
    }
}
