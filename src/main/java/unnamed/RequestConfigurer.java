/*
 * Writes the four stored values into the request passed to a. extras goes into one nested object
 * taken from the request and requestId and adSize into a second one. Each nested object is handed
 * back to the request once changed, and contentUrl is passed to the request directly.
 */
package unnamed;

import com.google.android.gms.internal.ads.b0;
import com.google.android.gms.internal.ads.t2;
import com.google.android.gms.internal.ads.y;
import com.google.android.gms.internal.ads.zzbbd$zza$zza;

public final class RequestConfigurer implements y {
  public final zzbbd$zza$zza extras;
  public final String requestId;
  public final com.google.android.gms.internal.ads.z0 adSize;
  public final String contentUrl;

  public RequestConfigurer(
      zzbbd$zza$zza extras,
      String requestId,
      com.google.android.gms.internal.ads.z0 adSize,
      String url) {
    this.extras = extras;
    this.requestId = requestId;
    this.adSize = adSize;
    contentUrl = url;
  }

  @Override
  public final void a(t2 request) {
    b0 dataWrap = request.G().I();
    dataWrap.z(extras);
    request.z(dataWrap);

    // Same pattern as above: take the object from the request, change it, hand it back.
    com.google.android.gms.internal.ads.n2 dataWrap2 = request.H().I();
    dataWrap2.z(requestId);
    dataWrap2.A(adSize);
    request.B(dataWrap2);

    request.C(contentUrl);
  }
}
