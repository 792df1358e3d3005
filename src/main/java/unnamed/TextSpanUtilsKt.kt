/*
 * Helps decide when text must be laid out by hand and removes purely visual spans from text. Spans
 * that change text metrics are kept. Text is copied only when a span actually has to be removed.
 */
package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.MetricAffectingSpan

internal val enabled = true
/**
 * A desiredWidth of zero always gives false. Otherwise the result is true when Spanned text
 * contains either checked span type, or when the paint has any letter spacing.
 */
internal fun needsManualLayout(desiredWidth: Float, text: CharSequence, paint: TextPaint): Boolean =
    desiredWidth != 0f &&
        ((text is Spanned && (t0i.a(text, yu9::class.java) || t0i.a(text, xu9::class.java))) ||
            paint.letterSpacing != 0f)

internal fun withoutCharacterStyles(text: CharSequence): CharSequence =
    text.removeNonMetricSpans()

private fun CharSequence.removeNonMetricSpans(): CharSequence =
    if (this is Spanned && t0i.a(this, CharacterStyle::class.java)) {
        val spans = getSpans(0, length, CharacterStyle::class.java)
        if (spans.isNullOrEmpty()) {
            this
        } else {
            // The copy is created only when the first span that does not affect metrics is found,
            // so text whose spans all affect metrics comes back as the same object.
            var result: SpannableString? = null
            spans.forEach { span ->
                if (span !is MetricAffectingSpan) {
                    if (result == null) result = SpannableString(this)
                    result!!.removeSpan(span)
                }
            }
            result ?: this
        }
    } else {
        this
    }
