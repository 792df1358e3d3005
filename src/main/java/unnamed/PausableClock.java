/*
 * A media clock that advances a stored position by the elapsed system time while it is started,
 * scaled by the playback speed. Stopping freezes the position at its current value.
 */
package unnamed;

public final class PausableClock implements MediaClock {

  public boolean isStarted;
  public long positionUs;
  public long startTimeMs;
  public final Clock2 systemClock;
  public PlaybackParameters playbackParameters;

  public PausableClock(Clock2 clock) {
    this.systemClock = clock;
    playbackParameters = PlaybackParameters.DEFAULT;
  }

  public void start() {
    if (!isStarted) {
      startTimeMs = systemClock.elapsedRealtime();
      isStarted = true;
    }
  }

  public void stop() {
    if (isStarted) {
      // The position is captured while still started, so the elapsed time is folded into
      // positionUs before the clock stops.
      resetPosition(getPositionUs());
      isStarted = false;
    }
  }

  public void resetPosition(long positionUs) {
    this.positionUs = positionUs;
    if (isStarted) {
      // Restarts the time base so elapsed time counts from the new position.
      startTimeMs = systemClock.elapsedRealtime();
    }
  }

  @Override
  public long getPositionUs() {
    long positionUs = this.positionUs;
    if (isStarted) {
      long timeSinceStartMs = systemClock.elapsedRealtime() - startTimeMs;
      // At speed 1 the elapsed milliseconds convert directly: started 500 ms ago from positionUs 0
      // gives 500000 us.
      positionUs +=
          playbackParameters.speed == 1.0f
              ? MediaUtil.msToUs(timeSinceStartMs)
              : playbackParameters.scaleDuration(timeSinceStartMs);
    }
    return positionUs;
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return playbackParameters;
  }

  @Override
  public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    if (isStarted) {
      // Folds the time elapsed at the old speed into the position before the new speed applies.
      resetPosition(getPositionUs());
    }
    this.playbackParameters = playbackParameters;
  }

}
