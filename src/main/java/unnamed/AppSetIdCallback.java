/*
 * Passes an app set ID result to a PendingRequest. When info is present, an AppSetIdResult is
 * built from its two fields. Status, result and callback then go to
 * TaskResults.setResultOrException, and a null info passes a null result.
 */
package unnamed;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

public final class AppSetIdCallback extends AppSetIdCallbackStub {

  public final PendingRequest callback;

  public AppSetIdCallback(AppSetIdRequester requester, PendingRequest callback) {
    this.callback = callback;
  }

  @Override
  public final void onResult(Status status, zzc info) {
    AppSetIdResult appSetIdInfo = null;
    if (info != null) {
      appSetIdInfo = new AppSetIdResult(info.zzb(), info.zza());
    }
    TaskResults.setResultOrException(status, appSetIdInfo, callback);
  }
}
