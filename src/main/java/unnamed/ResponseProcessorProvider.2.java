/*
 * Creates a new ResponseProcessor on each get from the source provider's current value and
 * SignalExecutors.get(); the second constructor argument is not kept.
 */
package unnamed;

public final class ResponseProcessorProvider implements Supplier2 {
    public final LazyProvider sourceProvider;

    public ResponseProcessorProvider(LazyProvider sourceProvider, LazyProvider unused) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public final Object get() {
        com.google.android.gms.internal.ads.u3 source = (com.google.android.gms.internal.ads.u3) this.sourceProvider.get();
        SignalExecutor executor = SignalExecutors.get();
        return new ResponseProcessor(source, executor);
    }
}
