package unnamed;

import java.security.GeneralSecurityException;

/**
 * A pre-defined provider of the key template.
 */
public final class KeyTemplateProvider implements KeyTemplateProvider2 {

    @Override
    public final Object create() throws GeneralSecurityException {
        // Result unused; the read initializes the holder class.
        RegistryConfig config = CryptoRegistry.CONFIG;
        // Sizes are a 12-byte IV, a 32-byte key and a 16-byte tag. NO_PREFIX means no prefix is
        // added to the output.
        ParametersBuilder builder = new ParametersBuilder(null);
        builder.setIvSizeBytes(12);
        builder.setKeySizeBytes(32);
        builder.setTagSizeBytes(16);
        builder.setVariant(ParametersVariant.NO_PREFIX);
        return builder.build();
    }
}
