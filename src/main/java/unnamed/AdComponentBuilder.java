/*
 * Collects a context, an ad unit id and an ad size through chained setters; build() then hands
 * them, together with the root factory, to a new AdComponentImpl. Each setter rejects null at
 * once. build() checks that all three values were set, so the setters may be called in any order
 * but must all come before build().
 */
package unnamed;

import android.content.Context;

/**
 * Builds an {@link AdComponentImpl} from a context, an ad unit id and an ad size.
 */
public final class AdComponentBuilder implements AdComponentBuilderSpec {
  public final AdComponentRoot factory;
  public Context context;
  public String adUnitId;
  public com.google.android.gms.ads.internal.client.zzr adSize;

  public AdComponentBuilder(AdComponentRoot factory, AdComponentMarker arg) {
    this.factory = factory;
  }

  @Override
  public final AdComponentBuilderSpec setAdSize(com.google.android.gms.ads.internal.client.zzr size) {
    // Calling getClass() on a null size throws NullPointerException here, before the field is
    // changed.
    size.getClass();
    this.adSize = size;
    return this;
  }

  @Override
  public final AdComponentBuilderSpec setContext(Context context) {
    context.getClass();
    this.context = context;
    return this;
  }

  @Override
  public final AdComponent build() {
    BuilderChecks.requireSet(context, Context.class);
    BuilderChecks.requireSet(adUnitId, String.class);
    BuilderChecks.requireSet(adSize, com.google.android.gms.ads.internal.client.zzr.class);
    return new AdComponentImpl(factory, context, adUnitId, adSize);
  }

  @Override
  public final AdComponentBuilderSpec setAdUnitId(String adUnitId) {
    adUnitId.getClass();
    this.adUnitId = adUnitId;
    return this;
  }
}
