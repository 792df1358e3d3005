/*
 * Turns device error codes into display text. findErrorCode looks a code up in deviceTypeErrs by
 * device type and error number. localizeHint picks the hint text for the current language.
 * getErrorMessage builds a styled line from a grade badge, the bold code, the hint and an optional
 * tappable solutions link. The companion object creates one shared instance lazily.
 */
package unnamed

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.device.DeviceErrCodeBean
import com.rentetia.device.DeviceErrHintBean
import com.rentetia.device.DeviceErrLangBean
import com.rentetia.device.DeviceTypeErrBean
import com.rentetia.ui.R
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.didi.drouter.annotation.Service
import kotlinx.coroutines.Dispatchers

@Service(function = [DeviceErrCodeService::class])
class DeviceErrorManager : DeviceErrorMessages, DeviceErrCodeService {

    val scope = ScopeUtils.createScope(Dispatchers.IO)

    /**
     * Per-device-type error tables read by findErrorCode; while this list is empty every lookup
     * returns null.
     */
    val deviceTypeErrs = ArrayList<DeviceTypeErrBean>()

    /**
     * Grade sets colour and label separately: only isWarningGrade gets the warning colour, and the
     * label is particular, critical or normal. So grade 2 shows the normal label in the warning
     * colour, and grade 3 shows the critical label in the other colour. The builder is copied into
     * an immutable SpannedString.
     */
    override fun getErrorMessage(
        context: Context,
        deviceErr: DeviceErrCodeBean
    ): SpannedString {
        val oceanGreen = ContextCompat.getColor(context, R.color.c00C651)
        val radius = 4f.dp.toFloat()
        val paddingH = 5f.dp.toFloat()
        val paddingV = 2.5f.dp.toFloat()
        val marginEnd = 5f.dp.toFloat()
        val errorColor = if (isWarningGrade(deviceErr.errorGrade)) {
            ContextCompat.getColor(context, R.color.cFF7200)
        } else {
            ContextCompat.getColor(context, R.color.c_FF4546)
        }
        val particularText = context.getString(R.string.text_level_particular)
        val normalText = context.getString(R.string.text_level_normal)

        // Newlines in the hint become spaces so the message runs on as one line after the badge.
        val middleText = try {
            localizeHint(deviceErr.popHint).replace("\n", " ")
        } catch (e: Exception) {
            localizeHint(deviceErr.popHint)
        }

        // 显示效果，如：特殊  ALG101  ：请使用...
        val spannable = SpannableStringBuilder()
        // Draws the grade label as a rounded badge filled with errorColor, with white text and the
        // padding and end margin set above.
        val span = RoundedBackgroundSpan(
            errorColor,
            ContextCompat.getColor(context, R.color.white),
            10f.dp.toFloat(),
            radius,
            floatArrayOf(paddingH, paddingV, paddingH, paddingV),
            floatArrayOf(0f, marginEnd)
        )

        // Each span below starts at an offset recorded before its append, so it covers only the
        // text just added.
        val spanStart = spannable.length
        spannable.append(
            when {
                isParticularGrade(deviceErr.errorGrade) ->
                    particularText

                isCriticalGrade(deviceErr.errorGrade) ->
                    context.getString(R.string.text_level_critical)

                else -> normalText
            },
        )

        spannable.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            spanStart,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            span,
            spanStart,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val errorStart = spannable.length
        spannable.append(deviceErr.errorCode)

        spannable.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            errorStart,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannable.append("：$middleText")

        // The link is added only when a wiki URL exists. The touchable, underline and colour spans
        // all cover the same range.
        if (!deviceErr.wikiUrl.isNullOrEmpty()) {
            spannable.append("  ")
            val solutionColor = ContextCompat.getColor(context, R.color.dn_btn_primary_color)
            val sp = ForegroundColorSpan(solutionColor)
            val ss = spannable.length
            val ul = UnderlineSpan()

            val qt = SolutionLinkSpan(oceanGreen, context, deviceErr)

            spannable.append(context.getString(R.string.text_solutions))
            spannable.setSpan(qt, ss, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ul, ss, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.setSpan(sp, ss, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return SpannedString(spannable)
    }

    /**
     * 返回对应 ErrorCode 的 ErrorCodeDef 对象
     * 如果不存在返回 null
     */
    override fun findErrorCode(err: Int, type: Int): DeviceErrCodeBean? {
        // Zero returns null without searching. With duplicate types or codes, find returns the
        // first match.
        if (err == 0) return null
        if (deviceTypeErrs.isEmpty()) return null

        val typeBean = deviceTypeErrs.find { it.deviceType == type }
        if (typeBean == null) return null

        val errorCodeBean = typeBean.errorCodeDef.find { it.err == err }
        return errorCodeBean
    }

    override fun findErrCode(err: Int, type: Int): DeviceErrCodeBean? = findErrorCode(err, type)

    override fun resolvePopHint(popHint: DeviceErrHintBean): String = localizeHint(popHint)

    /**
     * Returns the current-language entry's text if it is not blank. Otherwise it returns the last
     * non-empty package-language text seen (zh-CN when AppConfig2.isChinese, else en-US), or
     * popHint.text. The scan stops at the first current-language entry, after that entry's own
     * package check has run. Example: [en-US "Hello", fr-FR ""] with tag fr-FR on a non-Chinese
     * setup returns "Hello".
     */
    fun localizeHint(popHint: DeviceErrHintBean): String {
        val currentLanguageCode = LanguageHelper.getLanguageTag()

        val errLanguagePackageCode = if (AppConfig2.isChinese) "zh-CN" else "en-US"

        var bean: DeviceErrLangBean? = null

        var mHint = popHint.text

        run {
            popHint.languages.forEach {
                if (it.languageCode == errLanguagePackageCode) {
                    if (it.text.isNotEmpty()) {
                        mHint = it.text
                    }
                }

                if (it.languageCode == currentLanguageCode) {
                    bean = it
                    return@run
                }
            }
        }

        var configHint = if (bean == null) "" else bean!!.text
        configHint = if (configHint.isNullOrBlank()) "" else configHint

        return if (configHint.isBlank()) mHint else configHint!!
    }

    /**
     * Module checks ignore case, so "cfs" and "Cfs" both match.
     */
    fun isCfsModule(errorModule: String): Boolean {
        return "CFS".equals(errorModule, ignoreCase = true)
    }

    fun isAiTestModule(errorModule: String): Boolean {
        return "aitest".equals(errorModule, ignoreCase = true)
    }

    fun isCriticalGrade(errorGrade: Int): Boolean {
        return errorGrade == 3
    }

    fun isWarningGrade(errorGrade: Int): Boolean {
        return errorGrade == 2
    }

    fun isParticularGrade(errorGrade: Int): Boolean {
        return errorGrade == -1
    }

    /**
     * Uses col as both normal and pressed text colour with no backgrounds. A tap opens the bean's
     * wikiUrl, or an empty string when it is null.
     */
    private class SolutionLinkSpan(
        col: Int, private val context: Context, private val bean: DeviceErrCodeBean
    ) : QMUITouchableSpan(col, col, 0, 0) {

        override fun onSpanClick(widget: View) {
            RouteNavigator.instance.openSolutionUrl(context, "", bean.wikiUrl ?: "", -1)
        }
    }

    companion object {
        /**
         * Renames the getter on the JVM so it does not clash with getInstance below; the lazy
         * block runs once under a lock.
         */
        @get:JvmName("instanceValue")
        val instance: DeviceErrorManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceErrorManager() }

        @JvmStatic
        fun getInstance(): DeviceErrorManager = instance
    }
}
