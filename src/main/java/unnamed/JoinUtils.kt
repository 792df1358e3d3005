/*
 * Joins list elements into an Appendable with a separator, prefix, postfix and an optional element
 * limit, and writes a truncation marker when elements are cut off. joinToString supplies the
 * defaults and a StringBuilder. joinTo walks the list by index and hands each element to
 * appendElement.
 */
package unnamed

import java.io.IOException

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
internal object JoinUtils {

    @JvmStatic
    @PublishedApi
    internal inline fun throwUnsupported(message: String): Nothing = throw UnsupportedOperationException(message)

    @JvmStatic
    @Throws(IOException::class)
    internal fun <T> appendElement(appendable: Appendable, element: T, transform: ((T) -> CharSequence)?) {
        // A transform takes priority over the element's own type. Null and CharSequence values are
        // appended directly, a Char goes through the Char overload, and anything else uses
        // toString.
        when {
            transform != null -> appendable.append(transform(element))
            element == null || element is CharSequence -> appendable.append(element as CharSequence?)
            element is Char -> appendable.append(element as Char)
            else -> appendable.append(element.toString())
        }
    }

    @JvmStatic
    internal fun <T, A : Appendable> joinTo(
            list: List<T>,
            buffer: A,
            separator: CharSequence,
            prefix: CharSequence,
            postfix: CharSequence,
            limit: Int,
            truncated: CharSequence,
            transform: ((T) -> CharSequence)?
    ): A {
        buffer.append(prefix)
        var count = 0
        for (index in 0 until list.size) {
            val element = list[index]
            // The separator is written before the limit check. With limit 2 and elements a, b, c,
            // the output is "a, b, ..." with a separator before the truncation marker.
            if (++count > 1) buffer.append(separator)
            if (limit < 0 || count <= limit) {
                appendElement(buffer, element, transform)
            } else break
        }
        if (limit >= 0 && count > limit) buffer.append(truncated)
        buffer.append(postfix)
        return buffer
    }

    @JvmStatic
    internal fun <T> joinToString(
            list: List<T>,
            separator: CharSequence = ", ",
            prefix: CharSequence = "",
            postfix: CharSequence = "",
            limit: Int = -1,
            truncated: CharSequence = "...",
            transform: ((T) -> CharSequence)? = null
    ): String = joinTo(list, StringBuilder(), separator, prefix, postfix, limit, truncated, transform).toString()

}
