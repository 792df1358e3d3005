/*
 * Collects six optional millisecond values through chained setters, then passes itself to the
 * TimeRange constructor in build. Fields stay null until set. The static getters read them back
 * without changing them. Each setter unboxes its argument, so passing null throws
 * NullPointerException.
 */
package unnamed;

public final class TimeRangeBuilder {

  public Long minTimeMillis;

  public Long maxTimeMillis;

  public Long firstTimeMillis;

  public Long durationMillis;

  public Long lastTimeMillis;

  public Long offsetMillis;

  public static Long getFirstTimeMillis(TimeRangeBuilder builder) {
    return builder.firstTimeMillis;
  }

  public static Long getDurationMillis(TimeRangeBuilder builder) {
    return builder.durationMillis;
  }

  public static Long getMinTimeMillis(TimeRangeBuilder builder) {
    return builder.minTimeMillis;
  }

  public static Long getLastTimeMillis(TimeRangeBuilder builder) {
    return builder.lastTimeMillis;
  }

  public static Long getMaxTimeMillis(TimeRangeBuilder builder) {
    return builder.maxTimeMillis;
  }

  public static Long getOffsetMillis(TimeRangeBuilder builder) {
    return builder.offsetMillis;
  }

  // Each setter clears the sign bit of the given value.
  public final TimeRangeBuilder setMinTimeMillis(Long minTimeMillis ) {
    // Example: -1 is stored as 9223372036854775807, and any non-negative value is kept as it is.
    this.minTimeMillis = minTimeMillis & 0x7fffffffffffffffL;
    return this;
  }

  public final TimeRangeBuilder setMaxTimeMillis( Long maxTimeMillis) {
    this.maxTimeMillis = maxTimeMillis & 0x7fffffffffffffffL;
    return this;
  }

  public final TimeRangeBuilder setFirstTimeMillis( Long firstTimeMillis) {
    this.firstTimeMillis = firstTimeMillis & 0x7fffffffffffffffL;
    return this;
  }

  public final TimeRangeBuilder setDurationMillis( Long durationMillis) {
    this.durationMillis = durationMillis & 0x7fffffffffffffffL;
    return this;
  }

  public final TimeRangeBuilder setLastTimeMillis( Long lastTimeMillis) {
    this.lastTimeMillis = lastTimeMillis & 0x7fffffffffffffffL;
    return this;
  }

  public final TimeRangeBuilder setOffsetMillis( Long offsetMillis) {
    this.offsetMillis = offsetMillis & 0x7fffffffffffffffL;
    return this;
  }

  public final TimeRange build() {
    // The builder itself is passed in, so fields changed after build may still be read through it.
    return new TimeRange(this, null);
  }
}
