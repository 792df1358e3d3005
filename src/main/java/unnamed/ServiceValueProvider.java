/*
 * Each get builds a new ResponseProcessor from the ResponseSource that delegate supplies, plus
 * ConstantsHolder.DEFAULT.
 */
package unnamed;

public final class ServiceValueProvider implements Supplier2 {

    public final LazyProvider delegate;

    /**
     * dependency is not stored.
     */
    public ServiceValueProvider(ProviderModule dependency, LazyProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        ResponseSource service = (ResponseSource) delegate.get();
        return new ResponseProcessor(service, ConstantsHolder.DEFAULT);
    }
}
