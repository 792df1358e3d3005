/*
 * Supplies the shared immutable empty set from Collections after a non-null check; the module
 * argument is ignored.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class EmptySetProvider implements Supplier2 {
    public EmptySetProvider(ProviderModule module) {}

    @Override
    public final Object get() {
        Set emptySet = Collections.EMPTY_SET;
        NullChecks.checkNotNull(emptySet);
        return emptySet;
    }
}
