/*
 * Client-side binder proxy that forwards an interstitial ad result over IPC to the remote
 * IInterstitialCallback interface.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public final class InterstitialCallbackProxy extends RemoteProxyBase implements IInterstitialCallback {
    public InterstitialCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.IInterstitialCallback");
    }

    @Override
    public final void onAdResult(zze error) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeParcelable(obtainParcel, error);
        // Transaction code 4 must match the remote stub's method, and the error parcelable is the
        // only argument written.
        transact(4, obtainParcel);
    }
}
