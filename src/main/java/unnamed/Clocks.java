/*
 * Picks a nanosecond clock once at class load if SystemClock.elapsedRealtimeNanos can be called,
 * otherwise a millisecond clock. getClock returns that shared instance.
 */
package unnamed;

import android.os.SystemClock;

public final class Clocks {
  public static final Clock CLOCK;

  public static Clock getClock() {
    return CLOCK;
  }

  static {
    Clock clock;
    try {
      SystemClock.elapsedRealtimeNanos();
      clock = new NanoClock();
    } catch (Throwable throwable) {
      SystemClock.elapsedRealtime();
      clock = new MillisClock();
    }
    CLOCK = clock;
  }
}
