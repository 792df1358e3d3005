/*
 * On each get, casts the provider to ObjectSupplier2, takes its Set and wraps it in a new
 * SetHolder.
 */
package unnamed;

import java.util.Set;

public final class SetSupplier3 implements Supplier2 {
    public final LazyProvider setProvider;

    public SetSupplier3(LazyProvider setProvider) {
        this.setProvider = setProvider;
    }

    @Override
    public final Object get() {
        Set set = (Set) ((ObjectSupplier2) setProvider).get();
        return new SetHolder(set);
    }
}
