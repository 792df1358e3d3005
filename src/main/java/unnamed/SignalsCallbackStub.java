/*
 * SignalsCallback proxy over a binder; BinderProxyBase receives the binder with a fixed interface
 * descriptor string.
 */
package unnamed;

import android.os.IBinder;

public final class SignalsCallbackStub extends BinderProxyBase implements SignalsCallback {

    public SignalsCallbackStub(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.mediation.client.rtb.ISignalsCallback");
    }
}
