package unnamed

/** Build-time switches. */
object BuildFlags {
    /** PDFs open in the pdf.js viewer on the page's own site rather than in Google's viewer. */
    const val useLocalPdfViewer: Boolean = true
}
