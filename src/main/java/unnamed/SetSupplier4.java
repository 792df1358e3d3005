/*
 * On each zzb call, returns the result of the wrapped cbo's n(), cast to Set.
 */
package unnamed;

import java.util.Set;

public final class SetSupplier4 implements m1s {
  public final cbo provider;

  public SetSupplier4(cbo provider) {
    this.provider = provider;
  }

  @Override
  public final Object zzb() {
    return (Set) this.provider.n();
  }
}
