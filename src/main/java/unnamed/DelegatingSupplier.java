/*
 * Supplier adapter that returns whatever source.create() yields on each get(), caching nothing.
 */
package unnamed;

public final class DelegatingSupplier implements Supplier {
  public final ValueFactory source;

  public DelegatingSupplier(ValueFactory source) {
    this.source = source;
  }

  @Override
  public final Object get() {
    return source.create();
  }
}
