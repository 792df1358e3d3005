/*
 * Holds one ServiceSupplier, built once at class initialization.
 */
package unnamed;

public final class RegistryHolder {
  public static final ServiceSupplier REGISTRY;
  static {
    REGISTRY = new ServiceSupplier();
  }
}
