/*
 * Binds G-code record beans into rows of a picking list, showing a checkbox, a thumbnail or
 * default image, the slice device, the material, the model size, the creation time and a file
 * count. convert reads each bean together with the filter type set through setFilterType. The
 * filter only decides whether a row's checkbox is enabled and never removes rows, so a new value
 * reaches visible rows only after they are bound again.
 */
package com.rentetia.modulecloudslice.module.gcodefile

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.DeviceClassType
import com.rentetia.modulecloudslice.model.bean.GcodeRecordInfoBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import unnamed.ImageLoadConfig
import unnamed.TimeFormatUtils
import java.text.DecimalFormat

class GCodeRecordListAdapter(list: MutableList<GcodeRecordInfoBean>
) : BaseQuickAdapter<GcodeRecordInfoBean, BaseViewHolder>(
    R.layout.m_cs_item_pick_gcode_record, list
) {
    /**
     * Zero means no filter; any other value is compared with each record's type.
     */
    private var filterType = 0

    fun setFilterType(type: Int) {
        this.filterType = type
    }

    /**
     * Always two decimals, e.g. 12.5f gives "12.50"; DecimalFormat uses the default locale's
     * symbols, so the separator can differ.
     */
    private fun formatDimension(size: Float): String {
        val decimalFormat = DecimalFormat("0.00")
        return decimalFormat.format(size.toDouble())
    }

    override fun convert(helper: BaseViewHolder, item: GcodeRecordInfoBean?) {
        val context = helper.itemView.context
        val cb: AppCompatImageView? = helper.getView(R.id.itemPrintCb)
        if (null != cb) {
            cb.setImageResource(com.rentetia.ui.R.drawable.bg_check_box)
            // A null item, or one whose isSelect is not true, shows unchecked.
            cb.isSelected = item?.isSelect == true
            // Only records of the filtered type can be picked; 0 means no filter
            cb.isEnabled = filterType == 0 || item != null && filterType == item.type
        }
        val imageSize = context.resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_8)
        val previewIv: QMUIRadiusImageView2 = helper.getView(R.id.itemGCodeModelIv)
        // A null or empty thumbnail shows the default upload image and loads nothing.
        val sourceIv = !TextUtils.isEmpty(item?.thumbnail)
        if (sourceIv) {
            // The size tag is set on the view before showRound is called, so it is in place when
            // the load starts.
            previewIv.setTag(
                com.rentetia.imagego.core.R.id.load_image_size,
                ImageLoadConfig.loadImageSize()
            )
            ImageLoader.showRound(
                item?.thumbnail,
                previewIv,
                imageSize,
                RoundType.ALL,
                com.rentetia.cloudslice.R.mipmap.e_cs_ic_placeholder_184x184
            )
        } else {
            previewIv.setImageResource(com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default)
        }
        // A missing or empty device name hides the device icon, the name and the custom tag
        // together.
        if (TextUtils.isEmpty(item?.sliceDevice?.name)) {
            helper.setGone(R.id.itemDeviceTypeIv, false)
            helper.setGone(R.id.itemGCodeDevicesNameTv, false)
            helper.setGone(R.id.itemGCodeCustomTabTv, false)
        } else {
            helper.setGone(R.id.itemDeviceTypeIv, true)
            helper.setGone(R.id.itemGCodeDevicesNameTv, true)
            helper.setText(R.id.itemGCodeDevicesNameTv, item?.sliceDevice?.name)
            // The custom tag is shown only when the device's custom flag is true.
            helper.setGone(
                R.id.itemGCodeCustomTabTv, item?.sliceDevice?.custom == true
            )
        }
        helper.setText(R.id.itemGCodeNameTv, item?.name ?: "")
        // LCD records carry no material
        val noMaterial = item != null && item.type == DeviceClassType.CLASS_LCD.v
        if (noMaterial) {
            helper.setGone(R.id.itemGCodeMaterialTv, false)
            helper.setGone(R.id.itemGCodeMaterialIv, false)
            helper.setGone(R.id.itemGCodeMaterialCustomTv, false)
        } else {
            // The material name, its icon and the custom tag appear only for a non-empty name; the
            // tag also needs the material's custom flag.
            val gcodeMaterialName: CharSequence = item?.material?.name ?: ""
            helper.setGone(R.id.itemGCodeMaterialTv, gcodeMaterialName.isNotEmpty())
            helper.setGone(R.id.itemGCodeMaterialIv, gcodeMaterialName.isNotEmpty())
            helper.setGone(
                R.id.itemGCodeMaterialCustomTv,
                gcodeMaterialName.isNotEmpty() && item?.material?.custom == true
            )
            helper.setText(R.id.itemGCodeMaterialTv, gcodeMaterialName)
        }
        // Any zero dimension hides the size, e.g. x=10, y=0, z=5. A null item leaves gone false,
        // so the size views stay visible with the empty text from formatModelSize.
        val gone =
            item?.x == 0F || item?.y == 0F || item?.z == 0F
        helper.setText(R.id.itemModelSizeTv, formatModelSize(item))
        helper.setGone(R.id.itemModelSizeIv, !gone)
        helper.setGone(R.id.itemModelSizeTv, !gone)

        val avatarIv: AppCompatImageView = helper.getView(R.id.authorAvatarIv)
        avatarIv.setImageResource(com.rentetia.baselibrary.R.mipmap.m_cs_ic_print_time)
        // The time text, size and colour are written only for a non-null item and are reapplied on
        // every bind.
        if (item != null) {
            helper.getView<AppCompatTextView>(R.id.itemGCodeCreateTimeTv).apply {
                text = TimeFormatUtils.formatTime(context, item.createTime)
                textSize = 12f
                setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.dn_666666_999999))
            }
        }
        // The count layout is passed false while its text is still filled; a null fileCount is
        // written as "0".
        helper.setGone(R.id.gcodeCountLayout, false)
        helper.setText(R.id.gcodeCountTv, (item?.fileCount?:0).toString())
    }

    /**
     * Joins the three formatted dimensions, e.g. 10, 20.5 and 3 give "10.00x20.50x3.00mm"; a null
     * record gives an empty string.
     */
    fun formatModelSize(gcode: GcodeRecordInfoBean?): String {
        return if (gcode != null) String.format(
            "%sx%sx%smm", formatDimension(gcode.x),
            formatDimension(gcode.y), formatDimension(gcode.z)
        ) else ""
    }
}
