/*
 * Binds each print record into a pick-list row with thumbnail, checkbox, device name and custom
 * tag, model name, TF label and a start–end print time. Every row reads the adapter fields
 * selectedId and filterType while binding, so changing them only shows after the list is
 * refreshed. The convert method fills everything except the time line, which it hands to
 * bindPrintTime last.
 */
package com.rentetia.modulecloudslice.module.printlist.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import unnamed.ImageLoadConfig
import unnamed.TimeUtils

/**
 * 打印记录选择列表
 */
class PrintRecordPickListAdapter(list: List<PrintRecordListBean>) :
    BaseQuickAdapter<PrintRecordListBean, BaseViewHolder>(R.layout.m_cs_item_print_log_pick, list) {

    /**
     * Id of the record already chosen; its row gets a disabled checkbox and a true flag for
     * unableBgView.
     */
    var selectedId: String? = null
    /**
     * 0 lets every type be checked; any other value enables only records whose type equals it.
     */
    var filterType: Int = 0

    override fun convert(helper: BaseViewHolder, item: PrintRecordListBean?) {

        // This dp_8 dimension is passed to showRound along with RoundType.ALL.
        val imageSize = helper.itemView.context.resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_8)

        val pModelIv = helper.getView<QMUIRadiusImageView2>(R.id.pModelIv)
        pModelIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageLoadConfig.imageSize)

        // A blank thumbnailUrl falls back to the gcode thumbnail, so either source can supply the
        // cover.
        val thumbnail = item?.thumbnailUrl?.takeIf { it.isNotBlank() } ?: item?.gcodeInfo?.thumbnail
        if (!thumbnail.isNullOrBlank()) {
            // The last drawable differs for TF card records, so a failed load shows a print cover
            // rather than the upload default.
            ImageLoader.showRound(
                thumbnail, pModelIv, imageSize, RoundType.ALL,
                com.rentetia.baselibrary.R.drawable.bg_model_default,
                if (item?.tfCard == true) com.rentetia.baselibrary.R.drawable.m_cs_print_cover_default else com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default
            )
        } else {
            // Without any thumbnail the image is set directly, skipping ImageLoader.
            pModelIv.setImageResource(com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default)
        }

        val itemPrintCb = helper.getView<AppCompatImageView?>(R.id.itemPrintCb)
        itemPrintCb?.apply {
            setImageResource(com.rentetia.ui.R.drawable.bg_check_box)
            isSelected = item?.isSelect ?: false
            // Example: with filterType 2, an item of type 3 is disabled, and so is the selectedId
            // row whatever its type.
            isEnabled = selectedId != item?.id && (filterType == 0 || filterType == item?.type)
        }
        helper.setGone(R.id.unableBgView, selectedId == item?.id)

        // 设备的名称
        var name = ""
        // 自定义
        var custom = false
        // For TF card records, extraInfo.printerName wins over printer.name, and the custom tag is
        // always passed false.
        if (item?.tfCard == true) {
            val device = item.extraInfo?.printerName ?: item.printer?.name
            helper.setText(R.id.pDevicesNameTv, device)
            helper.setGone(R.id.pModelTypeIv, true)
            helper.setGone(R.id.pDevicesNameTv, true)
            helper.setGone(R.id.pModelCustomTabTv, false)
        } else {
            // For other records, printer.name has priority over the gcode device name, and custom
            // is read from whichever source supplied the name.
            when {
                !item?.printer?.name.isNullOrEmpty() -> {
                    name = item?.printer?.name ?: ""
                    custom = item?.printer?.custom == true
                }
                !item?.gcodeInfo?.parameter?.device?.name.isNullOrEmpty() -> {
                    name = item?.gcodeInfo?.parameter?.device?.name ?: ""
                    custom = item?.gcodeInfo?.parameter?.device?.custom == true
                }
            }
            // If neither source gives a name, the name, type icon and custom tag all get false.
            if (name.isNotEmpty()) {
                helper.setText(R.id.pDevicesNameTv, name)
                helper.setGone(R.id.pModelTypeIv, true)
                helper.setGone(R.id.pModelCustomTabTv, custom)
                helper.setGone(R.id.pDevicesNameTv, true)
            } else {
                helper.setGone(R.id.pDevicesNameTv, false)
                helper.setGone(R.id.pModelTypeIv, false)
                helper.setGone(R.id.pModelCustomTabTv, false)
            }
        }

        if (item?.tfCard == true) {
            // A blank record name falls back to extraInfo.modelName for TF card records.
            helper.setText(R.id.pModelNameTv, item.name.takeIf { !it.isNullOrBlank() } ?: item.extraInfo?.modelName)
        } else {
            // Otherwise a blank name falls back to the gcode name, and then to an empty string.
            helper.setText(R.id.pModelNameTv, item?.name.takeIf { !it.isNullOrBlank() } ?: item?.gcodeInfo?.getName("")?.takeIf { it.isNotBlank() } ?: "")
        }


        // TF卡记录且非智能设备时显示TF标签
        if (item?.tfCard == true) {
            // The flag is true only for TF card records that are not smart devices.
            helper.setGone(R.id.m_cs_tv_tf, item.isSmart().not())
        } else {
            helper.setGone(R.id.m_cs_tv_tf, false)
        }
        bindPrintTime(helper, item)
    }

    private fun bindPrintTime(helper: BaseViewHolder, item: PrintRecordListBean?) {
        val timeStartAnEndIv = helper.getView<AppCompatImageView>(R.id.timeStartAnEndIv)
        val pStartTimeTv = helper.getView<AppCompatTextView>(R.id.pStartTimeTv)
        timeStartAnEndIv.setImageResource(com.rentetia.baselibrary.R.mipmap.m_cs_ic_print_time)

        // Times are in seconds, hence the multiplication by 1000; zero or missing gives a single
        // space, so a set start with end 0 shows "<start> -  ".
        val startTime = if ((item?.printStartTime ?: 0L) > 0) TimeUtils.formatDate((item?.printStartTime ?: 0L) * 1000, "yyyy.MM.dd HH:mm") else " "
        val endTime = if ((item?.printEndTime ?: 0L) > 0) TimeUtils.formatDate((item?.printEndTime ?: 0L) * 1000, "yyyy.MM.dd HH:mm") else " "
        pStartTimeTv.text = String.format("%s - %s", startTime, endTime)

    }

}
