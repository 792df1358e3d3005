/*
 * Input filter that removes chosen characters, by default line feed and carriage return, from text
 * being inserted into a field. If the source holds none of them, filter returns null and the input
 * stays as typed. Otherwise it copies the runs between filtered characters in start..end into a
 * new builder.
 */
package unnamed

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

internal class CharSplitFilter(private val filterChars: CharArray) : InputFilter {
    companion object{
        fun create() = CharSplitFilter(charArrayOf('\n','\r'));
    }

    private fun isFilterChar(char:Char):Boolean{
        filterChars.forEach {
            if(it == char) return true
        }
        return false
    }

    private fun containsFilterChar(source:CharSequence):Boolean{
        val str = source.toString();
        filterChars.forEach {
            if(str.indexOf(it) >= 0) return true
        }
        return false
    }

    /**
     * Example: source "a\nb", start 0, end 3: at index 1 "a" is appended and indexFrom becomes 2;
     * after the loop "b" is appended, giving "ab".
     */
    public override fun filter(source:CharSequence, start:Int, end:Int, dest:Spanned, dstart:Int, dend:Int):CharSequence? {
        if (containsFilterChar(source)) {
            val builder = SpannableStringBuilder()
            var i = 0
            var indexFrom = start
            for (index in start until end) {
                i = index
                if (isFilterChar(source[i])) {
                    // Adjacent filtered characters give an empty run, which is skipped.
                    if (i != indexFrom) {
                        builder.append(source.subSequence(indexFrom, i))
                    }
                    indexFrom = i + 1
                }
            }
            if (indexFrom < end) {
                builder.append(source.subSequence(indexFrom, end))
            }
            return builder
        }
        return null
    }
}
