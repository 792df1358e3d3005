/*
 * Supplier2 reached through a holder instance; each get returns a new ProvidedObject.
 */
package unnamed;

public final class ObjectSupplier implements Supplier2 {
    public static ObjectSupplier getInstance() {
        return ObjectSupplierHolder.instance;
    }

    @Override
    public final Object get() {
        return new ProvidedObject();
    }
}
