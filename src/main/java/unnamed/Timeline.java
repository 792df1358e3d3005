/*
 * Timeline adds duration, adjusted-seek and first-window queries to BaseTimeline; DefaultTimeline
 * answers each with a constant, mapping every seek position to 0 and reporting duration -1.
 */
package unnamed;

public interface Timeline extends BaseTimeline {

  long getDurationUs();

  long getAdjustedSeekPositionUs(long positionUs);

  int getFirstWindowIndex();

  class DefaultTimeline extends BaseTimeline.BaseTimelineWindow implements Timeline {

    public DefaultTimeline() {
      super(-9223372036854775807L);
    }

    @Override
    public int getFirstWindowIndex() {
      return -2147483647;
    }

    @Override
    public long getAdjustedSeekPositionUs(long positionUs) {
      return 0L;
    }

    @Override
    public long getDurationUs() {
      return -1L;
    }
  }
}
