/*
 * Wraps one key entry, runs validateKey on it, and fixes its output prefix once, at construction,
 * from the entry's prefix type. RAW gives a prefix of zero bytes. TINK, and the LEGACY or CRUNCHY
 * pair, each build a prefix from the key id through OutputPrefixFactory. Any other type throws
 * GeneralSecurityException, so no wrapper exists without a prefix. createPrimitive builds a
 * PrimitiveImpl from the key data and prefix type, and getValidatedKey reruns validateKey before
 * handing back the same entry.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgte;

import java.security.GeneralSecurityException;

public final class PrimitiveKeyWrapper extends AbstractKeyWrapper {
    public final ProtoKeyset mKeyset;
    public final OutputPrefix mOutputPrefix;

    public PrimitiveKeyWrapper(ProtoKeyset protoKeyset, SingletonHolder2 singletonHolder2) throws GeneralSecurityException {
        validateKey(protoKeyset, singletonHolder2);
        this.mKeyset = protoKeyset;
        if (protoKeyset.getOutputPrefixType().equals(zzgte.RAW)) {
            this.mOutputPrefix = OutputPrefix.of(new byte[0]);
        } else if (protoKeyset.getOutputPrefixType().equals(zzgte.TINK)) {
            this.mOutputPrefix = OutputPrefixFactory.tink(protoKeyset.getKeyId());
        } else if (protoKeyset.getOutputPrefixType().equals(zzgte.LEGACY) || protoKeyset.getOutputPrefixType().equals(zzgte.CRUNCHY)) {
            // LEGACY and CRUNCHY share the legacy prefix form, built from the same key id.
            this.mOutputPrefix = OutputPrefixFactory.legacy(protoKeyset.getKeyId());
        } else {
            throw new GeneralSecurityException("Unknown output prefix type");
        }
    }

    public static void validateKey(ProtoKeyset protoKeyset, SingletonHolder2 singletonHolder2) throws GeneralSecurityException {
        protoKeyset.getKeyStatus().ordinal();
    }

    @Override // unnamed.AbstractKeyWrapper
    public final Primitive createPrimitive() {
        return new PrimitiveImpl(this.mKeyset.getKeyData(), this.mKeyset.getOutputPrefixType(), null);
    }

    public final ProtoKeyset getValidatedKey(SingletonHolder2 singletonHolder2) throws GeneralSecurityException {
        validateKey(this.mKeyset, singletonHolder2);
        return this.mKeyset;
    }

    public final OutputPrefix getOutputPrefix() {
        return this.mOutputPrefix;
    }

    public final Integer getKeyId() {
        return this.mKeyset.getKeyId();
    }
}
