package unnamed

import android.text.InputFilter
import android.util.Patterns
import android.widget.EditText

/** Checks on what the user types into the account forms (email, password). */
object InputCheckUtils {

    private val chinese = Regex("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$")
    private val blank = Regex("[^\\S\\n]")

    fun isEmail(text: String?): Boolean = !text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()

    fun containsDigit(text: String?): Boolean = text?.any { it.isDigit() } == true

    fun containsLetter(text: String?): Boolean = text?.any { it in 'a'..'z' || it in 'A'..'Z' } == true

    fun containsUppercase(text: String?): Boolean = text?.any { it in 'A'..'Z' } == true

    /** Keeps spaces and Chinese characters out of a password field. */
    fun limitPasswordInput(editText: EditText) {
        editText.filters = editText.filters + InputFilter { source, _, _, _, _, _ ->
            val s = source.toString()
            if (blank.containsMatchIn(s) || s.any { chinese.matches(it.toString()) }) "" else null
        }
    }

    fun applyPasswordFilter(editText: EditText) = limitPasswordInput(editText)
}
