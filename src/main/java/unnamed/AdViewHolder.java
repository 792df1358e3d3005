/*
 * Abstract ad holder that hands its constructor arguments to AdComponent and leaves size, view,
 * controller, media, image, release and population into a container to subclasses.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public abstract class AdViewHolder extends AdComponent {
  public AdViewHolder(AdComponentArgs args) {
    super(args);
  }

  public abstract int getAdWidth();

  public abstract int getAdHeight();

  public abstract View getAdView();

  public abstract AdInfo getVideoController();

  public abstract AdAsset getMediaContent();

  public abstract AdAsset getAdImage();

  public abstract void release();

  public abstract void populateAdView(ViewGroup container, com.google.android.gms.ads.internal.client.zzr adConfig);
}
