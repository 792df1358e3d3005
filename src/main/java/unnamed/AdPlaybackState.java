package unnamed;

import android.net.Uri;

import java.util.Arrays;

/** Holds the states, media entries, times and ids of ads. */
public final class AdPlaybackState {

  static {
    int sdkInt = Platform.sdkInt;
    Integer.toString(0, Character.MAX_RADIX);
    Integer.toString(1, Character.MAX_RADIX);
    Integer.toString(2, Character.MAX_RADIX);
    Integer.toString(3, Character.MAX_RADIX);
    Integer.toString(4, Character.MAX_RADIX);
    Integer.toString(5, Character.MAX_RADIX);
    Integer.toString(6, Character.MAX_RADIX);
    Integer.toString(7, Character.MAX_RADIX);
    Integer.toString(8, Character.MAX_RADIX);
    Integer.toString(9, Character.MAX_RADIX);
    Integer.toString(10, Character.MAX_RADIX);
  }

  /** The number of ad groups. */
  public final int adGroupCount;
  /** The times of ad groups, in microseconds. */
  public final long[] adGroupTimesUs;
  /** The state of each ad. */
  public final int[] adStates;
  /** Ad group ids. */
  public final String[] adGroupIds;
  /** The media entry of each ad. */
  public final MediaEntry[] adGroups;
  public final long adResumePositionUs;
  public final long contentDurationUs;
  public final boolean isLive;

  /** The URI of each ad, or {@code null} where the ad has no media entry. */
  @Deprecated public final Uri[] adUris;

  /**
   * Builds a state with no ads and adGroupCount set to -1.
   */
  public AdPlaybackState(long timeUs) {
    this(
        /* timeUs= */ 0L,
        /* adGroupCount= */ -1,
        /* originalCount= */ -1,
        /* adStates= */ new int[0],
        /* adGroups= */ new MediaEntry[0],
        /* adGroupTimesUs= */ new long[0],
        /* resumeOffsetUs= */ 0L,
        /* serverSideInserted= */ false,
        /* adGroupIds= */ new String[0],
        /* placeholder= */ false);
  }

  /**
   * adStates and adGroups must have equal length, or checkArgument fails. Arrays are stored
   * without copying, so callers must not change them afterwards.
   */
  public AdPlaybackState(
      long timeUs,
      int adGroupCount,
      int originalCount,
      int[] adStates,
      MediaEntry[] adGroups,
      long[] adGroupTimesUs,
      long resumeOffsetUs,
      boolean serverSideInserted,
      String[] adGroupIds,
      boolean placeholder) {
    ArgumentChecks.checkArgument(adStates.length == adGroups.length);
    // Positions and durations are always stored as zero and the state as not live.
    this.adResumePositionUs = 0L;
    this.adGroupCount = adGroupCount;
    this.adStates = adStates;
    this.adGroups = adGroups;
    this.adGroupTimesUs = adGroupTimesUs;
    this.contentDurationUs = 0L;
    this.isLive = false;
    // One URI per media entry, in the same order. A null entry gives a null URI.
    adUris = new Uri[adGroups.length];
    for (int i = 0; i < adUris.length; i++) {
      adUris[i] = adGroups[i] == null ? null : adGroups[i].config.uri;
    }
    this.adGroupIds = adGroupIds;
  }

  /**
   * Returns the first index after adGroupIndex whose state is 0 or 1, or adStates.length if none.
   * Example: states [2,0,3] from 0 gives 1, and from 1 gives 3. Pass -1 to search from the start.
   */
  public int getNextAdIndexToPlay(int adGroupIndex) {
    int i = adGroupIndex + 1;
    for (; i < adStates.length; i++) {
      if (adStates[i] == 0
          || adStates[i] == 1) {
        return i;
      }
    }
    return i;
  }

  /**
   * Returns a new state holding copies of adStates, adGroupTimesUs and adGroups, each extended to
   * at least adCount entries, with empty adGroupIds and adGroupCount 0.
   */
  public AdPlaybackState copyWithAdCount(int adCount) {
    int oldAdCount = this.adStates.length;
    int newAdCount = Math.max(adCount, oldAdCount);
    int[] adStates = Arrays.copyOf(this.adStates, newAdCount);
    Arrays.fill(adStates, oldAdCount, newAdCount, 0);

    int oldTimesCount = this.adGroupTimesUs.length;
    int newTimesCount = Math.max(adCount, oldTimesCount);
    long[] adGroupTimesUs = Arrays.copyOf(this.adGroupTimesUs, newTimesCount);
    Arrays.fill(adGroupTimesUs, oldTimesCount, newTimesCount, -9223372036854775807L);
    MediaEntry[] adGroups = Arrays.copyOf(this.adGroups, newAdCount);
    String[] adGroupIds = Arrays.copyOf(this.adGroupIds, 0);
    return new AdPlaybackState(
        /* timeUs= */ 0L,
        /* adGroupCount= */ 0,
        /* originalCount= */ -1,
        adStates,
        adGroups,
        adGroupTimesUs,
        /* resumeOffsetUs= */ 0L,
        /* serverSideInserted= */ false,
        adGroupIds,
        /* placeholder= */ false);
  }

  /**
   * Compares adGroupCount and the four arrays. adUris is derived from adGroups, and the other
   * fields are always the same constants.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || AdPlaybackState.class != o.getClass()) {
      return false;
    }
    AdPlaybackState other = (AdPlaybackState) o;
    return adGroupCount == other.adGroupCount
        && Arrays.equals(adGroups, other.adGroups)
        && Arrays.equals(adStates, other.adStates)
        && Arrays.equals(adGroupTimesUs, other.adGroupTimesUs)
        && Arrays.equals(adGroupIds, other.adGroupIds);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal states hash equally. 961 and 29791 are 31 squared
    // and cubed.
    int result = adGroupCount * 31 - 1;
    result = result * 961 + Arrays.hashCode(adGroups);
    result = result * 31 + Arrays.hashCode(adStates);
    result = result * 31 + Arrays.hashCode(adGroupTimesUs);
    result = result * 29791 + Arrays.hashCode(adGroupIds);
    return result * 31;
  }
}
