/*
 * Text input filter that keeps an inserted chunk only when the whole source string matches the
 * regex. Blank or non-matching input is replaced by nothing, and a null source leaves the edit
 * unchanged.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class RegexInputFilter(regex: String) : InputFilter {

    val pattern = regex

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (source != null) {
            if (!source.isBlank() && source.length > start && Pattern.matches(pattern, source.toString())) {
                return source
            } else {
                return ""
            }
        }
        return null
    }

    companion object
}
