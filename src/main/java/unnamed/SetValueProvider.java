/*
 * On each get, wraps the Set that the provider yields as an ObjectSupplier2 in a new
 * UnmodifiableSetWrapper; the casts fail if the types differ.
 */
package unnamed;

import java.util.Set;

public final class SetValueProvider implements Supplier2 {
    public final LazyProvider provider;

    public SetValueProvider(LazyProvider provider) {
        super();
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return new UnmodifiableSetWrapper(((Set)((ObjectSupplier2)this.provider).get()));
    }
}
