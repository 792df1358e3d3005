package unnamed

import android.text.BoringLayout
import android.text.Layout
import android.text.TextPaint
import java.text.BreakIterator
import java.util.PriorityQueue
import kotlin.math.ceil

/**
 * A helper class for extracting information about a Layout.
 *
 * @param text The text to be laid out.
 * @param textPaint The TextPaint to use for text layout.
 * @param textDirection The text direction heuristic.
 */
internal class TextMeasurer(
  private val text: CharSequence,
  private val textPaint: TextPaint,
  private val textDirection: Int,
) {
  val longestLineWidth: Float
    get() {
      // NaN marks "not measured yet", because a real measured width is never NaN.
      if (!cachedLongestLineWidth.isNaN()) return cachedLongestLineWidth

      cachedLongestLineWidth = measureLongestLineWidth()
      return cachedLongestLineWidth
    }

  /**
   * The measured text width, computed on first access and then cached.
   */
  val width: Float
    get() {
      if (!cachedWidth.isNaN()) return cachedWidth

      cachedWidth = measureWidth()
      return cachedWidth
    }

  private var metrics: BoringLayout.Metrics? = null
  private var cachedWidth: Float = Float.NaN
  private var transformedText: CharSequence? = null
  private var metricsComputed = false
  private var cachedLongestLineWidth: Float = Float.NaN

  private fun measureWidth(): Float {
    // Null metrics mean the text is not boring. The -1 then sends it to the desired-width path.
    var result = getMetrics()?.width?.toFloat() ?: -1f

    if (result < 0) {
      result = ceil(measureDesiredWidth()) // maxIntrinsicWidth
    }

    // Pad by half a pixel when the text needs extra room
    if (needsManualLayout(result, text, textPaint)) {
      result += 0.5f
    }
    return result
  }

  private fun measureLongestLineWidth(): Float {

    val wordIterator: BreakIterator = BreakIterator
      .getLineInstance(textPaint.textLocale)

    wordIterator.setText(
      CharSequenceCharacterIterator(
        text,
        0,
        text.length
      )
    )
    // Keep the 10 longest segments between line break opportunities.
    val longestSentences: PriorityQueue<Pair<Int, Int>> = PriorityQueue<Pair<Int, Int>>(
      10
    ) { a: Pair<Int, Int>, b: Pair<Int, Int> ->
      (a.second
        - a.first
        - (b.second
        - b.first))
    }
    var prevStartIdx = 0
    // Each pass takes the span between two line-break opportunities, e.g. "ab cd" gives [0,3) "ab
    // " and [3,5) "cd".
    var startIdx = 0
    var endIdx = wordIterator.next()
    while (endIdx != BreakIterator.DONE) {
      prevStartIdx = startIdx
      startIdx = endIdx
      val sentenceLen = startIdx - prevStartIdx
      // The comparator orders by character count, so the head is the shortest kept span. The queue
      // keeps the 10 longest by length, not by pixel width.
      if (longestSentences.size < 10) {
        longestSentences.add(Pair(prevStartIdx, startIdx))
      } else {
        val shortestStartEndPair: Pair<Int, Int>? = longestSentences.peek()
        if (shortestStartEndPair != null &&
          (shortestStartEndPair.second - shortestStartEndPair.first)
          < sentenceLen
        ) {
          // Only a strictly longer span replaces the shortest one. On ties the earlier span is
          // kept.
          longestSentences.poll()
          longestSentences.add(Pair(prevStartIdx, startIdx))
        }
      }
      endIdx = wordIterator.next()
    }
    // Empty text has no break opportunities, so it reports 0.
    if (longestSentences.isEmpty()) return 0f

    // Measure each kept segment and return the widest.
    return longestSentences.maxOf { (start, end) -> measureDesiredWidth(start, end) }
  }

  fun getMetrics(): BoringLayout.Metrics? {
    // The flag caches a null result too, so a non-boring text is measured only once.
    if (!metricsComputed) {
      metrics = TextMetricsHelper.measure(
        text,
        textPaint,
        textDirection.toTextDirectionHeuristic()
      )
      metricsComputed = true
    }
    return metrics
  }

  private fun getTransformedText(): CharSequence {
    return transformedText ?: run {
      // When disabled, nothing is stored and the original text is returned on every call.
      if (getEnabled()) {
        withoutCharacterStyles(text).also { transformedText = it }
      } else text
    }
  }

  fun measureDesiredWidth(start: Int = 0, end: Int = getTransformedText().length): Float {
    return Layout.getDesiredWidth(getTransformedText(), start, end, textPaint)
  }
}
