/*
 * Holds a direct component source and a wrapper around that same source, returning the wrapper as
 * the provider and the direct source as the factory.
 */
package unnamed;

public final class DualComponentHolder {

  public final DirectComponentSource mBindingStore = new DirectComponentSource();
  public final WrappedComponentSource mProviderStore = new WrappedComponentSource(mBindingStore);

  public final ComponentSource getProvider() {
    return mProviderStore;
  }

  public final ComponentSource getFactory() {
    return mBindingStore;
  }
}
