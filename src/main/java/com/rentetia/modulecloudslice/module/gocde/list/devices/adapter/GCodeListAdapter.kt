/*
 * Binds each GcodeSimpleBean into one list row, laying out margins, edit-mode styling, cover
 * image, device and model text, and a state-specific block of views. On each bind, convert reads
 * the edit state from editHelper and picks one branch by the item's state code. Through setGone,
 * that branch decides which size, retry, print, cancel and divider views are shown.
 * CoverSizeCallback writes the loaded cover's pixel size back into the bound bean.
 * onBindViewHolder runs after the base binding and only adds footer text for one view type.
 */
package com.rentetia.modulecloudslice.module.gocde.list.devices.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.DeviceClassType
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.ui.R.color
import com.rentetia.ui.R.dimen
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import java.text.DecimalFormat
import unnamed.AppConfig2
import unnamed.DensityUtils2
import unnamed.ImageCallback
import unnamed.ImageLoadConfig
import unnamed.ModelEditController
import unnamed.PageTypeChecks
import unnamed.ScreenUtils2
import unnamed.TimeFormatUtils

/**
 * GCode列表adapter
 */
class GCodeListAdapter(val datas: List<GcodeSimpleBean>,
                       private val pageType: Int = 39,
                       private val modelInfo: SimpleModelInfo<SimpleUserInfo>?,
                       private val editHelper: ModelEditController
)
    : BaseQuickAdapter<GcodeSimpleBean, BaseViewHolder>(R.layout.m_cs_item_gcode_info_list, datas) {

    /**
     * A new DecimalFormat with pattern "0.00" is built per call and always gives two fraction
     * digits, e.g. 1.5f becomes "1.50".
     */
    private fun formatTwoDecimals(size: Float): String {
        val decimalFormat = DecimalFormat("0.00")
        return decimalFormat.format(size)
    }

    private fun formatModelSize(gcode: GcodeSimpleBean?): String {
       // Joins the three formatted axes, e.g. x=10, y=2.5, z=0.333 gives "10.00x2.50x0.33mm"; a
       // null bean gives an empty string.
       return if (gcode != null) String.format("%sx%sx%smm", formatTwoDecimals(gcode.x), formatTwoDecimals(gcode.y), formatTwoDecimals(gcode.z))
        else ""
    }

    override fun convert(helper: BaseViewHolder, item: GcodeSimpleBean?) {
        // The edit state is read once per bind, so rows only pick up a change in editing mode when
        // they are rebound.
        val isEditing = editHelper.getEditState()
        val context = helper.itemView.context
        val topMargin = context.resources.getDimensionPixelOffset(dimen.dp_10)
        //动态设置头尾部间距
        val layoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        // The first row gets half the normal top gap. For example, if dp_10 resolves to 30 px, the
        // first row gets 15 px and every other row gets 30 px.
        layoutParams.topMargin = if (helper.bindingAdapterPosition == 0) topMargin / 2 else topMargin
        // Only the last row gets a bottom margin: the normal gap, plus 58dp of extra room while
        // editing. All other rows get 0.
        layoutParams.bottomMargin = if (helper.layoutPosition >= datas.size - 1) if (isEditing) DensityUtils2.dpToPx(58f) + topMargin else topMargin  else 0
        // While editing, the side margins drop to 0. Otherwise they match the top gap.
        layoutParams.leftMargin = if (isEditing) 0 else topMargin
        layoutParams.rightMargin = if (isEditing) 0 else topMargin
        item?.sliceDevice?.let {
            // In this adapter, setGone's flag means shown, so the custom tab appears only when the
            // slice device is custom. If sliceDevice is null, the tab is left untouched.
            helper.setGone(R.id.itemGCodeCustomTabTv, it.custom)
        }

        val itemGCodeCl = helper.getView<ConstraintLayout>(R.id.itemGCodeCl)
        val viewLayoutParams = itemGCodeCl.layoutParams
        // The card is forced to the screen width minus 20dp on every bind, whatever width the
        // layout declares.
        viewLayoutParams.width = ScreenUtils2.screenWidth() - DensityUtils2.dpToPx(20f)
        itemGCodeCl.layoutParams = viewLayoutParams

        helper.setGone(R.id.viewBottomCb, !isEditing)
        // This block sets the final checkbox visibility after the setGone call above. In edit
        // mode, the box is ticked only for a non-null item whose isSelect is true.
        helper.getView<AppCompatCheckBox>(R.id.viewBottomCb)?.apply {
            if (isEditing) {
                visibility = View.VISIBLE
                isChecked = item != null && item.isSelect
            } else {
                visibility = View.GONE
            }
        }
        // In edit mode, the print and preview icons and their text switch to grey variants;
        // otherwise they use the primary colour.
        helper.setImageResource(R.id.itemGCodeStateIv, if (isEditing) R.mipmap.m_cs_icon_gcode_print_gary else com.rentetia.baselibrary.R.mipmap.m_cs_icon_gcode_print)
        helper.setTextColor(R.id.itemGCodeStateTv, ContextCompat.getColor(context, if (isEditing) color.cCCCCCC else color.dn_btn_primary_color))
        helper.setImageResource(R.id.preIv, if (isEditing) R.mipmap.m_cs_pre_gray else R.mipmap.m_cs_gcode_pre)
        helper.setTextColor(R.id.preTv, ContextCompat.getColor(context, if (isEditing) color.cCCCCCC else color.dn_btn_primary_color))

        // The preview container is shown only for non-LCD items (or a null item), and only when
        // previewing is enabled in AppConfig2. The queued branch below hides it again.
        helper.setGone(R.id.preCl, (item == null || item.type != DeviceClassType.CLASS_LCD.v) && AppConfig2.isPreviewEnabled())

        val radius = context.resources.getDimensionPixelOffset(dimen.dp_8)
        //封面
        val view = helper.getView<QMUIRadiusImageView2>(R.id.itemGCodeModelIv)
        // The cover falls back in order: the gcode's own thumbnail, then the item's modelInfo
        // thumbnail, then the adapter's modelInfo thumbnail, then an empty string.
        val state = item?.state
        var modelIv: String? = item?.thumbnail
        if (modelIv.isNullOrEmpty()) { // 如果切片好了的gcode没有就用模型的
            modelIv = item?.modelInfo?.thumbnail ?: modelInfo?.thumbnail ?: ""
        }
        // Tags the view with the size key used by the image loader before the load starts.
        view.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageLoadConfig.getImageSizeTag())
        // Loads the cover with all corners rounded by dp_8, using the default model image as a
        // placeholder. A CoverSizeCallback records the resulting drawable size on the item.
        ImageLoader
                .showRound(modelIv, view, radius, RoundType.ALL, com.rentetia.ui.R.mipmap.ic_model_bg_default_360x360, 0, CoverSizeCallback(item), false)
        //设备名称
        helper.setText(R.id.itemGCodeDevicesNameTv, item?.sliceDevice?.name)
        //模型名
        helper.setText(R.id.itemGCodeNameTv, item?.getName(modelInfo?.name ?: ""))

        //模型大小
        val modelSize = formatModelSize(item)
        helper.setText(R.id.itemModelSizeTv, modelSize)

        //材料类型
        if (item?.type == DeviceClassType.CLASS_LCD.v) {
            helper.setGone(R.id.itemGCodeMaterialTv, false)
            helper.setGone(R.id.itemGCodeMaterialIv, false)
            helper.setGone(R.id.itemGCodeMaterialCustomTv, false)
        } else {
            helper.setGone(R.id.itemGCodeMaterialTv, true)
            helper.setGone(R.id.itemGCodeMaterialIv, true)
            helper.setGone(R.id.itemGCodeMaterialCustomTv, item?.material?.custom == true)

            helper.setText(R.id.itemGCodeMaterialTv, item?.material?.name ?: "")
        }

        val authorAvatarIv = helper.getView<AppCompatImageView>(R.id.authorAvatarIv)
        // State codes 1 to 5 each have a branch. Any other value, including a null item, changes
        // none of these views, so they keep what the previous bind of this holder set.
        when(state) {
            1 -> {//切片成功
                // After a successful slice, the more icon is hidden on cover page types. The size
                // row is shown and the retry controls are hidden.
                helper.setGone(R.id.itemGCodeMoreIv, !PageTypeChecks.isCoverPageType(pageType))
                helper.setGone(R.id.itemModelSizeIv, true)
                helper.setGone(R.id.itemModelSizeTv, true)
                helper.setGone(R.id.gCodeRetryIv, false)
                helper.setGone(R.id.gCodeRetryTv, false)
                // Shrinks the status icon to 12dp with a 2dp top offset, which the other branches
                // reset to 16dp and 0.
                val authorAvatarLayoutParams = authorAvatarIv.layoutParams as ConstraintLayout.LayoutParams
                authorAvatarLayoutParams.height = DensityUtils2.dpToPx(12f)
                authorAvatarLayoutParams.width = DensityUtils2.dpToPx(12f)
                authorAvatarLayoutParams.topMargin = DensityUtils2.dpToPx(2f)
                authorAvatarIv.setImageResource(com.rentetia.baselibrary.R.mipmap.m_cs_ic_print_time)
                
                // A null createTime returns from convert here, skipping the rest of this branch
                // and every later step, including click-listener registration.
                val time = item?.createTime ?: return
                helper.getView<AppCompatTextView>(R.id.itemGCodeCreateTimeTv).apply {
                    text = TimeFormatUtils.formatTime(context, time)
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(context, color.c666666))
                }

                // The divider and print row are shown only when the page type is neither a
                // template type nor a cover type.
                helper.setGone(R.id.itemGCodeLine, !PageTypeChecks.isTemplatePageType(pageType) && !PageTypeChecks.isCoverPageType(pageType))
                helper.setGone(R.id.printItemLi, !PageTypeChecks.isTemplatePageType(pageType) && !PageTypeChecks.isCoverPageType(pageType))
                // On success, the print container is shown and the cancel container is hidden; the
                // queued branch does the opposite.
                helper.setGone(R.id.itemGCodePrintCl, true)
                helper.setGone(R.id.itemGCodeCancelCl, false)
            }
            2 -> {//切片失败
                helper.setGone(R.id.itemGCodeMoreIv, true)
                helper.setGone(R.id.itemModelSizeIv, false)
                helper.setGone(R.id.itemModelSizeTv, false)
                // 创建后15天内可重试
                val inGiftTime = System.currentTimeMillis() - 1296000000L < (item?.createTime ?: return) * 1000L
                // Retry appears only inside that window and when showFailType is not 1. With
                // showFailType 1, the failure text gets a " >" suffix and the click overlay below
                // is shown instead.
                val showRetry = inGiftTime && item.showFailType != 1
                helper.setGone(R.id.gCodeRetryIv, showRetry)
                helper.setGone(R.id.gCodeRetryTv, showRetry)
                val startSliceTimeLayoutParams = authorAvatarIv.layoutParams as ConstraintLayout.LayoutParams
                startSliceTimeLayoutParams.height = DensityUtils2.dpToPx(16f)
                startSliceTimeLayoutParams.width = DensityUtils2.dpToPx(16f)
                startSliceTimeLayoutParams.topMargin = 0
                authorAvatarIv.setImageResource(R.mipmap.m_cs_ic_gcode_slice_fail)
                
                helper.getView<AppCompatTextView>(R.id.itemGCodeCreateTimeTv).apply {
                    visibility = View.VISIBLE
                    val failTipKey = if (item.showFailType == 1) " >" else ""
                    text = context.getString(R.string.m_cs_text_slice_fail) + failTipKey
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(context, color.textEmptyColor))
                }
                helper.setGone(R.id.itemGCodeLine, false)
                helper.setGone(R.id.printItemLi, false)
            }
            3 -> {//切片中
                helper.setGone(R.id.itemGCodeMoreIv, false)
                helper.setGone(R.id.itemModelSizeIv, false)
                helper.setGone(R.id.itemModelSizeTv, false)
                helper.setGone(R.id.gCodeRetryIv, false)
                helper.setGone(R.id.gCodeRetryTv, false)
                authorAvatarIv.setPadding(0, 0, 0, 0)
                val startSliceTimeLayoutParams = authorAvatarIv.layoutParams as ConstraintLayout.LayoutParams
                startSliceTimeLayoutParams.height = DensityUtils2.dpToPx(16f)
                startSliceTimeLayoutParams.width = DensityUtils2.dpToPx(16f)
                startSliceTimeLayoutParams.topMargin = 0
                authorAvatarIv.setImageResource(R.mipmap.m_cs_ic_gcode_slice)
                helper.getView<AppCompatTextView>(R.id.itemGCodeCreateTimeTv).apply {
                    visibility = View.VISIBLE
                    // Progress is truncated, not rounded, so 42.9 shows as "42%". The !! throws if
                    // the item is null.
                    text = String.format(context.getString(R.string.m_cs_text_slice_progress), "${item!!.progress.toInt()}%")
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(context, color.textEmptyColor))
                }
                helper.setGone(R.id.itemGCodeLine, false)
                helper.setGone(R.id.printItemLi, false)
            }
            4 -> {//排队中
                helper.setGone(R.id.itemGCodeMoreIv, false)
                helper.setGone(R.id.itemModelSizeIv, false)
                helper.setGone(R.id.itemModelSizeTv, false)
                helper.setGone(R.id.gCodeRetryIv, false)
                helper.setGone(R.id.gCodeRetryTv, false)
                authorAvatarIv.setPadding(0, 0, 0, 0)
                val startSliceTimeLayoutParams = authorAvatarIv.layoutParams as ConstraintLayout.LayoutParams
                startSliceTimeLayoutParams.height = DensityUtils2.dpToPx(16f)
                startSliceTimeLayoutParams.width = DensityUtils2.dpToPx(16f)
                startSliceTimeLayoutParams.topMargin = 0
                // VIP users get a different queue icon and a fixed gold text colour; other users
                // get the upload-review icon and the empty-text colour.
                authorAvatarIv.setImageResource(if (LoginConstant.isVip()) R.mipmap.m_cs_ic_vip_slice else com.rentetia.ui.R.mipmap.m_model_upload_review)

                helper.getView<AppCompatTextView>(R.id.itemGCodeCreateTimeTv).apply {
                    visibility = View.VISIBLE
                    // Only the queue position reaches the text, through getPendingText.
                    text = getPendingText(item!!.pendingNum, item.pendingTime)
                    textSize = 12f
                    setTextColor(if (LoginConstant.isVip()) Color.parseColor("#DFA959") else ContextCompat.getColor(context, color.textEmptyColor))
                }
                // While queued, the divider, print row and cancel container are shown, and the
                // preview and print containers are hidden.
                helper.setGone(R.id.itemGCodeLine, true)
                helper.setGone(R.id.printItemLi, true)
                helper.setGone(R.id.preCl, false)
                helper.setGone(R.id.itemGCodePrintCl, false)
                helper.setGone(R.id.itemGCodeCancelCl, true)
            }
            5 -> {//取消
                helper.setGone(R.id.itemGCodeMoreIv, false)
                helper.setGone(R.id.itemModelSizeIv, false)
                helper.setGone(R.id.itemModelSizeTv, false)
                helper.setGone(R.id.gCodeRetryIv, false)
                helper.setGone(R.id.gCodeRetryTv, false)
                authorAvatarIv.setPadding(0, 0, 0, 0)
                val startSliceTimeLayoutParams = authorAvatarIv.layoutParams as ConstraintLayout.LayoutParams
                startSliceTimeLayoutParams.height = DensityUtils2.dpToPx(16f)
                startSliceTimeLayoutParams.width = DensityUtils2.dpToPx(16f)
                startSliceTimeLayoutParams.topMargin = 0
                // A cancelled slice shows the cancel icon and text and hides the size, retry,
                // more, divider and print views.
                authorAvatarIv.setImageResource(R.mipmap.m_cs_gcode_slice_cancel)
              
                helper.getView<AppCompatTextView>(R.id.itemGCodeCreateTimeTv).apply {
                    visibility = View.VISIBLE
                    text = context.getString(R.string.m_cs_render_result_cancel)
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(context, color.textEmptyColor))
                }
                helper.setGone(R.id.itemGCodeLine, false)
                helper.setGone(R.id.printItemLi, false)
            }
        }


        val sliceFailClickView = R.id.sliceFailClickView
        // The failure overlay is visible only for state 2 with showFailType 1. It is enabled
        // whenever showFailType is 1, whatever the state.
        helper.setGone(sliceFailClickView, item?.state == 2 && item.showFailType == 1)
        helper.setEnabled(sliceFailClickView, item?.showFailType == 1)

        val preCl: View? = helper.getView(R.id.preCl)
        val printCl: View? = helper.getView(R.id.itemGCodePrintCl)
        // This reads the visibility the steps above just set, so it must stay after them. The line
        // between buttons appears only when both preview and print are visible.
        val multiBtnVisible = preCl?.isVisible == true && printCl?.isVisible == true
        helper.setGone(R.id.btnLine, multiBtnVisible)
        
        // 确定显示可选gcode的数量
        helper.setGone(R.id.gcodeCountLayout, item?.isSliceModels() == true)
        // A null item or null fileCount shows "0".
        helper.setText(R.id.gcodeCountTv, (item?.fileCount ?: 0).toString())
        // These ids are registered as child-click targets, so taps are routed to the adapter's
        // item-child click listener, where the handler tells them apart by view id.
        helper.addOnClickListener(R.id.itemGCodeCl)
        helper.addOnClickListener(R.id.gCodeRetryTv)
        helper.addOnClickListener(R.id.itemGCodePrintCl)
        helper.addOnClickListener(R.id.preCl)
        helper.addOnClickListener(R.id.itemGCodeMoreIv)
        helper.addOnClickListener(R.id.itemGCodeCancelCl)
        helper.addOnClickListener(sliceFailClickView)
    }

    /**
     * Caps the shown queue position at "99+" for values over 99, e.g. 150 gives "99+" and 7 gives
     * "7". The result is formatted into the pending-message string resource.
     */
    fun getPendingText(pendingNum: Int, pendingTime: Int): String {
        val pendingNumText = if(pendingNum > 99) "99+" else pendingNum.toString()
        val pendingMsg = mContext.resources.getString(R.string.m_cs_text_pending_msg_2)
        return String.format(pendingMsg, pendingNumText)
    }

    /**
     * Holds the bound bean so the cover size can be written back once the image loader finishes.
     */
    class CoverSizeCallback(private val bean: GcodeSimpleBean?) : ImageCallback {
        /**
         * A failed load leaves coverWidth and coverHeight unchanged.
         */
        override fun onError(msg: String) { }

        override fun onSuccess(drawable: Drawable?) {
            // Stores the drawable's bounds in pixels. A null drawable or null bean changes
            // nothing.
            drawable?.bounds?.let {
                bean?.coverWidth = it.width()
                bean?.coverHeight = it.height()
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The base adapter binds the holder first, so the footer text set here is applied on top
        // of whatever that binding produced.
        super.onBindViewHolder(holder, position)
        // 底部footer
        if (holder.itemViewType == 819) {
            val hintText = holder.itemView.context.getString(com.rentetia.ui.R.string.text_only_one_year_data)

            val refreshFooterTv: TextView? = holder.getView(com.rentetia.baselibrary.R.id.refreshFooterTv)
            refreshFooterTv?.text = hintText

        }
    }
}
