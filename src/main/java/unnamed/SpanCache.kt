/*
 * Reuses Android span objects per link. Each getter looks in its weak-keyed map and creates a span
 * only when the key is missing, so an equal range or annotation returns the same span instance. An
 * entry disappears once its key is no longer strongly reachable.
 */
package unnamed

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import java.util.WeakHashMap

class SpanCache {
  val annotationSpans = WeakHashMap<UrlAnnotation, URLSpan>()

  val urlRangeSpans = WeakHashMap<AnnotatedRange<LinkListener.UrlLink>, URLSpan>()

  val clickableSpans = WeakHashMap<AnnotatedRange<LinkListener>, LinkClickableSpan>()

  fun getClickableSpan(linkRange: AnnotatedRange<LinkListener>): ClickableSpan {
    // The lookup uses the range's equals and hashCode, so two equal ranges share one span.
    return clickableSpans.getOrPut(linkRange) {
      LinkClickableSpan(link = linkRange.item)
    }
  }

  fun getUrlSpan(urlRange: AnnotatedRange<LinkListener.UrlLink>): URLSpan {
    return urlRangeSpans.getOrPut(urlRange) {
      URLSpan(urlRange.item.url)
    }
  }

  fun getAnnotationSpan(urlAnnotation: UrlAnnotation): URLSpan {
    return annotationSpans.getOrPut(urlAnnotation) {
      URLSpan(urlAnnotation.url)
    }
  }
}
