/*
 * Binds each GcodeSimpleBean to one row of a list of G-code files on a cloud slicing page, through
 * the BaseQuickAdapter convert callback. Each bind first reads the edit state from the
 * ModelEditController and uses it to set margins, the selection checkbox and grey or primary icons
 * and colours. It then fills the thumbnail, device name, title, size, creation time and badges
 * from the item. Finally, the constructor's pageType decides which rows and buttons appear, and
 * clicks on several child views are registered for the adapter's child-click handling.
 */
package com.rentetia.modulecloudslice.module.gocde.upload.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import unnamed.AppConfig2
import unnamed.DensityUtils
import unnamed.FormatUtils
import unnamed.ImageLoadConfig
import unnamed.ModelEditController
import unnamed.PageTypeChecks
import unnamed.ScreenUtils
import unnamed.TimeFormatUtils
import java.text.DecimalFormat

/**
 * 云切片页面 选择或者上传的GCode列表
 */
class GCodeUploadListAdapter(
    private val layoutResId: Int,
    datas: List<GcodeSimpleBean>,
    private val pageType: Int,
    private val editHelper: ModelEditController
) : BaseQuickAdapter<GcodeSimpleBean, BaseViewHolder>(layoutResId, datas) {

    /**
     * The list passed to the constructor, kept so convert can tell whether a row is the last one.
     */
    val dataList: List<GcodeSimpleBean> = datas
    /**
     * Null items are skipped, so a row bound with null keeps whatever the previous bind left in
     * its views.
     */
    override fun convert(helper: BaseViewHolder, item: GcodeSimpleBean?) {
        if (item == null) {
            return
        }
        val editState: Boolean = this.editHelper.getEditState()
        val context: Context = helper.itemView.context
        val dp10: Int = context.resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_10)
        val checkLayoutParams: ViewGroup.LayoutParams = helper.itemView.layoutParams
        val marginLayoutParams: ViewGroup.MarginLayoutParams = checkLayoutParams as ViewGroup.MarginLayoutParams
        // The first row gets half the normal top gap and all other rows get a full dp_10, so the
        // space between rows is not doubled at the top of the list.
        marginLayoutParams.topMargin = if (helper.bindingAdapterPosition == 0) dp10 / 2 else dp10
        // Only the last row gets a bottom margin. In edit state it is an extra 58dp plus dp_10,
        // which leaves room below the list. The check uses dataList's size from construction.
        marginLayoutParams.bottomMargin = if (helper.layoutPosition >= this.dataList.size - 1) {
            if (editState) {
                DensityUtils.dp2px(58.0f) + dp10
            } else {
                dp10
            }
        } else {
            0
        }
        // In edit state the row loses its side margins so it spans the full width.
        marginLayoutParams.leftMargin = if (editState) 0 else dp10
        marginLayoutParams.rightMargin = if (editState) 0 else dp10
        val cutEditView: ConstraintLayout = helper.getView(R.id.itemGCodeCl)
        val checkLayoutParams2: ViewGroup.LayoutParams = cutEditView.layoutParams
        // The card width is fixed at screen width minus 20dp in both states, so it does not
        // stretch when the side margins change.
        checkLayoutParams2.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(20.0f)
        cutEditView.setLayoutParams(checkLayoutParams2)
        helper.setGone(R.id.viewBottomCb, !editState)
        val bottomCb: AppCompatCheckBox? = helper.getView(R.id.viewBottomCb)
        // The explicit visibility set here is what the checkbox ends with. It shows the item's
        // isSelect only while editing.
        if (bottomCb != null) {
            if (editState) {
                bottomCb.visibility = View.VISIBLE
                bottomCb.isChecked = item.isSelect
            } else {
                bottomCb.visibility = View.GONE
            }
        }
        // In edit state the print and preview icons and labels switch to grey variants.
        helper.setImageResource(
            R.id.itemGCodeStateIv,
            if (editState) {
                R.mipmap.m_cs_icon_gcode_print_gary
            } else {
                com.rentetia.baselibrary.R.mipmap.m_cs_icon_gcode_print
            }
        )
        helper.setTextColor(
            R.id.itemGCodeStateTv,
            ContextCompat.getColor(
                context,
                if (editState) {
                    com.rentetia.ui.R.color.cCCCCCC
                } else {
                    com.rentetia.ui.R.color.dn_btn_primary_color
                }
            )
        )
        helper.setImageResource(
            R.id.preIv,
            if (editState) {
                R.mipmap.m_cs_pre_gray
            } else {
                R.mipmap.m_cs_gcode_pre
            }
        )
        helper.setTextColor(
            R.id.preTv,
            ContextCompat.getColor(
                context,
                if (editState) {
                    com.rentetia.ui.R.color.cCCCCCC
                } else {
                    com.rentetia.ui.R.color.dn_btn_primary_color
                }
            )
        )

        //加载模型图片信息
        val radius: Int = context.resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_8)
        val iv: QMUIRadiusImageView2 = helper.getView(R.id.itemGCodeModelIv)
        if (!item.thumbnail.isNullOrEmpty()) {
            // The load-size tag is set on the view before ImageLoader.showRound is called.
            iv.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageLoadConfig.loadImageSize())
            ImageLoader.showRound(
                item.thumbnail,
                iv,
                radius,
                RoundType.ALL,
                com.rentetia.baselibrary.R.drawable.bg_model_default
            )
        } else {
            // With no thumbnail URL, a fixed upload placeholder is shown instead of a network
            // load.
            iv.setImageResource(com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default)
        }
        // The preview area shows only when the item supports preview and the app config enables
        // it.
        helper.setGone(
            R.id.preCl,
            item.supportPreview() && AppConfig2.isPreviewEnabled()
        )
        // The device icon and name show only for a non-empty device name. The custom tag also
        // needs sliceDevice.custom to be true, and all three are hidden otherwise.
        if (item.sliceDevice != null && item.sliceDevice?.name != null && (item.sliceDevice?.name
                ?.isNotEmpty() ?: false)
        ) {
            helper.setGone(R.id.itemGCodeCustomTabTv, item.sliceDevice?.custom ?: false)
            helper.setGone(R.id.itemDeviceTypeIv, true)
            helper.setGone(R.id.itemGCodeDevicesNameTv, true)
            helper.setText(R.id.itemGCodeDevicesNameTv, item.sliceDevice?.name)
        } else {
            helper.setGone(R.id.itemGCodeCustomTabTv, false)
            helper.setGone(R.id.itemDeviceTypeIv, false)
            helper.setGone(R.id.itemGCodeDevicesNameTv, false)
        }
        val tempTitle: String? = item.getName()
        helper.setText(R.id.itemGCodeNameTv, tempTitle)

        //GCode大小
        // page type 48 always shows the file size
        if (this.pageType == 48 || (item.x == 0.0f) && (item.y == 0.0f) && (item.z == 0.0f)) {
            helper.setImageResource(R.id.itemModelSizeIv, R.mipmap.m_cs_icon_file_size)
            helper.setText(R.id.itemModelSizeTv, FormatUtils.formatFileSize(item.size))
        } else {
            helper.setImageResource(
                R.id.itemModelSizeIv,
                com.rentetia.ui.R.mipmap.m_cs_ic_gcode_size
            )
            helper.setText(R.id.itemModelSizeTv, this.formatModelSize(item))
        }

        //创建日期
        val createTime: Long = item.createTime
        helper.setText(R.id.itemGCodeCreateTimeTv, TimeFormatUtils.formatTime(context, createTime))
        // This reads the visibility set on preCl above, so it must run after that call. The
        // divider shows only when both the preview and print areas are visible.
        val preCl2: View? = helper.getView(R.id.preCl)
        val isShowLine = preCl2 != null && preCl2.visibility == View.VISIBLE &&
                helper.getView<View>(R.id.itemGCodePrintCl)?.visibility == View.VISIBLE
        helper.setGone(R.id.btnLine, isShowLine)
        helper.setGone(R.id.generatedByTv, !item.generatedBy.isNullOrEmpty())
        // The text is set even when the view is hidden. A null generatedBy is appended as the text
        // "null".
        helper.setText(
            R.id.generatedByTv,
            helper.itemView.getContext().getString(com.rentetia.cloudslice.R.string.e_cs_text_generate_from) +
                    item.generatedBy
        )
        // Shows the incomplete-layer badge when incompleteAnalysis() is true, and shows the
        // file-count layout only for items whose isSliceModels() is true.
        helper.setGone(R.id.incompleteLayer, item.incompleteAnalysis())
        helper.setGone(R.id.gcodeCountLayout, item.isSliceModels())
        helper.setText(R.id.gcodeCountTv, item.fileCount.toString() + "")
        // Template and cover page types hide both the divider and the print row.
        helper.setGone(
            R.id.itemGCodeLine,
            !PageTypeChecks.isTemplatePageType(this.pageType) && !PageTypeChecks.isCoverPageType(this.pageType)
        )
        helper.setGone(
            R.id.printItemLi,
            !PageTypeChecks.isTemplatePageType(this.pageType) && !PageTypeChecks.isCoverPageType(this.pageType)
        )
        // These registrations let the adapter's child-click listener receive taps on these child
        // views.
        helper.addOnClickListener(R.id.incompleteLayer)
        helper.addOnClickListener(R.id.itemGCodeCl)
        helper.addOnClickListener(R.id.itemGCodePrintCl)
        helper.addOnClickListener(R.id.preCl)
        helper.addOnClickListener(R.id.itemGCodeMoreIv)
        // The more icon is hidden only on cover page types.
        helper.setGone(R.id.itemGCodeMoreIv, !PageTypeChecks.isCoverPageType(this.pageType))
    }

    /**
     * Joins the three dimensions with "x" and adds "mm". For example, x=12.5, y=3, z=0.2 gives
     * "12.50x3.00x0.20mm". A null bean gives an empty string.
     */
    private fun formatModelSize(data: GcodeSimpleBean?): String {
        if (data != null) {
            return String.format(
                "%sx%sx%smm",
                this.formatDecimal(data.x),
                this.formatDecimal(data.y),
                this.formatDecimal(data.z)
            )
        } else {
            return ""
        }
    }

    private fun formatDecimal(size: Float): String {
        // The "0.00" pattern always gives two decimal places, so 3.0 becomes "3.00". The decimal
        // separator follows the default locale.
        val decimal = DecimalFormat("0.00")
        val str = decimal.format(size)
        return str
    }
}
