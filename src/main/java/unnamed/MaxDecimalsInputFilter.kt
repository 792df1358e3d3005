/*
 * Limits an EditText's input to a number with at most maxDecimals digits after the dot, and
 * returning "" rejects the typed text.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

class MaxDecimalsInputFilter(private val maxDecimals: Int = 2) : InputFilter {
    override fun filter(
        source: CharSequence,//最新输入的字符
        start: Int,
        end: Int,
        dest: Spanned,//输入之前的内容
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val nextStr = source.toString()
        val textStr = dest.toString()
        // A deletion arrives as empty source, so returning "" lets the deletion go through.
        if (TextUtils.isEmpty(nextStr)) {
            return ""
        }
        if (!DecimalUtils.isValidDecimalInput(nextStr)) {
            return ""
        }


        if (textStr.contains(".")) {// 已经输入过小数点
            if ("." == nextStr) {
                return ""
            }
            // 计算小数位数
            val decimalCount = dend - textStr.indexOf(".")
            return if (decimalCount > maxDecimals) {
                dest.subSequence(dstart, dend)
            } else source
        } else if ("." == source && TextUtils.isEmpty(textStr)) {//输入第一个为小数点，返回空
            return ""
        }
        // 未输入小数点的情况，返回  允许输入
        return source
    }
}
