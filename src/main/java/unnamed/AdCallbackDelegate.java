/*
 * Relays each callback to the ContentCallback last passed to setDelegate and drops it while none
 * is set. zzb, zzc and zzf reach onClicked, onDismissed and onShown. A failure passes on
 * adError.zza() rather than the zze object.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

/** A callback stub that forwards its callbacks to a {@link ContentCallback}. */
public final class AdCallbackDelegate extends ContentCallbackStub {
  public ContentCallback delegate;

  /** Sets the delegate for handling callbacks. */
  public final void setDelegate(ContentCallback delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onFailedToShow(zze adError) {
    // The field is read once into a local, so a setDelegate(null) between the check and the call
    // cannot cause a NullPointerException. The other callbacks do the same.
    ContentCallback delegate = this.delegate;
    if (delegate != null) {
      delegate.onFailedToShow(adError.zza());
    }
  }

  @Override
  public final void zzb() {
    ContentCallback delegate = this.delegate;
    if (delegate != null) {
      delegate.onClicked();
    }
  }

  @Override
  public final void zzc() {
    ContentCallback delegate = this.delegate;
    if (delegate != null) {
      delegate.onDismissed();
    }
  }

  @Override
  public final void zzf() {
    ContentCallback delegate = this.delegate;
    if (delegate != null) {
      delegate.onShown();
    }
  }

  @Override
  public final void onImpression() {
    ContentCallback delegate = this.delegate;
    if (delegate != null) {
      delegate.onImpression();
    }
  }
}
