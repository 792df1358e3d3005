package unnamed;

/**
 * Holds a shared instance.
 */
public final class SharedInstances2 {
  /**
   * Refers to the single object instance, so every reader shares this object.
   */
  public static final SharedInstance INSTANCE = SharedInstance.INSTANCE;
}
