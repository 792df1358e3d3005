package unnamed

import android.graphics.Paint

/**
 * returns the lineHeight of the Paint.FontMetricsInt
 */
fun Paint.FontMetricsInt.getLineHeight(): Int {
    // ascent is negative above the baseline, so this adds both parts, e.g. ascent -28 and descent
    // 7 give 35.
    return descent - ascent
}
