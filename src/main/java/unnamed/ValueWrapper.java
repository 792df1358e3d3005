package unnamed;

/**
 * An implementation of {@link ValueProvider} that returns a specified value.
 */
public final class ValueWrapper implements ValueProvider {

    public final Value value;

    public ValueWrapper(Value value) {
        this.value = value;
    }

    public final Value getValue() {
        return value;
    }

    @Override
    public final Object get() {
        // Returns the same instance on every call; nothing is copied.
        return value;
    }

}
