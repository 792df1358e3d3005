/*
 * Builds an out-of-context tester object three ways. a passes the context and a name to s7m.q. b
 * and c check the zcm.u9 flag first and return null when it is off. b then calls the given
 * creator. c loads a creator class by name and reports any failure through k0n before returning
 * null.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

public final class OutOfContextTesterBroker extends oam {
    public final Context context;
    public final eum adParams;

    public OutOfContextTesterBroker(s7m clientApiBroker, Context context, eum adParams) {
        this.context = context;
        this.adParams = adParams;
    }

    @Override
    public final Object a() {
        s7m.q(context, "out_of_context_tester");
        return null;
    }

    @Override
    public final Object b(atn remoteCreator) throws RemoteException {
        mi8 objectWrapper = v4e.G2(context);
        zcm.a(context);
        // The flag value from sem.c().b is cast to Boolean. Both remote paths stop here with null
        // while it is off.
        if (!((Boolean) sem.c().b(zcm.u9))) {
            return null;
        }
        return remoteCreator.l6(objectWrapper, adParams, 250930000);
    }

    @Override
    public final Object c() throws RemoteException {
        mi8 objectWrapper = v4e.G2(context);
        zcm.a(context);
        if (!((Boolean) sem.c().b(zcm.u9))) {
            return null;
        }
        try {
            return ((m0p) tht.b(this.context, "com.google.android.gms.ads.DynamiteOutOfContextTesterCreatorImpl", new tdl())).g4(objectWrapper, adParams, 250930000);
        } catch (com.google.android.gms.ads.internal.util.client.zzr | RemoteException | NullPointerException e) {
            k0n.c(this.context).b(e, "ClientApiBroker.getOutOfContextTester");
            return null;
        }
    }
}
