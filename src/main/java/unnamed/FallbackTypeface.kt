package unnamed

import android.graphics.Typeface

internal class FallbackTypeface(
    private val resolveResult: ValueSource<Any?>,
    private val next: FallbackTypeface?
) {
    /**
     * Captured once, and isResolved compares against it by identity.
     */
    private val typefaceValue: Any? = resolveResult.value

    /**
     * The cast throws if the captured value is not a Typeface, null included.
     */
    val typeface: Typeface
        get() = typefaceValue as Typeface

    /**
     * True if the value of this [FallbackTypeface] no longer is the instance captured at
     * construction, or if the same holds for the next entry.
     */
    val isResolved: Boolean
        get() = resolveResult.value !== typefaceValue || next?.isResolved == true
}
