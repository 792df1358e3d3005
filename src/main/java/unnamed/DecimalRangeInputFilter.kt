/*
 * Restricts a text field to numbers with at most one decimal point, a capped number of decimals,
 * and a value between two bounds. Android calls filter for each edit: returning null keeps the
 * edit, and returning "" discards it.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * 仅支持一个小数点的输入，控制小数点的位数
 */
class DecimalRangeInputFilter(min: Float, max: Float, dotNum: Int) : InputFilter {

    // 最小值
    private var minValue = min
    // 最大值
    private var maxValue = max
    /**
     * 最大小数位数（如果为 0 则为整数）
     */
    var maxDecimals = dotNum
        private set

    /**
     * 小数点
     */
    var decimalSeparator = "."
        private set

    //判断输入的数字是否在max和min之间
    fun isInRange(min: Float, max: Float, input: Float): Boolean {
        // Bounds may arrive in either order; both ends are inclusive.
        return if (max > min) {
            input in min..max
        } else {
            input in max..min
        }
    }

    override fun filter(source: CharSequence, start: Int, end: Int,
                        dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        try {
            //仅允许第一位输入出现点拓展成小数如“0.”
            if (source == "." && dest.toString().isEmpty()) {
                return "0."
            }
            //仅允许第一位输入出现0,在拓展错误，如“00.”
            if (source == "0" && start == 0 && dest.toString() == "0") {
                return ""
            }
            var decimalDigits = 0
            if (dest.toString().contains(".")) {
                // 如果字符串中已经存在小数点计算小数位数
                val dotPos = dest.toString().indexOf(".")
                val s = dest.toString().substring(dotPos)
                // The count includes the dot itself, so dest "1.25" gives 3, which equals
                // maxDecimals + 1 when maxDecimals is 2.
                decimalDigits = s.length
                // 小数位数达到maxDecimal
                if (decimalDigits == maxDecimals + 1) {
                    return ""
                }
            }

            val inputSource = source.toString()
            // 即将输入
            val sourceValue =
                if (dest.isEmpty()) {
                    //判断是否包含小数点
                    val dotPos = inputSource.indexOf(".")
                    // Input pasted into an empty field is cut to its first dotPos + maxDecimals
                    // characters before parsing.
                    if (dotPos != -1 && dotPos + maxDecimals < inputSource.length) {
                        val cutSourceValue = inputSource.substring(0, dotPos + maxDecimals)
                        cutSourceValue.toFloat()
                    } else {
                        inputSource.toFloat()
                    }
                } else {
                    (if (inputSource.isEmpty()) dest.toString()
                    else dest.replaceRange(dstart, dend, inputSource).toString()).toFloat()
                }
            // 值为0且小数位数已满时不允许继续输入
            if (sourceValue == 0F && decimalDigits == maxDecimals) {
                return ""
            }
            //输入的不是小数点，并且不在最大最小范围内
            if ((sourceValue != 0F || !dest.toString().contains("."))
                && !isInRange(minValue, maxValue, sourceValue)) {
                return ""
            }
        } catch (e: Exception) {
            // Unparsable text, such as a lone "-", lands here and is rejected.
            return ""
        }
        return null
    }
}
