/*
 * Groups text and file helpers in one object that holds no fields of its own. It covers clipboard
 * copying; formatting of byte sizes, counts, speeds and discounts; string lookup from any context
 * at hand; and turning <em>-tagged text into coloured spans. It also covers weighted length and
 * truncation where characters above 0xFF count extra, URL character escaping, and sharing a local
 * file through a FileProvider and the system chooser. Many short members only forward to one
 * implementation. Helpers given no Context fall back to BaseApplication.appContext, which must
 * already be set. Highlighting runs highlightKeywords, then applyEmSpans, then the recursive
 * stripEmTags.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.R
import com.rentetia.libutils.LogUtils
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * A second name for this same object, so FormatUtils calls reach these very functions.
 */
typealias FormatUtils = ClipboardUtils

fun Long.formatCount(): String = ClipboardUtils.formatCount(this)

/**
 * Null gives an empty string; any other value goes through formatCountObject.
 */
fun Any?.formatCountNullable(): String = ClipboardUtils.formatCountNullable(this)

object ClipboardUtils {
    // Empty text is skipped, so the clipboard keeps what it held; the nullable cast means a
    // missing clipboard service is ignored instead of throwing.
    @JvmStatic
    fun copyToClipboard(context: Context, content: String){
        // 非空判断
        if(TextUtils.isEmpty(content)) return

        // 获取剪贴板管理器
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

        // 创建一个ClipData
        val clip = ClipData.newPlainText("Label", content)

        // 将ClipData放到剪贴板上
        clipboard?.setPrimaryClip(clip)
    }

    // Divides by 1024 up to three times for KB, MB or GB, raising the unit only when the value is
    // strictly above 1024, so 1,048,576 bytes prints as 1024.00KB. Sizes 1 to 1023 print as bytes,
    // and zero or negative sizes print as 0KB. For example, 1536 gives 1.50KB and 3,221,225,472
    // gives 3.00GB. String.format uses the default locale, so the decimal separator follows it.
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if(size>=1024){
            val convert = 1024f
            var fileSize = size/convert
            if(fileSize > convert){
                fileSize /= convert
                if(fileSize> convert){
                    fileSize /= convert
                    return "${String.format("%.2f",fileSize)}GB"
                }
                return "${String.format("%.2f",fileSize)}MB"
            }
            return "${String.format("%.2f",fileSize)}KB"
        }else if(size<=0){
            return "0KB"
        }else{
            return "${size}B"
        }
    }
    // Same steps as formatFileSize, except that kilobytes are cut to a whole number, so 1536 gives
    // 1KB; MB and GB keep two decimals.
    @JvmStatic
    fun formatFileSizeFloor(size: Long): String {
        if(size>=1024){
            val convert = 1024f
            var fileSize = size/convert
            if(fileSize > convert){
                fileSize /= convert
                if(fileSize> convert){
                    fileSize /= convert
                    return "${String.format("%.2f",fileSize)}GB"
                }
                return "${String.format("%.2f",fileSize)}MB"
            }
            return "${fileSize.toLong()}KB"
        }else if(size<=0){
            return "0KB"
        }else{
            return "${size}B"
        }
    }

    // The ,### pattern with Chinese locale symbols groups every three digits with commas and shows
    // no decimals, e.g. 1234567 gives 1,234,567.
    @JvmStatic
    fun formatCount(count: Long): String {
        val formatS = ",###"
        val decimalFormat = DecimalFormat(formatS, DecimalFormatSymbols(Locale.CHINESE))
        return decimalFormat.format(count)
    }

    @JvmStatic
    fun formatCount(count: Int): String = formatCount(count.toLong())

    /** A count given as text; text that is no whole number (e.g. already formatted) is kept. */
    @JvmStatic
    fun formatCount(count: String): String = count.toLongOrNull()?.let { formatCount(it) } ?: count

    // Only Int and Long are abbreviated; any other type, including Double or a numeric String, is
    // printed unchanged with its toString.
    @JvmStatic
    fun formatCountObject(content: Any): String {
        if(content is Int || content is Long){
            return formatCountAbbreviated((content as Number).toLong())
        }else{
            return "$content"
        }
    }

    @JvmStatic
    fun formatCountNullable(content: Any?): String {
        return content?.let { formatCountObject(content) } ?: ""
    }

    // For VIP the text is the speed, then a bonus of 90% of it in brackets coloured #DFA959. For
    // example, 2048 gives "2KB/s  (+1KB/s)", because 1843 bytes floors to 1KB. Others get only the
    // plain speed. Both use formatFileSizeFloor, so values below 1024 print in bytes.
    @JvmStatic
    fun formatSpeed(isVip: Boolean, speed: Int): CharSequence {
        if(isVip){
            val speedFormat = formatFileSizeFloor(speed.toLong())
            val hideSpeedFormat = (speed * 0.9f).toLong()
            val str =String.format("(+%s/s)", formatFileSizeFloor(hideSpeedFormat))
            return SpannableStringBuilder( speedFormat).apply {
                this.append("/s  ")
                this.append(SpannableString(str).apply {
                    setSpan(
                        ForegroundColorSpan(
                            Color.parseColor("#DFA959")
                        ), 0, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                })
            }
        }else{
            return String.format("%s/s", formatFileSizeFloor(speed.toLong()))
        }
    }

    // Define a function to add alpha to a color
    fun withAlpha(alpha: Float, baseColor: Int): Int {
        // Convert the alpha to an integer and make sure it is in the 0-255 range
        val alphaInt = (alpha * 255).toInt().coerceAtLeast(0).coerceAtMost(255)
        // Combine the alpha and the color
        return (alphaInt shl 24) + (baseColor and 0x00FFFFFF)
    }

    // Shortens counts with B, M or K, rounding half up, so 1,234,567 gives 1.23M and 1,500 gives
    // 1.5K. Anything below 1000, negatives included, prints as is. A value that rounds up to the
    // next unit switches to it, so 999,999 rounds to 1000.0 and returns 1M rather than 1000K.
    fun formatCountAbbreviated(num: Long): String {
        // Grouping size 0 turns off digit separators, and because no minimum fraction is set,
        // trailing zeros vanish, so 1.50 shows as 1.5 and 2.00 as 2.
        val digitFormat = DecimalFormat().apply {
            this.maximumFractionDigits = 1
            this.groupingSize = 0
        }
        val digitFormatS = DecimalFormat().apply {
            this.maximumFractionDigits = 2
            this.groupingSize = 0
        }

        // 超过百万则显示为m单位
        return when {
            num.toFloat() >= 1_000_000_000f -> {
                // The float quotient goes through its string form, so BigDecimal rounds the
                // printed decimal, not the binary float value.
                val number = BigDecimal((num / 1000_000_000f).toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                return "${digitFormatS.format(number)}B"
            }
            num.toFloat() >= 1_000_000f -> {
                val number = BigDecimal((num / 1000_000f).toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                // A millions value that rounds to 1000.00 is reported as 1B instead of 1000M.
                if(number.toInt() * 1000_000f == 1000_000_000f){
                    return "1B"
                }else{
                    return "${digitFormatS.format(number)}M"
                }
            }
        // 超过千则显示为k单位
            num.toFloat() >= 1000f -> {
                val number = BigDecimal((num / 1000f).toString()).setScale(1, BigDecimal.ROUND_HALF_UP)
                digitFormat.format(number)
                if(number.toInt() * 1000f == 1000_000f){
                    return "1M"
                }else {
                    return "${digitFormat.format(number)}K"
                }
            }
            else -> "$num"
        }
    }
    // A Context, Activity included, or a Fragment resolves the string itself. Anything else,
    // including null, uses the application context, and the !! throws if that is not set.
    @JvmStatic
    fun getStringRes(context: Any?, @StringRes id: Int): String{
        if(context is Context){
            return context.getString(id)
        }else if(context is Activity){
            return context.getString(id)
        }else if(context is Fragment){
            return context.getString(id)
        }else{
            return ContextCompat.getString(BaseApplication.appContext!!, id)
        }
    }

    // Same dispatch as getStringRes, but picks the plural form for quantity. The fallback goes
    // through ContextCompat.getContextForLanguage on the application context.
    fun getQuantityStringRes(context: Any?, @PluralsRes id: Int, quantity: Int, vararg formatArgs: Any?): String{
        val res: Resources = if(context is Context){
            context.resources
        }else if(context is Activity){
            context.resources
        }else if(context is Fragment){
            context.resources
        }else{
            ContextCompat.getContextForLanguage(BaseApplication.appContext!!).resources
        }
        return res.getQuantityString(id, quantity, *formatArgs)
    }

    // 去除所有<em>标签
    /**
     * xList 收集start位置
     * yList 收集end位置
     */
    fun stripEmTags(content: CharSequence, xList: ArrayList<Int>? = null, yList: ArrayList<Int>? = null): CharSequence {
        // 找到<em>标签的开始位置
        var startIndex = content.indexOf("<em>")
        // Removes one <em>…</em> pair per call and recurses on the shortened text. Each recorded
        // index refers to text with earlier pairs already removed. For example, a<em>bc</em>d
        // becomes abcd, with start 1 and end 3 recorded, which span bc.
        if (startIndex > -1) {
            // 找到</em>标签的结束位置
            var endIndex = content.indexOf("</em>")
            return if (endIndex > -1) {
                // 删除开始和结束标签
                xList?.add(startIndex)
                // The end moves 4 places left because the <em> removed before it is four
                // characters long.
                yList?.add(endIndex - 4)
                // The closing tag is removed second, at the shifted index; endIndex + 1 equals the
                // shifted start plus the 5 characters of </em>.
                stripEmTags(content.replaceRange(startIndex,startIndex + 4,"")
                    .replaceRange(endIndex - 4, endIndex + 1, ""),xList,yList)
            } else {
                // An <em> with no </em> anywhere stops the recursion and leaves the remaining tags
                // in the text.
                content
            }
        }
        return content
    }

    // Strips the tags, then colours each recorded start-to-end run with the c00C651 colour. The
    // loop stops at the first run whose end lies past the stripped text.
    fun applyEmSpans(content: CharSequence): CharSequence {
        val startIndexTags= arrayListOf<Int>()
        val endIndexTags = arrayListOf<Int>()
        val highColor = BaseApplication.appContext?.let { ContextCompat.getColor(it, com.rentetia.ui.R.color.c00C651) }
        val newCharSequence = stripEmTags(content,startIndexTags,endIndexTags)
        SpannableString(newCharSequence).apply {
            var i = 0
            for (startIndex in startIndexTags) {
                val endIndex = endIndexTags[i]
                if(endIndex > newCharSequence.length){
                    break
                }
                setSpan(
                    highColor?.let { ForegroundColorSpan(it) }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                i++
            }
            startIndexTags.clear()
            endIndexTags.clear()
            return this
        }
    }

    // Any exception while stripping or spanning is logged, and the original content, tags still in
    // it, is returned.
    @JvmStatic
    fun highlightKeywords(content: CharSequence): CharSequence {
        return runCatching {
            applyEmSpans(content)
        }.getOrElse {
            LogUtils.e("ConvertUtils getKeyWordContent(content:$content) error:${it.message}")
            content
        }
    }

    // In Chinese the discount is shown in tenths, so sum 85 gives 8.5 and 80 gives 8. Other
    // languages get the share taken off, 100 - 85 = 15. Both fill the same m_model_sale string.
    fun formatDiscount(context: Context?, sum: Int): String {
        if(LanguageHelper.isChinese()){
            val f = sum / 10f
            val symbols = DecimalFormat("#.#").format(f)
            return String.format(getStringRes(context, R.string.m_model_sale), symbols)
        }else{
            return String.format(getStringRes(context, R.string.m_model_sale), (100 - sum).toString())
        }
    }

    // 获取字符串的长度
    fun getTextLength(text: String): Int{
        return text.length
    }

    // Takes a code point, not just a char, and tests it against the listed Unicode blocks by
    // identity.
    fun isCjkChar(input: Int): Boolean {
        val unicodeBlock = Character.UnicodeBlock.of(input)
        return unicodeBlock === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                unicodeBlock === Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                unicodeBlock === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                unicodeBlock === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                unicodeBlock === Character.UnicodeBlock.HANGUL_SYLLABLES ||
                unicodeBlock === Character.UnicodeBlock.HANGUL_JAMO ||
                unicodeBlock === Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO ||
                unicodeBlock === Character.UnicodeBlock.HIRAGANA ||
                unicodeBlock === Character.UnicodeBlock.KATAKANA ||
                unicodeBlock === Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS
    }

    // The % is escaped first, so the %3D and %26 added afterwards are not escaped again. For
    // example, a=1&b=50% becomes a%3D1%26b%3D50%25.
    fun encodeUrlSpecialChars(url: String): String{
        var newUrl = url
        if(url.indexOf("%") > -1){
            newUrl = url.replace("%".toRegex(),"%25")
        }
        if(newUrl.indexOf("=") > -1){
            newUrl = newUrl.replace("=".toRegex(),"%3D")
        }
        if(newUrl.indexOf("&") > -1){
            newUrl = newUrl.replace("&".toRegex(),"%26")
        }
        return newUrl
    }


    // Chars up to 0xFF count 1 and every other UTF-16 unit counts leng, so ab中 gives 4 with the
    // default 2. A character outside the BMP is a surrogate pair and counts 2 × leng.
    fun getWeightedLength(text: String, leng: Int = 2): Int {
        return text.fold(0) { acc, char ->
            acc + if (char.code <= 0xFF) 1 else leng
        }
    }

    // Keeps characters while the running weight stays at or below max, so ab中文 with max 4 and leng
    // 2 gives ab中. A max below 1 gives an empty string.
    fun truncateWeighted(text: String, max: Int, leng: Int): String {
        var weightCount = 0
        val sb = StringBuilder()
        for (char in text) {
            weightCount += if (char.code <= 0xFF) 1 else leng
            if (weightCount > max) break
            sb.append(char)
        }
        return sb.toString()
    }

    // Returns the singleton object itself.
    fun getInstance(): ClipboardUtils = this

    // A null text is treated as empty, so the result is never null.
    fun highlight(content: CharSequence?): CharSequence = highlightKeywords(content ?: "")

    /** Length where characters above 0xFF weigh [leng] (see [getWeightedLength]). */
    fun countLength(text: String, leng: Int): Int = getWeightedLength(text, leng)
    fun calculateLength(text: String, leng: Int): Int = getWeightedLength(text, leng)
    fun countChars(text: String, leng: Int): Int = getWeightedLength(text, leng)

    /** The longest start of [text] whose weighted length stays within [max] (see [truncateWeighted]). */
    fun cutString(text: String, max: Int, leng: Int): String = truncateWeighted(text, max, leng)
    fun cutToLength(text: String, max: Int, leng: Int): String = truncateWeighted(text, max, leng)
    fun subStringByLength(text: String, max: Int, leng: Int): String = truncateWeighted(text, max, leng)
    fun truncate(text: String, max: Int, leng: Int): String = truncateWeighted(text, max, leng)

    // Does nothing when either argument is null.
    fun copyText(context: Context?, content: String?) {
        if (context != null && content != null) copyToClipboard(context, content)
    }

    // Passing null forces the application-context fallback in getStringRes.
    fun getString(@StringRes id: Int): String = getStringRes(null, id)

    fun getTextLength(text: String, leng: Int): Int = getWeightedLength(text, leng)

    // Uses the default weight of 2 for characters above 0xFF.
    fun getNameLength(text: String): Int = getWeightedLength(text)

    fun encode(text: String): String = encodeUrlSpecialChars(text)

    /** Hands the file to an app that can take it (the share chooser). */
    fun openFile(activity: Activity, file: File) = shareLocalFile(activity, file)

    // Builds a content Uri through the FileProvider whose authority is the package name plus
    // .fileprovider, which the app must declare. If getUriForFile throws, for example for a file
    // outside the provider's paths, the error is logged and nothing is shared.
    fun shareLocalFile(activity: Activity, localFile: File){
        var uri: Uri? = null
        try {
            uri = FileProvider.getUriForFile(activity.application, activity.application.packageName + ".fileprovider", File(localFile.absolutePath))
        } catch (e:Exception){
            LogUtils.e("gotoShare", e)
        }
        if(uri != null){
            shareFileUri(activity, uri)
        }
    }

    fun shareFileUri(activity: Activity, uri: Uri){
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The type is chosen from the Uri text's ending, so a Uri without a known extension
            // gets text/plain.
            shareIntent.type = getMimeType(uri.toString())
            // Assigning flags overwrites all earlier flags, so only FLAG_GRANT_READ_URI_PERMISSION
            // is set from here on.
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.resources?.getString(R.string.app_name))
            // The intent is wrapped in a chooser titled with the app name. Any failure, such as no
            // app able to take it, is logged instead of thrown.
            activity.startActivity(Intent.createChooser(shareIntent, activity.resources?.getString(R.string.app_name)))
        }catch (t:Throwable){
            LogUtils.e("gotoShare", t)
        }
    }

    // Matches the ending case-insensitively, so a whole path or Uri string works as input; .ppt
    // and .pptx share one type.
    fun getMimeType(filenameExtension: String): String {
        if(filenameExtension.endsWith(".pdf", true)){
            return "application/pdf"
        }
        if(filenameExtension.endsWith(".html", true)){
            return "text/html"
        }
        if(filenameExtension.endsWith(".txt", true)){
            return "text/plain"
        }
        if(filenameExtension.endsWith(".vsd", true)){
            return "application/vnd.visio"
        }
        if(filenameExtension.endsWith(".pptx", true) || filenameExtension.endsWith(".ppt", true)){
            return "application/vnd.ms-powerpoint"
        }
        if(filenameExtension.endsWith(".docx", true)){
            return "application/msword"
        }
        if(filenameExtension.endsWith(".xml", true)){
            return "text/xml"
        }
        //必须指定一种mime, 如果找不到，或者不确定, 使用 text/plain
        return "text/plain"
    }


    // Zero gives 0KB. Below 1024 the value goes once through NumberRounder.round with 1024 and
    // stays labelled KB. Otherwise it is divided by 1024, then rounded with 1024 again while it is
    // at least 1024 and a larger unit remains, stepping through MB, GB and TB and stopping at TB.
    fun formatFileSizeRounded(size: Long, mode: RoundingMode = RoundingMode.DOWN, point: Int = 2): String{
        val units = arrayOf("KB", "MB", "GB", "TB")
        if(size == 0.toLong()){
            return "0KB"
        }

        var s = size.toDouble()
        var unitCount = 0
        if(s < 1024){
            s = NumberRounder.round(s, 1024.toDouble(), point, mode)
        }else {
            s /= 1024
            while (s >= 1024 && unitCount < units.lastIndex) {
                s = NumberRounder.round(s, 1024.toDouble(), point, mode)
                unitCount++
            }
        }
        // Formats with point decimals, then removes trailing zeros and any leftover dot or comma,
        // so 2.50 shows as 2.5 and 3.00 as 3.
        return "${String.format("%." + point + "f", s).replace("0+?$".toRegex(), "").replace(
            "[.,]$".toRegex(), "")}${units[unitCount]}"
    }
}
