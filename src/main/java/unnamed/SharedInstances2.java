package unnamed;

/**
 * Holds a shared instance.
 */
public final class SharedInstances2 {
  /**
   * Built once at class initialization, so every reader shares this object.
   */
  public static final SharedInstance INSTANCE = new SharedInstance();
}
