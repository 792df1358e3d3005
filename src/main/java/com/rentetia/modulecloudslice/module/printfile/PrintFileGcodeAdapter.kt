/*
 * Binds PrintFileGcodeBean rows into one fixed item layout for a RecyclerView, built on
 * BaseQuickAdapter. convert skips null items and hands each row to bindGcodeItem. That method
 * registers child clicks for the print button and the info area, loads a rounded thumbnail and
 * labels the name with a 1-based position prefix. It then passes the printer type, owner flag,
 * counts and explicit parameters to SliceCardBinder.bindCard.
 */
package com.rentetia.modulecloudslice.module.printfile

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulecloudslice.R
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.cloudslice.R as CloudSliceR
import com.rentetia.imagego.core.R as ImageGoR
import com.rentetia.ui.R as UiR
import com.rentetia.modulecloudslice.model.bean.PrintFileGcodeBean
import unnamed.DensityUtils
import unnamed.formatCountNullable
import unnamed.ImageLoadConfig
import unnamed.SliceCardBinder

class PrintFileGcodeAdapter(list: List<PrintFileGcodeBean>) :
    BaseQuickAdapter<PrintFileGcodeBean, BaseViewHolder>(
        CloudSliceR.layout.e_cs_item_print_file_gcode_layout,
        list
    ) {

    override fun convert(holder: BaseViewHolder, item: PrintFileGcodeBean?) {
        if (item == null) return

        bindGcodeItem(holder, item)
    }

    /**
     * The item must not be null; convert does the null check before calling this method.
     */
    fun bindGcodeItem(helper: BaseViewHolder, item: PrintFileGcodeBean) {
        // These ids send taps on the two views to the adapter's child-click listener instead of
        // the plain row click.
        helper.addOnClickListener(R.id.toPrintTv)
        helper.addOnClickListener(CloudSliceR.id.printFileInfoLayout)
        helper.getView<AppCompatImageView>(R.id.pModelIv).apply {
            // The size setting is stored as a view tag under load_image_size before showRound
            // starts the load.
            setTag(
                ImageGoR.id.load_image_size,
                ImageLoadConfig.defaultSize()
            )

            // The 8 dp dimension, as whole pixels, rounds all four corners of the thumbnail.
            val roundSize = context.resources.getDimensionPixelOffset(UiR.dimen.dp_8)
            ImageLoader.showRound(
                item.thumbnail,
                this,
                roundSize,
                RoundType.ALL,
                BaseR.drawable.bg_model_default,
                BaseR.drawable.m_cs_upload_gcode_default
            )
        }


        item.let {
            // adapterPosition starts at 0, so the first row is numbered 1 in the e_cs_text_file
            // prefix.
            val prefix = helper.itemView.context.getString(CloudSliceR.string.e_cs_text_file, 1 + helper.adapterPosition)

            helper.getView<AppCompatTextView>(R.id.printFileNameTv).apply {
                text = "$prefix${it.gcodeName}"
            }
        }

        // 85 dp converted to pixels is passed as the second argument to bindCard.
        val min = DensityUtils.dp2px(85f)
        // Any type other than FDM's value, including a missing printer, is treated as DLP.
        val sliceType = if(item.printer?.type== SliceType.FDM.v){
            SliceType.FDM
        }else{
            SliceType.DLP
        }

        val printerName = item.printer?.name?:""
        val nickName = item.userInfo?.nickName?:""
        val isOwner = item.isOwner
        // Counts of zero or less become an empty string, as does a null result from
        // formatCountNullable. For example, 0 gives "" and a positive count is formatted.
        val downloadCount = item.downloadCount.takeIf { it>0L }?.let {
            it.formatCountNullable()
        }?:""

        val printCount = item.printCount.takeIf { it>0L }?.let {
            it.formatCountNullable()
        }?:""

        // A null params map is replaced with an empty one, so bindCard always gets a map.
        val explicitParams = item.explicitParams ?: hashMapOf()
        SliceCardBinder.bindCard(
            helper,
            min,
            sliceType,
            printerName,
            nickName,
            isOwner,
            downloadCount,
            printCount,
            0,
            explicitParams
        )
    }
}
