/*
 * Forwards a stored ad request parcel to whatever RemoteAdListener invokeRemote receives.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public final class RemoteAdCaller
    implements RemoteInvoker
{

    public final zze adRequestParcel;

    /**
     * Throws ClassCastException if the target is not a RemoteAdListener.
     */
    @Override
    public final void invokeRemote(Object obj)
        throws RemoteException
    {
        ((RemoteAdListener)obj).deliver(adRequestParcel);
    }

    public RemoteAdCaller(zze zze1)
    {
        adRequestParcel = zze1;
    }
}
