/*
 * Binder stub for a callback that receives a file descriptor. Transaction code 1 reads one typed
 * ParcelFileDescriptor, checks the parcel, and passes the descriptor to onFileDescriptor. Every
 * other code returns false so the caller can treat the transaction as unhandled.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public abstract class HttpAssetsCacheCallbackStub extends BinderStub implements HttpAssetsCacheCallback {
  public HttpAssetsCacheCallbackStub() {
    super("com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheCallback");
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code == 1) {
      ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) ParcelUtils.readTyped(data, ParcelFileDescriptor.CREATOR);

      // The parcel check runs before the callback, so the callback is not reached if the check
      // throws.
      ParcelUtils.checkFullyRead(data);
      onFileDescriptor(parcelFileDescriptor);

      return true;
    }

    return false;
  }
}
