/*
 * Proxies a Binder interface for a location service, named by the descriptor string passed to the
 * superclass constructor. Each method gets a Parcel from m0, writes its arguments in a fixed order
 * with m9n, and passes the Parcel to o2 under a per-method numeric code. The write order must
 * match what the receiving side reads, so reordering or adding writes changes the wire format.
 * Only zzs uses s0, which yields a reply Parcel that is read and recycled here.
 */
package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzee;
import com.google.android.gms.internal.location.zzei;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

public final class LocationManagerProxy extends c8l implements nqt {
    public LocationManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void F5(LastLocationRequest lastLocationRequest, nzt callback) throws RemoteException {
        Parcel parcel = m0();
        m9n.b(parcel, lastLocationRequest);
        m9n.c(parcel, callback);
        o2(82, parcel);
    }

    @Override
    public final void O5(zzei update) throws RemoteException {
        Parcel parcel = m0();
        m9n.b(parcel, update);
        o2(59, parcel);
    }

    @Override
    public final void T2(zzee clientInfo, uj8 statusCallback) throws RemoteException {
        Parcel parcel = m0();
        m9n.b(parcel, clientInfo);
        m9n.c(parcel, statusCallback);
        o2(89, parcel);
    }

    @Override
    public final void U0(LocationSettingsRequest locationSettingsRequest, yal settingsCallback, String str) throws RemoteException {
        Parcel parcel = m0();
        m9n.b(parcel, locationSettingsRequest);
        m9n.c(parcel, settingsCallback);
        parcel.writeString(null);
        o2(63, parcel);
    }

    @Override
    public final void W5(zzee clientInfo, LocationRequest locationRequest, uj8 statusCallback) throws RemoteException {
        Parcel parcel = m0();
        m9n.b(parcel, clientInfo);
        m9n.b(parcel, locationRequest);
        m9n.c(parcel, statusCallback);
        o2(88, parcel);
    }

    @Override
    public final void d5(LastLocationRequest lastLocationRequest, zzee clientInfo) throws RemoteException {
        Parcel parcel = m0();
        m9n.b(parcel, lastLocationRequest);
        m9n.b(parcel, clientInfo);
        o2(90, parcel);
    }

    @Override
    public final Location zzs() throws RemoteException {
        Parcel reply = s0(7, m0());
        Location location = (Location) m9n.a(reply, Location.CREATOR);
        reply.recycle();
        return location;
    }
}
