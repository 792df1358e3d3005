/*
 * Produces AES-GCM parameters for the standard variant with a 12-byte IV, a 16-byte (128-bit) key
 * and a 16-byte tag, returned as the key template.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class AeadKeyTemplateFactory implements KeyTemplateProvider2 {
    @Override
    public final Object createKeyTemplate() throws GeneralSecurityException {
        // Reading the field makes sure the config class is initialized first
        AeadConfig config = AeadConfigs.DEFAULT;
        AesGcmParametersBuilder builder = new AesGcmParametersBuilder(null);
        builder.setIvSizeBytes(12);
        builder.setKeySizeBytes(16);
        builder.setTagSizeBytes(16);
        builder.setVariant(AesGcmVariant.STANDARD);
        return builder.build();
    }
}
