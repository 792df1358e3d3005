/*
 * Each get() reads the current Set from the provider, which must be a SetHolder or the cast
 * throws, and wraps it in a new UnmodifiableSetHolder.
 */
package unnamed;

import java.util.Set;

public final class SetHolderFactory implements ValueFactory {
    public final SetProvider setProvider;

    public SetHolderFactory(SetProvider setProvider) {
        this.setProvider = setProvider;
    }

    @Override
    public final Object get() {
        Set set = (Set) ((SetHolder) this.setProvider).get();
        return new UnmodifiableSetHolder(set);
    }
}
