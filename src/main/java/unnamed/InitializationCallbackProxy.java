/*
 * Sends initialization statuses across a binder to a remote callback: onInitializationStatuses
 * writes the list as a typed list into a parcel from obtainParcel and sends it as transaction code
 * 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class InitializationCallbackProxy extends RemoteProxyBase implements InitializationCallback {

    public InitializationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.initialization.IInitializationCallback");
    }

    @Override
    public final void onInitializationStatuses(List list) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeTypedList(list);
        transact(1, obtainParcel);
    }
}
