/*
 * Holds a zze value. When a is called, it casts the received object to z8m and passes that value
 * to the object's u0 method.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public final class ClientEventNotifier implements u3q
{
    public final zze clientInfo;
    
    public ClientEventNotifier(final zze clientInfo) {
        this.clientInfo = clientInfo;
    }
    
    /**
     * An argument that is not a z8m throws ClassCastException.
     */
    @Override
    public final void a(final Object o) throws RemoteException {
        ((z8m)o).u0(this.clientInfo);
    }
}
