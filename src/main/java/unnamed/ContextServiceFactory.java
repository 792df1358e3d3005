/*
 * Builds a new HandlerBinding on each provide call. The context comes from contextProvider, while
 * version info, ad state and ad session are created fresh by casting their providers to the
 * matching factory types. createService wraps these values in a ContextHandler and pairs it with
 * SharedExecutors.background.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class ContextServiceFactory implements Supplier2 {
  public final ServiceModule module;
  public final LazyProvider contextProvider;
  public final LazyProvider versionInfoProvider;
  public final LazyProvider adStateProvider;
  public final LazyProvider adSessionProvider;

  public ContextServiceFactory(
      ServiceModule module,
      LazyProvider contextProvider,
      LazyProvider versionInfoProvider,
      LazyProvider adStateProvider,
      LazyProvider adSessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.versionInfoProvider = versionInfoProvider;
    this.adStateProvider = adStateProvider;
    this.adSessionProvider = adSessionProvider;
  }

  @Override
  public Object provide() {
    Context ctx = (Context) contextProvider.provide();
    // Each cast throws ClassCastException unless that provider really is the matching factory; its
    // provide method is not used here.
    VersionInfoParcel ver = ((VersionInfoFactory) versionInfoProvider).create();
    AdState ver2 = ((AdStateFactory) adStateProvider).create();
    AdSession ver3 = ((AdSessionFactory) adSessionProvider).create();
    return createService(module, ctx, ver, ver2, ver3);
  }

  // The module argument is not used to build the binding.
  public static HandlerBinding createService(
      ServiceModule module,
      Context ctx,
      VersionInfoParcel ver,
      AdState adState,
      AdSession ver3) {
    ContextHandler outData = new ContextHandler(ctx, ver, adState, ver3);
    // Every binding made here shares the one background executor.
    return new HandlerBinding(outData, SharedExecutors.background);
  }
}
