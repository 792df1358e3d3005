package unnamed;

/** Holds a shared default instance. */
public final class DefaultInstances {
  /**
   * Built once at class initialization, so every reader gets the same object.
   */
  public static final DefaultInstance SHARED = new DefaultInstance();
}
