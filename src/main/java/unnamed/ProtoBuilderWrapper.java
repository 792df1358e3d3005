/*
 * Fluent setters over the builder held by AbstractAdSettings. The constructor passes z5.f0() up.
 * Each setter calls ensureMutable, applies z5's static setter to the builder, and returns this for
 * chaining.
 */
package unnamed;

import com.google.android.gms.internal.ads.b6;
import com.google.android.gms.internal.ads.z5;
import com.google.android.gms.internal.ads.zzgvy;

public final class ProtoBuilderWrapper extends AbstractAdSettings implements AdSettingsApi {
    public ProtoBuilderWrapper(ProtoRegistry protoRegistry) {
        super(z5.f0());
    }

    public final ProtoBuilderWrapper setClientSignals(b6 b6Var) {
        ensureMutable();
        z5.k0((z5) builder, b6Var);
        return this;
    }

    public final ProtoBuilderWrapper setSignalBundle(zzgvy zzgvyVar) {
        ensureMutable();
        z5.j0((z5) builder, zzgvyVar);
        return this;
    }
}
