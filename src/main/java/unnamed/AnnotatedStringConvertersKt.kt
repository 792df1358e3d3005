/*
 * Converts between styled char sequences and AnnotatedText by storing each span style as an
 * android.text.Annotation keyed "androidx.compose.text.SpanStyle", encoded by SpanStyleBuilder and
 * decoded by SpanStyleDecoder; the ClipDataWrapper extensions pass clipboard work to top-level
 * helpers.
 */
package unnamed

import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned

fun CharSequence?.toAnnotatedString(): AnnotatedText? {
    if (this == null) {
        return null
    }
    // Text without spans becomes AnnotatedText built from its string alone.
    if (this !is Spanned) {
        return AnnotatedText(this.toString())
    }
    // Annotations under any other key are dropped; each kept one becomes a range carrying its own
    // start and end offsets.
    return getSpans(0, length, Annotation::class.java).mapNotNull { annotation ->
        if (annotation.key != "androidx.compose.text.SpanStyle") {
            return@mapNotNull null
        }
        AnnotatedText.AnnotatedRange(
            SpanStyleDecoder(annotation.value).decodeSpanStyle(),
            getSpanStart(annotation),
            getSpanEnd(annotation)
        )
    }.let {
        AnnotatedText(text = toString(), spanStyles = it)
    }
}

fun AnnotatedText.toSpannedText(): CharSequence {
    // With no styles the bare text is returned, not a Spannable.
    if (spanStyles.isEmpty()) {
        return text
    }
    val sp = SpannableString(text)
    val builder = SpanStyleBuilder()
    spanStyles.forEach {
        val annotation = it.item
        val start = it.start
        val end = it.end
        // One builder serves every range, so it is reset before each encoding.
        builder.reset()
        builder.append(annotation)
        sp.setSpan(
            Annotation("androidx.compose.text.SpanStyle", builder.build()), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return sp
}

val ClipDataWrapper.isAnnotatedValue: Boolean
    get() {
        return containsAnnotatedText(this)
    }

val ClipDataWrapper.annotatedValue: AnnotatedText
    get() {
        return readAnnotatedText(this)
    }

val ClipDataWrapper.textValue: String
    get() {
        return readPlainText(this)
    }

fun AnnotatedText.toClipDataWrapper(): ClipDataWrapper {
    return createClipDataWrapper(this)
}
