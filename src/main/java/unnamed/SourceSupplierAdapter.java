/*
 * Supplier2 that forwards each get() call to the wrapped ContextHolder2 and returns its value.
 */
package unnamed;

public final class SourceSupplierAdapter implements Supplier2 {
    public final ContextHolder2 mSource;

    public SourceSupplierAdapter(ContextHolder2 contextHolder2) {
        this.mSource = contextHolder2;
    }

    @Override // unnamed.Supplier2
    public final Object get() {
        return this.mSource.get();
    }
}
