/*
 * Client-side binder proxy for the interface named in the constructor. Each method writes its
 * arguments into a parcel obtained from m0() and sends it through o2 with a transaction code: 1
 * for requestToken and 2 for notifyTokenReady.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.util.zzbb;
import com.google.android.gms.internal.ads.zzbty;

public final class TrustlessTokenListenerProxy extends w5m implements IInterface
{
    public TrustlessTokenListenerProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.request.ITrustlessTokenListener");
    }

    public final void notifyTokenReady(final zzbb zzbb) throws RemoteException {
        final Parcel m0 = m0();
        y5m.d(m0, zzbb);
        this.o2(2, m0);
    }

    public final void requestToken(final String s, final zzbty zzbty) throws RemoteException {
        final Parcel m0 = m0();
        // The receiving side must read the arguments in this order: the string first, then the
        // zzbty.
        m0.writeString(s);
        y5m.d(m0, zzbty);
        this.o2(1, m0);
    }
}
