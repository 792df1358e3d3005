/*
 * Each get call supplies the immutable empty set from Collections.emptySet, and the constructor
 * argument is ignored.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * Provider for an empty set.
 *
 */
public final class EmptySetProvider2 implements Supplier2 {

  public EmptySetProvider2(Value value) {}

  @Override
  public final Object get() {
    Set emptySet = Collections.emptySet();
    ProviderChecks.assertNotNull(emptySet);
    return (Set) emptySet;
  }
}
