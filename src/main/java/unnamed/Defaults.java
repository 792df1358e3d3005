/*
 * Exposes a static int constant set to 0; the constructor ignores its argument.
 */
package unnamed;

public class Defaults {
  public static final int defaultValue;

  static {
    defaultValue = 0;
  }

  public Defaults(DefaultConfig defaultConfig) {
  }
}
