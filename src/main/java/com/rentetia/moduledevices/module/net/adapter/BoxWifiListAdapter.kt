/*
 * Binds a mixed Wi-Fi list for a box, made of section-title rows and network rows, each chosen by
 * its view type. Type 1 rows show one of two heading strings. Types 2 and 3 share one layout and
 * differ only in the icon at the end of the SSID text. Every network row sends taps on its SSID
 * view to the item-child click listener that the host sets.
 */
package com.rentetia.moduledevices.module.net.adapter

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import com.rentetia.moduledevices.model.bean.WifiTitleBean

class BoxWifiListAdapter(list: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    /**
     * Holds the same list reference that is passed to the base adapter.
     */
    val wifiItems = list

    init {
        addItemType(1, R.layout.m_devices_item_wifi_setting_title)
        addItemType(2, R.layout.m_devices_item_wifi_setting_layout)
        addItemType(3, R.layout.m_devices_item_wifi_setting_layout)
        addItemType(4, R.layout.m_devices_item_wifi_setting_title_tip)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            1 -> {
                // A title of exactly "1" picks the current-Wi-Fi heading. Any other value,
                // including null, picks the other-Wi-Fi heading.
                val holder = if (TextUtils.equals((item as WifiTitleBean).title, "1")) {
                    R.string.m_devices_text_box_current_wifi
                } else {
                    R.string.m_devices_text_box_other_wifi
                }
                helper.setText(R.id.titleTv, holder)
            }

            2 -> {
                val wifiNameTV = helper.getView<AppCompatTextView>(R.id.wifiNameTv) as AppCompatTextView?
                wifiNameTV?.let {
                    val drawable = ContextCompat.getDrawable(
                        wifiNameTV.context,
                        com.rentetia.ui.R.drawable.ic_arrow_right_grey
                    )
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first. Without bounds the icon would be drawn at zero
                    // size.
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    wifiNameTV.setCompoundDrawables(null, null, drawable, null)
                    wifiNameTV.text = (item as WifiCardInfoBean).ssid
                }

                // The divider flag is true for every row except the one whose adapter position
                // equals the last index of mData.
                helper.setGone(R.id.lineView, helper.adapterPosition != mData.size - 1)
                helper.addOnClickListener(R.id.wifiNameTv)
            }

            3 -> {
                val wifiNameTV = helper.getView<AppCompatTextView>(R.id.wifiNameTv) as AppCompatTextView?
                wifiNameTV?.let {
                    val drawable = ContextCompat.getDrawable(
                        wifiNameTV.context,
                        com.rentetia.ui.R.mipmap.icon_selected
                    )
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    wifiNameTV.setCompoundDrawables(null, null, drawable, null)
                    wifiNameTV.text = (item as WifiCardInfoBean).ssid
                }
                helper.setGone(R.id.lineView, helper.adapterPosition != mData.size - 1)
                helper.addOnClickListener(R.id.wifiNameTv)
            }

        }
    }
}
