/*
 * Binds each LocationInfoBean to a row that shows its name, its distance and a selection marker.
 * Where the keyword occurs in the name, its first case-insensitive match is colored. Callers
 * change selectedPosition and keyword, and convert reads both each time a row is bound.
 */
package com.rentetia.location

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.location.base.model.LocationInfoBean
import com.rentetia.ui.R.color

/**
 * @ClassName LocationAdapter
 * @Description 定位信息适配器
 */
class LocationAdapter(list: MutableList<LocationInfoBean>) :
    BaseQuickAdapter<LocationInfoBean, BaseViewHolder>(
        R.layout.m_location_item_location_info_layout,
        list
    ) {

    /**
     * Data index of the selected row, counted without header views; it starts at the first item.
     */
    var selectedPosition = 0

    var keyword=""

    override fun convert(helper: BaseViewHolder, item: LocationInfoBean) {
        // adapterPosition counts headers, so headerLayoutCount is subtracted; with one header,
        // adapter position 3 matches selectedPosition 2.
        if (selectedPosition == helper.adapterPosition - headerLayoutCount) {
            helper.setGone(R.id.selectIv, true)
        } else {
            helper.setGone(R.id.selectIv, false)
        }
        helper.setText(R.id.locationNameTv, item.poiName)
        // The search starts at index 0 and ignores case, so only the first match is colored.
        helper.getView<AppCompatTextView>(R.id.locationNameTv)?.run {

            // 查找到文本的起始位置
            val startPos = item.poiName.indexOf(keyword, 0, true)
            // 未找到
            if (startPos == -1) {
                this.text = item.poiName
                return@run
            }
            // 关键字为空
            if (keyword.isEmpty()) {
                this.text = item.poiName
                return@run
            }
            // The span runs from startPos to startPos plus the keyword length; for the name
            // "Central Park" and the keyword "park", that is 8 to 12.
            val colorSpan = SpannableString(item.poiName)
            // 找到的设置字体颜色
            colorSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(this.context, color.c00C651)), startPos, startPos + keyword.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            this.text = colorSpan
        }
        // A non-empty distance gets an "m" suffix; an empty one leaves the field blank.
        helper.setText(
            R.id.distanceTv,
            if (item.distance.isNotEmpty()) "${item.distance}m" else ""
        )
        // Registers the row layout as a child click target, so taps reach the adapter's child
        // click listener.
        helper.addOnClickListener(R.id.locationItemLayout)
    }
}
