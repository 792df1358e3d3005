/*
 * Draws the Bluetooth device rows. Each row gets a fixed icon, the device name and an optional ID
 * line. The row at selectedPosition is highlighted with a check image and an outlined background.
 * Every other row gets a plain white rounded background.
 */
package com.rentetia.moduledevices.module.bluetooth.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import unnamed.DensityUtils2
import com.rentetia.ui.R as UiR

class BlueListAdapter(list: List<BlueDeviceInfo>) :
    BaseQuickAdapter<BlueDeviceInfo, BaseViewHolder>(R.layout.m_devices_blue_list_item_fragment, list) {

    /** 当前选中项的位置。 */
    var selectedPosition = 0

    /** 图标资源列表。 */
    private val iconResIds = intArrayOf(
        R.mipmap.m_devices_ic_bluetooth_1,
        R.mipmap.m_devices_ic_bluetooth_2,
        R.mipmap.m_devices_ic_bluetooth_3
    )
    private val cornerRadiusPx = DensityUtils2.dp2px(10f)

    override fun convert(helper: BaseViewHolder, item: BlueDeviceInfo?) {
        if (item == null) return

        // 1. 图标
        helper.setImageResource(R.id.iconIv, iconResIds[0])
        // 2. 名称
        helper.setText(R.id.name, item.name)

        // 3. ID（mRealInfo 非空时显示）
        if (item.mRealInfo != null) {
            // The ID shown comes from mRealInfo's deviceName, not from the row's own name.
            helper.setText(R.id.idTv, "ID: ${item.mRealInfo?.deviceName}")
            // In this helper the boolean means visible, so true keeps the ID line shown. The else
            // branch hides it when there is no mRealInfo.
            helper.setGone(R.id.idTv, true)

        } else {
            helper.setGone(R.id.idTv, false)

        }

        // 4. 选中状态
        if (helper.adapterPosition == selectedPosition) {
            val bgView = helper.getView<AppCompatImageView>(R.id.selectIv)
            bgView.visibility = View.VISIBLE
            helper.getView<QMUIFrameLayout>(R.id.itemLayout).setBackgroundResource(R.drawable.m_devices_bg_line_primary_color)
        } else {
            helper.getView<AppCompatImageView>(R.id.selectIv).visibility = View.GONE
            helper.getView<QMUIFrameLayout>(R.id.itemLayout).setBackgroundResource(UiR.drawable.bg_radius10_all_white)

        }

        // Registers the whole row as a child click target, so taps reach the adapter's child-click
        // listener with this position.
        helper.addOnClickListener(R.id.itemLayout)// 整行单击
    }
}
