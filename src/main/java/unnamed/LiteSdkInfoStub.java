/*
 * Binder stub for the ILiteSdkInfo interface: asInterface turns an IBinder into a LiteSdkInfo, and
 * dispatchTransaction answers incoming calls by invoking the getters a subclass implements and
 * writing their results to the reply parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzey;

public abstract class LiteSdkInfoStub extends AbstractSafeParcelStub implements LiteSdkInfo {
    public LiteSdkInfoStub() {
        super("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    public static LiteSdkInfo asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A null binder yields null, and a binder whose local interface is already a LiteSdkInfo
        // is returned as is; any other binder is wrapped in a LiteSdkInfoProxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
        if (queryLocalInterface instanceof LiteSdkInfo) {
            return (LiteSdkInfo) queryLocalInterface;
        }
        return new LiteSdkInfoProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        // Code 1 replies with the SDK version and code 2 with the adapter creator; any other code
        // returns false, so the transaction counts as unhandled.
        if (code == 1) {
            zzey version = getLiteSdkVersion();
            parcel2.writeNoException();
            ParcelHelper.writeParcelable(parcel2, version);
            return true;
        } else if (code != 2) {
            return false;
        } else {
            AdapterCreator adapterCreator = getAdapterCreator();
            parcel2.writeNoException();
            ParcelHelper.writeInterface(parcel2, adapterCreator);
            return true;
        }
    }
}
