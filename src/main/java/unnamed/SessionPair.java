/*
 * Immutable pair of a cbq and a bcq, both set once in the constructor.
 */
package unnamed;

public final class SessionPair {
  public final cbq primaryConfig;
  public final bcq secondaryConfig;

  public SessionPair(
      cbq primaryConfig,
      bcq secondaryConfig) {
    this.primaryConfig = primaryConfig;
    this.secondaryConfig = secondaryConfig;
  }
}
