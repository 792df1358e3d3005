/*
 * Binds device type entries to swipeable list rows showing name, dimensions and thumbnail. For
 * each row, convert sets the margins, text and image, registers the row's button click targets,
 * and hands the row view with its adapter position to swipeItemManager. getSwipeLayoutResourceId
 * names the child view that acts as the swipe container, and formatSize builds the dimensions
 * text.
 */
package com.rentetia.modulecloudslice.module.device.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.lib.swipelayout.SwipeLayout
import com.rentetia.lib.swipelayout.adapters.BaseQuickSwipeAdapter
import com.rentetia.modulecloudslice.R
import com.rentetia.ui.R.dimen

/**
 * 设备列表适配器
 */
class DeviceListAdapter(mData: MutableList<DeviceTypeInfoBean>) : BaseQuickSwipeAdapter<DeviceTypeInfoBean, BaseViewHolder>(R.layout.m_cs_item_device_type_info_new, mData) {
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.itemSwipe
    }

    override fun convert(helper: BaseViewHolder, item: DeviceTypeInfoBean) {
        //展示边距处理
        val margin = helper.itemView.context.resources.getDimensionPixelOffset(dimen.dp_10)
        // The cast requires the row's layout params to be MarginLayoutParams, or it throws
        // ClassCastException.
        val params: ViewGroup.MarginLayoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = margin
        params.rightMargin = margin
        // Only the first row gets a top margin, so rows are 10dp apart rather than 20dp.
        params.topMargin = if (helper.layoutPosition == 0) margin else 0
        params.bottomMargin = margin

        helper.setText(R.id.deviceNameTv, item.name)
        helper.getView<AppCompatTextView>(R.id.deviceNameTv).setOnClickListener(null)
        val mDeviceSizeTV = helper.getView<AppCompatTextView>(R.id.deviceSizeTv)
        mDeviceSizeTV.text = formatSize(item)
        // Both a null and an empty thumbnail fall back to the bundled m_cs_ic_jx image.
        if (item.thumbnail != null && item.thumbnail!!.isNotEmpty()) {
            ImageLoader.display(
                item.thumbnail,
                helper.getView(R.id.deviceLogoIv),
                R.mipmap.m_cs_ic_jx
            )
        } else {
            helper.getView<ImageView>(R.id.deviceLogoIv).setImageResource(R.mipmap.m_cs_ic_jx)
        }
        helper.getView<SwipeLayout>(R.id.itemSwipe).showMode = SwipeLayout.ShowMode.PullOut



        helper.addOnClickListener(R.id.swipeEditBtn);
        helper.addOnClickListener(R.id.swipeDelBtn);
        helper.addOnClickListener(R.id.mIvMore);
        // The row is bound under its adapter position, which must match the list order.
        swipeItemManager.bindSwipeLayout(helper.itemView, helper.adapterPosition)

    }

    /**
     * For sizes 200, 150 and 100 the result is "200 x 150 x 100mm"; a null bean gives an empty
     * string.
     */
    fun formatSize(gcode: DeviceTypeInfoBean?): String {
        var size = ""
        if (gcode != null) {
            size = String.format(
                "%s x %s x %smm",
                gcode.xSize,
                gcode.ySize,
                gcode.zSize
            )
        }
        return size
    }
}
