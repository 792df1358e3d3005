/*
 * Supplier returning the same value reference given to its constructor on every get call.
 */
package unnamed;

public final class ValueSupplier2 implements ValueSupplier {
    public final ProvidedValue value;

    public ValueSupplier2(ProvidedValue value) {
        super();
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
