/*
 * Forwards preload callbacks across a Binder. Each method writes the payload into a parcel
 * obtained from the base class, then sends it with transaction code 1 for ready or 2 for error.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzfq;

public final class AdPreloadCallbackProxy extends RemoteProxyBase implements AdPreloadCallback {
    public AdPreloadCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdPreloadCallback");
    }

    @Override
    public final void onPreloadReady(zzfq payload) throws RemoteException {
        Parcel parcel = obtainRequestParcel();
        ParcelHelper.writeParcelable(parcel, payload);
        // The receiving side tells the two callbacks apart only by codes 1 and 2, so each method
        // must keep its own code.
        sendTransaction(1, parcel);
    }

    @Override
    public final void onPreloadError(zzfq payload) throws RemoteException {
        Parcel parcel = obtainRequestParcel();
        ParcelHelper.writeParcelable(parcel, payload);
        sendTransaction(2, parcel);
    }
}
