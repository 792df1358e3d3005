/*
 * Supplier that returns its ValueSource's value cast to Set; a value that isn't a Set fails with
 * ClassCastException.
 */
package unnamed;

import java.util.Set;

public final class SetSupplierAdapter implements Supplier2 {
  public final ValueSource delegate;

  public SetSupplierAdapter(ValueSource delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object supply() {
    return (Set) delegate.value();
  }
}
