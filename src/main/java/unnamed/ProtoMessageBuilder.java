/*
 * Builds a message through the superclass, which is constructed with i5.f0().
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgvy;

public final class ProtoMessageBuilder extends AbstractAdSettings implements AdSettingsApi {
    public ProtoMessageBuilder() {
        super(null);
        throw null;
    }

    public final ProtoMessageBuilder setPayload(zzgvy value) {
        // Must run before the write so the message can be mutated; returns this so calls can
        // chain.
        ensureMutable();
        com.google.android.gms.internal.ads.i5.j0((com.google.android.gms.internal.ads.i5) this.message, value);
        return this;
    }

    public ProtoMessageBuilder(vnr debugTypeContext) {
        super(com.google.android.gms.internal.ads.i5.f0());
    }
}
