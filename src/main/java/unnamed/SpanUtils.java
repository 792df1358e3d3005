/*
 * Sets spans on a Spannable and first removes earlier spans with the identical start, end and
 * flags, so reapplying a span does not stack duplicates.
 */
package unnamed;

import android.text.Spannable;
import android.text.style.RelativeSizeSpan;

public final class SpanUtils {
   // Multiplies the size with every span that fully covers the range, then sets the combined span.
   public static void applyRelativeSize(Spannable spannable, float relativeSize, int start, int end, int flags) {
      RelativeSizeSpan[] spans = spannable.getSpans(start, end, RelativeSizeSpan.class);

      for(RelativeSizeSpan span : spans) {
         if(spannable.getSpanStart(span) <= start && spannable.getSpanEnd(span) >= end) {
            // Example: an existing 1.5 span over 0 to 10 and a new 2.0 over 2 to 5 give a 3.0 span
            // over 2 to 5; the outer span stays because its range differs.
            relativeSize *= span.getSizeChange();
         }

         removeMatchingSpan(spannable, span, start, end, flags);
      }

      spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, flags);
   }

   public static void removeMatchingSpan(Spannable spannable, Object span, int start, int end, int flags) {
      // All three values must match exactly; overlapping spans with other ranges or flags are
      // kept.
      if(spannable.getSpanStart(span) == start && spannable.getSpanEnd(span) == end && spannable.getSpanFlags(span) == flags) {
         spannable.removeSpan(span);
      }

   }

   public static void applySpan(Spannable spannable, Object span, int start, int end, int flags) {
      Object[] existing = spannable.getSpans(start, end, span.getClass());

      for(Object existingSpan : existing) {
         removeMatchingSpan(spannable, existingSpan, start, end, flags);
      }

      spannable.setSpan(span, start, end, flags);
   }
}
