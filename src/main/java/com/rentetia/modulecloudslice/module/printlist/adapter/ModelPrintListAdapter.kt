/*
 * Binds each print record to a card in a list built on BaseQuickAdapter: thumbnail, printer name,
 * model name, a status icon and label, a time line, and the comment and feedback buttons. convert
 * reads the edit mode from the PrintRecordEditHelper on every bind and branches on printState,
 * with each branch calling the bind helpers below to fill the shared time icon and time text. When
 * a running print has no estimated duration, bindRemainingPrintTime stores the start time in
 * milliseconds as a tag on the time text. refreshPrintedTime later reads that tag to rewrite the
 * elapsed time on a visible row without a full rebind.
 */
package com.rentetia.modulecloudslice.module.printlist.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.PrintRecordListBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import unnamed.DensityUtils
import unnamed.AppConfig2.FeatureFlagsHolder
import unnamed.ImageLoadConfig
import unnamed.PrintRecordEditHelper
import unnamed.RemainTimeFormatter
import unnamed.ScreenUtils
import unnamed.TimeUtils
import unnamed.ViewTintUtil

/**
 * 云切片打印列表适配器
 * @param editHelper 编辑管理
 */
class ModelPrintListAdapter(
    list: MutableList<PrintRecordListBean>,
    @JvmField val editHelper: PrintRecordEditHelper
) : BaseQuickAdapter<PrintRecordListBean, BaseViewHolder>(R.layout.m_cs_item_print_log_list, list) {

    /**
     * With BaseViewHolder, setGone(id, true) makes a view VISIBLE and false makes it GONE, so true
     * always means shown in the calls below.
     */
    override fun convert(helper: BaseViewHolder, item: PrintRecordListBean?) {
        val isEditMode = editHelper.isEditMode
        val context = helper.itemView.context
        val paddingLeft = DensityUtils.dpToPx(10f)
        (helper.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Only the first adapter position gets no top margin, and every other card is spaced
            // 10dp from the one above.
            topMargin = if (helper.adapterPosition == 0) 0 else paddingLeft
            // The adapter position minus the header count gives the index in data. With one header
            // and five records, the last card sits at position 5, and 5 - 1 == 4 == data.size - 1.
            // Only that card gets a bottom margin: 68dp in edit mode, 10dp otherwise.
            bottomMargin = if (helper.adapterPosition - headerLayoutCount == data.size - 1) (if (isEditMode) DensityUtils.dpToPx(68f) else paddingLeft) else 0
        }

        val radius = context.resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_8)
        helper.getView<QMUIRadiusImageView2>(R.id.gcodeThumbnailIv).apply {
            setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageLoadConfig.getLoadImageSize())
            // A non-blank thumbnailUrl wins; otherwise the gcode thumbnail is used, and when both
            // are null the loader gets a null source.
            val thumbnail = item?.thumbnailUrl?.takeIf(CharSequence::isNotBlank) ?: item?.gcodeInfo?.thumbnail
            // Placeholder and error images are chosen here; a failed load on a TF card record
            // shows a different default cover from other records.
            ImageLoader.showRound(
                source = thumbnail,
                view = this,
                roundRadius = radius,
                roundType = RoundType.ALL,
                placeHolder = com.rentetia.baselibrary.R.drawable.bg_model_default,
                errorHolder = if (item?.tfCard == true) com.rentetia.baselibrary.R.drawable.m_cs_print_cover_default else com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default
            )
        }

        // The selection checkbox exists only in edit mode and mirrors item.isSelect, so a null
        // item shows as unchecked.
        helper.getView<AppCompatCheckBox>(R.id.itemPrintCb)?.apply {
            if (isEditMode) {
                visibility = View.VISIBLE
                isChecked = item?.isSelect == true
            } else {
                visibility = View.GONE
            }
        }

        //卡片宽度为屏幕宽度减去24dp
        helper.getView<ConstraintLayout>(R.id.itemGCodeCl).layoutParams = helper.getView<ConstraintLayout>(R.id.itemGCodeCl).layoutParams.apply {
            width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(24f)
        }

        //打印机名称
        if (item?.tfCard == true) {
            // For TF card records, the printer name from extraInfo takes precedence over
            // printer.name. The custom-printer tab is always hidden for these records.
            val deviceName = item.extraInfo?.printerName ?: item.printer?.name
            helper.setText(R.id.pDevicesNameTv, deviceName)
            helper.setGone(R.id.pModelTypeIv, true)
            helper.setGone(R.id.pDevicesNameTv, true)
            helper.setGone(R.id.pModelCustomTabTv, false)
        } else {
            // For other records, a non-empty printer.name is required before the custom flag is
            // read. An empty or null name hides the name, the type icon and the custom tab
            // together.
            var deviceName: CharSequence = ""
            var isCustomPrinterType = false
            if (item?.printer?.name?.isNotEmpty() == true) {
                deviceName = item.printer?.name ?: ""
                isCustomPrinterType = item.printer?.custom == true
            }
            if (deviceName.isNotEmpty()) {
                helper.setText(R.id.pDevicesNameTv, deviceName)
                helper.setGone(R.id.pModelTypeIv, true)
                helper.setGone(R.id.pModelCustomTabTv, isCustomPrinterType)
                helper.setGone(R.id.pDevicesNameTv, true)
            } else {
                helper.setGone(R.id.pDevicesNameTv, false)
                helper.setGone(R.id.pModelTypeIv, false)
                helper.setGone(R.id.pModelCustomTabTv, false)
            }
        }

        helper.setText(
            R.id.pModelNameTv, when {
                // TF card records fall back to extraInfo.modelName, which may be null. Other
                // records fall back to the gcode name and then to an empty string, so their text
                // is never null.
                item?.tfCard == true -> item.name?.takeIf(CharSequence::isNotBlank) ?: item.extraInfo?.modelName
                else -> item?.name?.takeIf(CharSequence::isNotBlank) ?: item?.gcodeInfo?.getName("")?.takeIf(String::isNotBlank) ?: ""
            }
        )

        // 清除已打印时间刷新用的开始时间标记
        helper.getView<AppCompatTextView>(R.id.pStartTimeTv).setTag(null)
        // The tag cleared just above is set again only by bindRemainingPrintTime. Rows in any
        // other state are therefore skipped by refreshPrintedTime.
        val statusImageView = helper.getView<AppCompatImageView>(R.id.pStateIv)
        val failTipTv = helper.getView<AppCompatTextView>(R.id.pFailStateTv) // 失败提示
        //TF卡标记
        if (item?.tfCard == true) {
            // The TF label is shown only for TF card records that are not isSmart().
            helper.setGone(R.id.m_cs_tv_tf, !item.isSmart())
        } else {
            helper.setGone(R.id.m_cs_tv_tf, false)
        }
        // Only states 1 to 6 are handled. For a null item or any other value, no branch runs, and
        // the status, time and button views keep whatever this recycled holder showed last.
        when (item?.printState) {
            1 -> { // 打印中
                // 隐藏更多、评论、反馈
                helper.setGone(R.id.itemPrintMoreIv, false)
                helper.setGone(R.id.commentTv, false)
                helper.setGone(R.id.feedbackTv, false)
                // 剩余打印时间
                bindRemainingPrintTime(helper, item)
                // The label gets a count suffix only when the total is positive. For example,
                // timesPrinted 2 and getAllTimes() 5 give the running label followed by "(2/5)".
                val allCount = item.getAllTimes()
                val stateText = if (allCount > 0) {
                    "${context.getString(R.string.m_cs_text_print_state_doing)}(${item.timesPrinted}/$allCount)"
                } else {
                    context.getString(R.string.m_cs_text_print_state_doing)
                }
                helper.getView<AppCompatTextView>(R.id.pStateTv).text = stateText
                statusImageView.setImageResource(R.mipmap.m_cs_ic_state_doing)
                // 打印中不显示失败提示
                failTipTv.visibility = View.GONE
            }

            // Completed records are the only branch that passes isComplete = true to
            // bindCommentButton.
            2 -> { // 已完成
                helper.setGone(R.id.itemPrintMoreIv, !isEditMode)
                helper.setGone(R.id.feedbackTv, !isEditMode)
                bindCommentButton(context, helper, item, isEditMode, true)
                bindFeedbackButton(context, helper, item)
                bindPrintTimeRange(helper, item)
                statusImageView.setImageResource(com.rentetia.ui.R.mipmap.ic_radio_yes)
                helper.setText(R.id.pStateTv, com.rentetia.baselibrary.R.string.m_cs_text_print_state_completed)
                // 成功状态不显示失败提示
                failTipTv.visibility = View.GONE
            }

            3 -> { // 失败
                helper.setGone(R.id.itemPrintMoreIv, !isEditMode)
                bindCommentButton(context, helper, item, isEditMode)
                helper.setGone(R.id.feedbackTv, !isEditMode)
                bindPrintTimeRange(helper, item)
                statusImageView.setImageResource(com.rentetia.ui.R.mipmap.ic_mine_down_cancel)
                helper.setText(R.id.pStateTv, R.string.m_cs_text_print_state_failed)
                bindFeedbackButton(context, helper, item)
                // DLP机型不显示失败提示
                if (item.printer?.type == SliceType.DLP.v) {
                    failTipTv.visibility = View.GONE
                } else {
                    failTipTv.visibility = View.VISIBLE
                    failTipTv.setText(R.string.m_cs_print_fail)
                }
            }

            5 -> { // 异常
                helper.setGone(R.id.itemPrintMoreIv, !isEditMode)
                bindCommentButton(context, helper, item, isEditMode)
                helper.setGone(R.id.feedbackTv, !isEditMode)
                bindPrintTimeRange(helper, item)
                statusImageView.setImageResource(R.mipmap.m_cs_ic_state_fail)
                helper.setText(R.id.pStateTv, context.getString(R.string.m_cs_text_print_state_error))
                bindFeedbackButton(context, helper, item)
                // DLP机型不显示失败提示
                if (item.printer?.type == SliceType.DLP.v) {
                    failTipTv.visibility = View.GONE
                } else {
                    failTipTv.visibility = View.VISIBLE
                    failTipTv.setText(R.string.m_cs_text_print_error_reason)
                }
            }

            4 -> { // 已终止
                helper.setGone(R.id.itemPrintMoreIv, !isEditMode)
                bindCommentButton(context, helper, item, isEditMode)
                helper.setGone(R.id.feedbackTv, !isEditMode)
                bindPrintTimeRange(helper, item)
                statusImageView.setImageResource(R.mipmap.m_cs_ic_state_terminal)
                helper.setText(R.id.pStateTv, R.string.m_cs_text_print_state_stop)
                failTipTv.visibility = View.GONE
            }

            6 -> { // 等待中
                // 隐藏更多、评论、反馈
                helper.setGone(R.id.itemPrintMoreIv, false)
                helper.setGone(R.id.commentTv, false)
                helper.setGone(R.id.feedbackTv, false)
                // 期望打印时间
                bindExpectedPrintTime(helper, item.gcodeInfo?.printTime ?: 0L)
                statusImageView.setImageResource(R.mipmap.m_cs_ic_state_waiting)
                helper.setText(R.id.pStateTv, com.rentetia.cloudslice.R.string.e_cs_text_record_state_waiting)
                failTipTv.visibility = View.GONE
            }
        }
        // Child click listeners are registered on every bind, including for buttons that may be
        // hidden in the current state, and are handled by whoever listens for the adapter's child
        // clicks.
        helper.addOnClickListener(R.id.feedbackTv)
        helper.addOnClickListener(R.id.commentTv)
        helper.addOnClickListener(R.id.itemGCodeCl)
        helper.addOnClickListener(R.id.pFailStateFl)
        helper.addOnClickListener(R.id.itemDelayVideoIv)
        helper.addOnClickListener(R.id.itemPlayBackIv)
        helper.addOnClickListener(R.id.itemPrintMoreIv)
    }

    /**
     * super binds the row first, so this only adds text on top of what the base adapter produced.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // 底部加载视图
        if (holder.itemViewType == 819) {
            holder.getView<TextView>(com.rentetia.baselibrary.R.id.refreshFooterTv)?.text = holder.itemView.context.getString(com.rentetia.ui.R.string.text_only_one_year_data)
        }
    }

    /**
     * 绑定评论按钮
     */
    fun bindCommentButton(context: Context, helper: BaseViewHolder, item: PrintRecordListBean, editListState: Boolean, isComplete: Boolean = false) {
        // The button is hidden and the method returns when comments are disabled by the feature
        // flag, the list is in edit mode, or the record is from a TF card.
        if (!FeatureFlagsHolder.isCommentEnabled() || editListState || item.tfCard) {
            helper.setGone(R.id.commentTv, false)
            return
        }
        helper.setGone(R.id.commentTv, true)
        // Even after the button is shown, it is hidden again unless the record both needs a 3MF
        // rating and is classic.
        if (!item.isNeed3MFRating() || !item.isClassic()) {
            helper.setGone(R.id.commentTv, false)
            return
        }
        helper.getView<AppCompatTextView>(R.id.commentTv).apply {
            val isCommented = item.isView3MFComment()
            // An existing comment keeps the button visible only when commentIsDel is false. An
            // uncommented record stays visible here and switches to the filled style and rate
            // text.
            if (isCommented) {
                helper.setGone(R.id.commentTv, !item.commentIsDel)
            }
            setBackgroundResource(if (isCommented) com.rentetia.baselibrary.R.drawable.bg_selector_btn_stroke_blue_15 else com.rentetia.ui.R.drawable.bg_selector_btn_gradient_radius_15)
            setTextColor(ContextCompat.getColor(context, if (isCommented) com.rentetia.ui.R.color.c00C651 else com.rentetia.ui.R.color.white))
            text = context.getString(if (isCommented) R.string.m_cs_text_view_rate else R.string.m_cs_text_rate)
        }
    }

    /**
     * 绑定反馈按钮
     */
    fun bindFeedbackButton(context: Context, helper: BaseViewHolder, item: PrintRecordListBean) {
        // The feedback button always gets the same outline style, text colour and label, whatever
        // the record.
        helper.getView<AppCompatTextView>(R.id.feedbackTv).apply {
            setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_selector_btn_stroke_blue_15)
            setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.textNormalColor))
            text = context.getString(com.rentetia.baselibrary.R.string.m_cs_print_feedback)
        }
    }

    /**
     * 格式化时间文案
     */
    fun formatRemainTime(context: Context, format: Int, remainTime: Long): String {
        // RemainTimeFormatter turns the duration in milliseconds into text, which is then inserted
        // as the single argument of the format string resource.
        return context.resources.getString(format, RemainTimeFormatter.formatRemainTime(context, remainTime))
    }

    /**
     * 绑定打印时间范围
     *
     * @param helper       ViewHolder
     * @param item         打印记录
     */
    fun bindPrintTimeRange(helper: BaseViewHolder, item: PrintRecordListBean?) {
        // This shares the icon and text views that bindRemainingPrintTime and
        // bindExpectedPrintTime also write to, so the icon and tint are reset here for finished
        // states.
        val timeStartAnEndIv = helper.getView<AppCompatImageView>(R.id.timeStartAnEndIv)
        val tv = helper.getView<TextView>(R.id.pStartTimeTv)
        timeStartAnEndIv.setImageResource(com.rentetia.baselibrary.R.mipmap.m_cs_ic_print_time)
        timeStartAnEndIv.imageTintList = null

        val yyyyMMddHHmmFormat = "yyyy.MM.dd HH:mm"
        // Record times are in seconds and are multiplied by 1000 before formatting. A zero or
        // missing time becomes a single space, so a record with neither time shows "  -  ".
        val startTime = if ((item?.printStartTime ?: 0L) > 0L) TimeUtils.formatDate((item?.printStartTime ?: 0L) * 1000, yyyyMMddHHmmFormat) else " "
        val endTime = if ((item?.printEndTime ?: 0L) > 0L) TimeUtils.formatDate((item?.printEndTime ?: 0L) * 1000, yyyyMMddHHmmFormat) else " "
        tv.text = String.format("%s - %s", startTime, endTime)
    }

    /**
     * 绑定剩余打印时间
     *
     * @param helper       ViewHolder
     * @param item         打印记录
     */
    fun bindRemainingPrintTime(helper: BaseViewHolder, item: PrintRecordListBean) {
        val timeStartAnEndIv = helper.getView<AppCompatImageView>(R.id.timeStartAnEndIv)
        timeStartAnEndIv.setImageResource(R.mipmap.m_cs_ic_time_remain)
        //时间-耗时 | 从开始打印到现在剩余时间
        ViewTintUtil.setTint(timeStartAnEndIv, ContextCompat.getColorStateList(timeStartAnEndIv.context, com.rentetia.ui.R.color.colorPrimary))
        timeStartAnEndIv.imageTintList = null
        val tv = helper.getView<AppCompatTextView>(R.id.pStartTimeTv)
        // A zero or missing estimated duration switches to elapsed-time mode. The text shows now
        // minus the start time in milliseconds, and that start value is kept as a Long tag for
        // refreshPrintedTime.
        if ((item.gcodeInfo?.printTime ?: 0L) == 0L) {
            tv.text = formatRemainTime(tv.context, R.string.m_cs_text_printed_time, System.currentTimeMillis() - item.printStartTime * 1000)
            tv.tag = item.printStartTime * 1000
            return
        }
        // 返回的是秒数 并且要减去已打印的时间
        // 下面暂且把负数的情况改成1分钟
        var remainTime = (item.gcodeInfo?.printTime ?: 0L) * 1000 - (System.currentTimeMillis() - item.printStartTime * 1000)
        // A negative result, meaning the print is running past its estimate, is shown as 60,000
        // ms.
        if (remainTime < 0) {
            remainTime = 60 * 1000L
        }
        tv.text = formatRemainTime(tv.context, R.string.m_cs_text_remaining_time, remainTime)
    }

    /**
     * 刷新已打印时间（根据开始时间标记更新文本）
     */
    fun refreshPrintedTime(viewGroup: ViewGroup) {
        // Only rows whose time text carries a Long tag are updated. The tag is a start time in
        // milliseconds, so the text shows elapsed time up to this call.
        viewGroup.findViewById<TextView>(R.id.pStartTimeTv)?.apply {
            (tag as? Long)?.also { startTime ->
                text = formatRemainTime(context, R.string.m_cs_text_printed_time, System.currentTimeMillis() - startTime)
            }
        }
    }

    /**
     * 绑定期望打印时间
     *
     * @param helper       ViewHolder
     * @param printTime    期望打印时间
     */
    fun bindExpectedPrintTime(helper: BaseViewHolder, printTime: Long) {
        val image = helper.getView<AppCompatImageView>(R.id.timeStartAnEndIv)
        val tv = helper.getView<AppCompatTextView>(R.id.pStartTimeTv)
        image.setImageResource(R.mipmap.m_cs_ic_time_remain)
        // Unlike the other two time helpers, this one keeps a grey tint on the icon.
        image.imageTintList = ContextCompat.getColorStateList(image.context, com.rentetia.ui.R.color.c_FF999999)
        // printTime is in seconds and is converted to milliseconds. Zero or negative values show
        // "-".
        tv.text =  if (printTime > 0) formatRemainTime(tv.context, com.rentetia.cloudslice.R.string.e_cs_text_expected_print_time, printTime * 1000) else "-"
    }
}
