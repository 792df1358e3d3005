/*
 * Converts an EditorValue into a platform ExtractedText that reports the whole text as one full
 * snapshot.
 */
package unnamed

import android.view.inputmethod.ExtractedText

public fun EditorValue.toExtractedText(): ExtractedText {
  return ExtractedText().apply {
    text = this@toExtractedText.text
    startOffset = 0
    partialEndOffset = this@toExtractedText.text.length
    // -1 tells the input method that the full text replaces its copy.
    partialStartOffset = -1
    selectionStart = this@toExtractedText.selection.start()
    selectionEnd = this@toExtractedText.selection.end()
    flags =
      if (this@toExtractedText.text.contains('\n')) 0 else ExtractedText.FLAG_SINGLE_LINE
  }
}
