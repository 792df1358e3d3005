/*
 * Each get casts the source to SetHolder, reads its Set and wraps it in a new
 * ListenerBroadcaster2, so no wrapper is ever reused.
 */
package unnamed;

import java.util.Set;

public final class SetSupplier implements ValueSupplier {

    public final SetProvider source;

    public SetSupplier(SetProvider setProvider) {
        this.source = setProvider;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        Set set = (Set) ((SetHolder) this.source).get();
        return new ListenerBroadcaster2(set);
    }
}
