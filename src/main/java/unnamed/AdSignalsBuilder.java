/*
 * Chainable builder over an r instance held by the superclass. Each of the four setters calls
 * copyOnWrite, then hands this.instance and its zzgvy argument to one of r's static methods k0,
 * l0, m0 or n0, and returns this so calls can be chained.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgvy;

public final class AdSignalsBuilder extends AbstractAdSettings implements AdSettingsApi {

  public AdSignalsBuilder() {
    super(null);
    throw null;
  }

  public AdSignalsBuilder setPrimarySignal(zzgvy primary) {
    copyOnWrite();
    com.google.android.gms.internal.ads.r.k0((com.google.android.gms.internal.ads.r) this.instance, primary);
    return this;
  }

  public AdSignalsBuilder setSecondarySignal(zzgvy secondary) {
    copyOnWrite();
    com.google.android.gms.internal.ads.r.l0((com.google.android.gms.internal.ads.r) this.instance, secondary);
    return this;
  }

  public AdSignalsBuilder setTertiarySignal(zzgvy tertiary) {
    copyOnWrite();
    com.google.android.gms.internal.ads.r.m0((com.google.android.gms.internal.ads.r) this.instance, tertiary);
    return this;
  }

  public AdSignalsBuilder setQuaternarySignal(zzgvy quaternary) {
    copyOnWrite();
    com.google.android.gms.internal.ads.r.n0((com.google.android.gms.internal.ads.r) this.instance, quaternary);
    return this;
  }

  /**
   * Starts the builder from the object that r.e0 returns.
   */
  public AdSignalsBuilder(BuilderMarker marker) {
    super(com.google.android.gms.internal.ads.r.e0());
  }
}
