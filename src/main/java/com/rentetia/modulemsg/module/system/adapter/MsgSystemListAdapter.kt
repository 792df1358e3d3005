/*
 * Binds system-message rows: each row shows a formatted time, a title and a body that is built in
 * one of two ways. For print-file messages (type 102) whose extend JSON parses and whose error
 * code resolves to a non-empty hint, the body is a localized error line, optionally followed by a
 * tappable "Solutions" link to the error's wiki page. Every other row shows its plain content,
 * with the first details marker tinted green. The footer row is given a fixed notice text after
 * the base class binds it.
 */
package com.rentetia.modulemsg.module.system.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgSystemBean
import com.rentetia.modulemsg.model.bean.PrintFileMsgItem
import com.google.gson.Gson
import com.qmuiteam.qmui.span.QMUITouchableSpan
import unnamed.DeviceErrCodeService
import com.qmuiteam.qmui.link.QMUILinkTouchMovementMethod
import com.didi.drouter.api.DRouter
import unnamed.TimeFormatter
import unnamed.WebNavigator

internal class MsgSystemListAdapter(list: List<MsgSystemBean>) :
    BaseQuickAdapter<MsgSystemBean, BaseViewHolder>(R.layout.m_msg_item_type_system_layout, list) {

    /**
     * Gson is created on first use, so lists without type 102 messages never build one.
     */
    private val gsonLazy = lazy { createGson() }
    private val gson: Gson get() = gsonLazy.value

    override fun convert(helper: BaseViewHolder, item: MsgSystemBean?) {
        item ?: return

        helper.setText(R.id.msgTimeTv, TimeFormatter.formatTime(mContext, item.createTime))
        helper.setText(R.id.msgTitleTv, item.title)

        var solutionTips: SpannedString? = null
        var openSolutionTips = false

        // 102: print file message, extend holds a PrintFileMsgItem as JSON
        if (item.msgTypeId == 102 && item.extend != null) {
            // Malformed or mismatched JSON becomes null instead of throwing, and the row falls
            // back to its plain content.
            val printFileExt: PrintFileMsgItem? = runCatching {
                gson.fromJson(item.extend, PrintFileMsgItem::class.java)
            }.getOrNull()

            printFileExt?.let {
                // If the routed service or the error-code lookup returns null, errMsg stays null
                // and the plain content is shown.
                val deviceErrCodeService = DRouter.build(DeviceErrCodeService::class.java).getService()
                val errCodeBean =
                    deviceErrCodeService?.findErrCode(it.errCode, it.deviceType)
                val errMsg =
                    errCodeBean?.let { bean -> deviceErrCodeService?.resolvePopHint(bean.popHint) }
                // errMsg can only be non-empty when errCodeBean was found, which is what makes the
                // later !! hold.
                if (!errMsg.isNullOrEmpty()) {
                    // The last format argument joins code and hint, e.g. errorCode E12 with hint
                    // "Nozzle clogged" gives "E12:Nozzle clogged".
                    val content = mContext.getString(
                        R.string.m_msg_print_err_content,
                        it.printerName,
                        it.gcodeName,
                        errCodeBean!!.errorCode + ":" + errMsg
                    )
                    val solutionsText = SpannableStringBuilder()
                    solutionsText.append(content)
                    // 有解决方案时，拼接逻辑
                    // wikiUrl 为空串时按"无 wikiUrl"处理（跳过 Solutions 拼接）
                    val wikiUrl = errCodeBean.wikiUrl.takeIf { url -> !url.isNullOrEmpty() }
                    if (wikiUrl != null) {
                        val normalColor =
                            ContextCompat.getColor(mContext, com.rentetia.ui.R.color.dn_f1f3f8_32353E)

                        // Two spaces separate the error text from the link label.
                        solutionsText.append("  ")

                        // 拼接 “Solutions” 并设置颜色、下划线、点击效果
                        val solutionText = mContext.getString(com.rentetia.ui.R.string.text_solutions)
                        val color =
                            ContextCompat.getColor(mContext, com.rentetia.ui.R.color.dn_btn_primary_color)
                        val foregroundSpan = ForegroundColorSpan(color)
                        val start = solutionsText.length
                        val underlineSpan = UnderlineSpan()
                        val underlineStart = solutionsText.length
                        // The same normalColor is passed as both of the touchable span's colors,
                        // while the separate ForegroundColorSpan below paints the label in the
                        // primary button color.
                        val solutionVolumeSpan = SolutionLinkSpan(
                            normalColor,
                            this,
                            wikiUrl
                        )
                        // All three start offsets are read before the label is appended, so every
                        // span covers exactly the label: content of 40 chars plus 2 spaces gives
                        // start 42, and a 9-char label ends at 51.
                        val solutionStart = solutionsText.length

                        solutionsText.append(solutionText)
                        solutionsText.setSpan(
                            solutionVolumeSpan,
                            solutionStart,
                            solutionsText.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        solutionsText.setSpan(
                            underlineSpan,
                            underlineStart,
                            solutionsText.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        solutionsText.setSpan(
                            foregroundSpan,
                            start,
                            solutionsText.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // Only set when the link was appended, so rows without a wikiUrl keep no
                        // link movement method.
                        openSolutionTips = true
                    }
                    // The builder is frozen into an immutable SpannedString before it is assigned
                    // to the view.
                    solutionTips = SpannedString(solutionsText)
                }
            }
        }

        // Rows are recycled, so the movement method is cleared first; otherwise a row that once
        // showed a link would keep link touch handling.
        helper.getView<AppCompatTextView>(R.id.msgContentTv).movementMethod = null
        if (solutionTips != null) {
            val msgView = helper.getView<AppCompatTextView>(R.id.msgContentTv)
            if (openSolutionTips) {
                // The QMUI movement method is what dispatches taps to
                // SolutionLinkSpan.onSpanClick.
                msgView.movementMethod = QMUILinkTouchMovementMethod.getInstance()
            }
            msgView.text = solutionTips
        } else {
            // Fallback path: when both markers appear, the Chinese one is chosen, and only its
            // first occurrence is tinted.
            var msgContentStr: CharSequence = item.content
            var needFindStr = "点击查看详情>>"
            val isContainTarget = msgContentStr.contains(needFindStr)
            if (isContainTarget || msgContentStr.contains("Details>")) {
                val needFindIndex: Int
                if (isContainTarget) {
                    needFindIndex = msgContentStr.indexOf(needFindStr)
                } else {
                    // Example: "Job done Details>" gives index 9, so the span covers 9 to 17.
                    needFindIndex = msgContentStr.indexOf("Details>")
                    needFindStr = "Details>"
                }

                if (needFindIndex != -1) {
                    val spannableString = SpannableString(msgContentStr)
                    val colorSpan = ForegroundColorSpan(
                        ContextCompat.getColor(mContext, com.rentetia.ui.R.color.c00C651)
                    )
                    spannableString.setSpan(
                        colorSpan,
                        needFindIndex,
                        needFindIndex + needFindStr.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    msgContentStr = spannableString
                }
            }

            helper.setText(R.id.msgContentTv, msgContentStr)
        }

        // Registers the row's main layout as a child-click target, so the owner handles taps
        // through the adapter's child-click listener.
        helper.addOnClickListener(R.id.msgMainLayout)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        when (holder.itemViewType) {
            BaseQuickAdapter.FOOTER_VIEW -> {
                // Only footer rows get this text, and they get it after super has bound them.
                val context =
                    holder.itemView.context.getString(com.rentetia.ui.R.string.text_only_one_year_data)
                holder.getView<AppCompatTextView>(com.rentetia.baselibrary.R.id.refreshFooterTv)?.text = context
            }
        }
    }

    companion object {
        private fun createGson(): Gson = Gson()
    }

    private class SolutionLinkSpan(
        color: Int,
        private val adapter: MsgSystemListAdapter,
        private val url: String
    ) :
        QMUITouchableSpan(color, color, 0, 0) {
        /**
         * The link opens the wiki URL using the adapter's context, which is read at tap time.
         */
        override fun onSpanClick(widget: View) {
            val context = adapter.mContext
            WebNavigator.openWebPage(context, "", url, -1)
        }
    }
}
