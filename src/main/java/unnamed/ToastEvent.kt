package unnamed

/** A message for the page to toast: a string resource id or a text. */
class ToastEvent(private val content: Any) {
    fun message(): Any = content
}
