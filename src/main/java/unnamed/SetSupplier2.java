/*
 * Returns a new SetWrapper around the Set from its provider on every get() call; the provider must
 * be an ObjectSupplier2, or the cast fails.
 */
package unnamed;

import java.util.Set;

public final class SetSupplier2 implements Supplier2 {
    public final LazyProvider provider;

    public SetSupplier2(LazyProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Set originalSet = (Set) ((ObjectSupplier2) provider).get();
        return new SetWrapper(originalSet);
    }
}
