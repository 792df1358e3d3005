/*
 * Supplies, on each get call, whatever the owner Value's getSet returns, typed as a Set.
 */
package unnamed;

import java.util.Set;

public final class SetSupplier implements ValueSupplier {
  public final Value owner;

  public SetSupplier(Value owner) {
    this.owner = owner;
  }

  @Override
  public final Object get() {
    return (Set) this.owner.getSet();
  }
}
