/*
 * Holds a DelegateHolder set at construction and returns it from both getValue and the untyped
 * get.
 */
package unnamed;

public final class ValueWrapper2 implements ValueSupplier {

    public final DelegateHolder value;

    public ValueWrapper2(DelegateHolder value) {
        this.value = value;
    }

    public final DelegateHolder getValue() {
        return value;
    }

    @Override
    public final Object get() {
        return value;
    }
}
