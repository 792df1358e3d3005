package unnamed

import android.text.InputFilter
import android.text.Spanned

/** Keeps whitespace out of a text field: typed or pasted text is taken without its blanks. */
class BlankInputFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val typed = source?.subSequence(start, end) ?: return null
        // Null keeps the edit as it is when it has no blanks.
        return if (typed.none { it.isWhitespace() }) null else typed.filterNot { it.isWhitespace() }
    }
}
