/*
 * Adapts a vbp to the cho callback: a(...) casts the delegate's b field to gaq, calls A with the
 * flag and then B with the context, and rethrows a zzfbh as zzdey carrying only its cause.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzdey;
import com.google.android.gms.internal.ads.zzfbh;

public final class AdsInitializer implements cho {

    public final vbp delegate;
    public AdsInitializer(vbp delegate) {
        this.delegate = delegate;
    }
    @Override
    public final void a(boolean iv, Context context, w2o bdinfo) throws zzdey {
        vbp delegate = this.delegate;
        try {
            ((gaq)delegate.b).A(iv);
            ((gaq)delegate.b).B(context);
        } catch (zzfbh e) {
            throw new zzdey(e.getCause());
        }
    }
}
