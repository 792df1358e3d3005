/*
 * Holds a list of SlowMotionSegment entries that the constructor checks are ordered and
 * non-overlapping. apply does nothing, and equality, hash and text all come from the list.
 */
package unnamed;

import java.util.List;

/** Slow motion segments. */
public final class SlowMotionSegments implements SegmentSink {

    public final List segments;

    public SlowMotionSegments(List segments) {
      this.segments = segments;

      // Verify that the periods don't overlap.
      boolean periodsOverlap = false;
      // Empty or one-element lists skip the loop and always pass.
      if (!this.segments.isEmpty()) {
        long lastEndUs = ((SlowMotionSegment) this.segments.get(0)).end;
        for (int i = 1; i < this.segments.size(); i++) {
          // Each start is compared only with the previous end, so segments must be sorted: [0,100]
          // then [100,200] passes because 100 is not below 100, while [100,200] then [0,50] fails
          // because 0 < 200.
          if (((SlowMotionSegment) this.segments.get(i)).start < lastEndUs) {
            periodsOverlap = true;
            break;
          }
          lastEndUs = ((SlowMotionSegment) this.segments.get(i)).end;
        }
      }
      Checks.checkArgument(!periodsOverlap);
    }

    @Override
    public void apply(SegmentContext context) {
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }

      SlowMotionSegments that = (SlowMotionSegments) o;

      return segments.equals(that.segments);
    }

    @Override
    public int hashCode() {
      return segments.hashCode();
    }

    @Override
    public String toString() {
      return "SlowMotion: segments=" + segments;
    }
  }
