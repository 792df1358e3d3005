/*
 * Receives the app set ID result over Binder: transaction code 1 carries a Status followed by a
 * zzc value, read in that order and passed to onAppSetIdResult.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

public abstract class AppSetIdCallbackStub extends BinderStub implements AppSetIdCallback {
    public AppSetIdCallbackStub() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any code other than 1 returns false, which reports the transaction as not handled here.
        if (code != 1) {
            return false;
        } else {
            onAppSetIdResult(ParcelReader.readTyped(data, Status.CREATOR), ParcelReader.readTyped(data, zzc.CREATOR));
            return true;
        }
    }
}
