package com.rentetia.baselibrary.weight

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.ui.R
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import unnamed.AppConfig2
import unnamed.ConfigManager
import unnamed.RouteNavigator
import unnamed.TouchLinkMovement
import java.util.LinkedList
import java.util.regex.Matcher
import java.util.regex.Pattern

open class HttpTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    QMUISpanTouchFixTextView(context, attrs, defStyle) {

    companion object

    /**
     * Compiled once for each view instance from the configured expression.
     */
    private val urlPattern = Pattern.compile(AppConfig2.getUrlRegex())

    private var matcher: Matcher? = null

    /**
     * urls[i] is the matched text of ranges[i]; both are in ascending order because find scans
     * forward.
     */
    private val urls = LinkedList<String>()
    private val ranges = LinkedList<LinkRange>()

    /**
     * Span flag given to every link span.
     */
    var flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE

    private var openRegionUrl = true

    //文字颜色
    var color = ContextCompat.getColor(context, R.color.c_link_color)

    //文字默认背景颜色
    var normalBg = ContextCompat.getColor(context, R.color.transparent)

    //文字选中之后背景颜色
    var pressedBg = ContextCompat.getColor(context, R.color.dn_F1F3F8_0A0B0D)

    fun createUrlSpan(url: String): Any {
        return ParamTouchableSpan(
            color,
            color,
            normalBg,
            pressedBg,
            url,
            object : ParamTouchableSpan.OnSpanClickListener {
                override fun onClick(widget: View?, params: Any?) {
                    if (params is String) {
                        openUrl(params)
                    }
                }
            })
    }

    /**
     * 格式化拼接超链接文本
     */
    private fun buildLinkedText(contentText: CharSequence): SpannableStringBuilder {
        // Example: for "a x.com b y.com c" with ranges [2,7) and [10,15), the result is "a ", a
        // link over x.com, " b ", a link over y.com, then " c". The text is the same as the input,
        // with spans added.
        val spanBuilder = SpannableStringBuilder()
        if (urls.size > 0) {
            if (urls.size == 1) {
                spanBuilder.append(textSlice(contentText, 0, ranges[0].start))
                appendLink(spanBuilder, urls[0])
                spanBuilder.append(textSlice(contentText, ranges[0].end))
            } else {
                urls.forEachIndexed { index, s ->
                    if (index == 0) {
                        spanBuilder.append(textSlice(contentText, 0, ranges[0].start))
                        appendLink(spanBuilder, urls[index])
                        // The first of several URLs copies text up to the start of the second
                        // range.
                        spanBuilder.append(textSlice(contentText, ranges[index].end, ranges[index + 1].start))
                    } else if (index == urls.size - 1) {
                        appendLink(spanBuilder, urls[index])
                        spanBuilder.append(textSlice(contentText, ranges[index].end))
                    } else {
                        appendLink(spanBuilder, urls[index])
                        spanBuilder.append(textSlice(contentText, ranges[index].end, ranges[index + 1].start))
                    }
                }
            }
        } else {
            spanBuilder.append(contentText)
        }
        return spanBuilder
    }

    /**
     * 获取指定region的原始文本
     */
    private fun textSlice(
        contentText: CharSequence,
        start: Int,
        end: Int? = null
    ): CharSequence {
        // A null end means the slice runs to the end of the text.
        return contentText.subSequence(start, end ?: contentText.length)
    }

    /**
     * 打开超链接
     */
    private fun openUrl(linkText: String) {
        var url: String? = null
        // The prefix test also accepts https links.
        if (linkText.startsWith("http")) {
            url = linkText
        } else {
            url = String.format("http://%s", linkText)
        }
        RouteNavigator.routeUri(context, "", Uri.parse(url), -1)
    }

    private inner class LinkRange {
        var start = 0
        var end = 0
    }

    /**
     * 格式化连接
     */
    private fun parseLinks(text: CharSequence): SpannableStringBuilder {
        urls.clear()
        ranges.clear()
        val matcher = urlPattern.matcher(text)
        this.matcher = matcher
        while (matcher.find()) {
            val url = matcher.group()
            val start = matcher.start()

            // 仅处理允许的链接
            if (ConfigManager.getInstance().isWhitelistedUrl(url)) {
                // 约定： `@开头的是其他软件用来标识来源的，本项目不用来进行交互`
                if (start != 0 && text[start - 1] == '@') {
                    continue
                }
                val range = LinkRange()
                range.start = matcher.start()
                range.end = matcher.end()

                urls.add(url)
                ranges.add(range)
            }
        }
        return buildLinkedText(text)
    }

    override fun onDetachedFromWindow() {
        if (movementMethod is TouchLinkMovement) {
            (movementMethod as TouchLinkMovement).reset()
        }
        super.onDetachedFromWindow()
    }

    /**
     * 添加超链接
     */
    private fun appendLink(spanBuilder: SpannableStringBuilder, url: String) {
        spanBuilder.append(url)
        // The span covers only the URL just appended, from its first character to the current end.
        spanBuilder.setSpan(createUrlSpan(url), spanBuilder.length - url.length, spanBuilder.length, flag)
    }

    fun setOpenRegionUrl(needToRegionUrl: Boolean) {
        openRegionUrl = needToRegionUrl
    }

    /**
     * 处理文本中的超链接
     */
    fun setUrlText(text: CharSequence?) {
        if (openRegionUrl) {
            // Null becomes empty text, and the link movement method is installed so spans receive
            // touches.
            super.setText(parseLinks(text ?: ""))
            movementMethod = TouchLinkMovement.getInstance()
        } else {
            super.setText(text)
        }
    }
}
