/*
 * On each zzb call, takes a Context from one provider and a bwo from another and combines them
 * into a new o1p.
 */
package unnamed;

import android.content.Context;

public final class ContextBoundFactory implements m1s
{
    public final v1s bwoProvider;
    public final v1s contextProvider;
    
    public ContextBoundFactory(final v1s contextProvider, final v1s bwoProvider) {
        this.contextProvider = contextProvider;
        this.bwoProvider = bwoProvider;
    }
    
    @Override
    public final Object zzb() {
        // The context provider must be a min, because its a() is read here instead of zzb().
        Context context = ((min)this.contextProvider).a();
        bwo bwoValue = (bwo)this.bwoProvider.zzb();
        return new o1p(context, bwoValue);
    }
}
