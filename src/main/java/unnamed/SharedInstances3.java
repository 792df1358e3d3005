/*
 * Holds one SharedComponent, created when this class is initialized and shared by every caller.
 */
package unnamed;

public final class SharedInstances3 {
    public static final SharedComponent instance = new SharedComponent();
}
