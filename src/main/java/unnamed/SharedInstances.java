/*
 * Holds one DefaultInstance, created at class initialization and shared by all callers.
 */
package unnamed;

public final class SharedInstances {

  public static final DefaultInstance defaultInstance = new DefaultInstance();
}
