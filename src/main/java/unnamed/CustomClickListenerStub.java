/*
 * Receives custom-click callbacks over Binder. asInterface turns an IBinder into a callback, and
 * dispatchTransaction unpacks the one incoming call and forwards its arguments to deliverResult.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CustomClickListenerStub extends BinderStub implements RemoteCallback {
  public CustomClickListenerStub() {
    super("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
  }

  public static RemoteCallback asInterface(IBinder iBinder) {
    // A null binder yields null. A binder from this process returns its local object directly, and
    // a remote one is wrapped in a proxy.
    if (iBinder == null) {
      return null;
    }
    IInterface iInterfaceQueryLocalInterface =
        iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    if (iInterfaceQueryLocalInterface instanceof RemoteCallback) {
      return (RemoteCallback) iInterfaceQueryLocalInterface;
    }
    return new CustomClickListenerProxy(iBinder);
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Only transaction code 1 is handled; returning false marks every other code as not handled.
    if (code != 1) {
      return false;
    }
    RequestInfo requestInfoQueryLocalInterface;
    // Arguments must be read in the order the caller wrote them: first the template ad binder,
    // which may be null, then the string.
    IBinder strongBinder = data.readStrongBinder();
    if (strongBinder == null) {
      requestInfoQueryLocalInterface = null;
    } else {
      IInterface iInterfaceQueryLocalInterface =
              strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
      if (iInterfaceQueryLocalInterface instanceof RequestInfo) {
        requestInfoQueryLocalInterface = (RequestInfo) iInterfaceQueryLocalInterface;
      } else {
        requestInfoQueryLocalInterface = new CustomTemplateAdProxy(strongBinder);
      }
    }
    String string = data.readString();
    // Confirms that no unread data remains before the callback runs.
    ParcelHelper.checkFullyRead(data);
    deliverResult(requestInfoQueryLocalInterface, string);
    reply.writeNoException();
    return true;
  }
}
