/*
 * Supplies a new AdComponentService on every get(), assembling it from five injected providers.
 * The context, view holder and tracker are fetched with get(), while the client and request info
 * are produced with create().
 */
package unnamed;

import android.content.Context;

public final class ComponentProvider implements Supplier2 {
  public final LazyProvider contextProvider;
  public final LazyProvider mClientProvider;
  public final LazyProvider mRequestInfoProvider;
  public final LazyProvider mViewHolderProvider;
  public final LazyProvider mTrackerProvider;


  public ComponentProvider(LazyProvider contextProvider,
                           LazyProvider mClientProvider,
                           LazyProvider mRequestInfoProvider,
                           LazyProvider mViewHolderProvider,
                           LazyProvider mTrackerProvider) {
    this.contextProvider = contextProvider;
    this.mClientProvider = mClientProvider;
    this.mRequestInfoProvider = mRequestInfoProvider;
    this.mViewHolderProvider = mViewHolderProvider;
      this.mTrackerProvider = mTrackerProvider;

  }

  @Override
  public final Object get(){
    // The casts require each provider to be the concrete type named here; any other LazyProvider
    // makes get() throw ClassCastException.
    return new AdComponentService(
        (Context) contextProvider.get(),
        ((AdServiceClientProvider) mClientProvider).create(),
        ((AdRequestInfoProvider) mRequestInfoProvider).create(),
        ((AdViewHolderProvider) mViewHolderProvider).get(),
            (AdEventTracker) mTrackerProvider.get());
  }
}
