/*
 * Each get call builds a fresh parameters object with 16-byte key, IV and tag sizes and the
 * NO_PREFIX variant, starting from a builder constructed with a null argument.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeyTemplateFactory implements KeyTemplateProvider2 {

  @Override
  public final Object get() throws GeneralSecurityException {
    // The default parameters are read here but not used further.
    KeyParameters htmlParams = KeyTemplateDefaults.DEFAULT_PARAMETERS;
    ParametersBuilder paramsBuilder = new ParametersBuilder(null);
    paramsBuilder.setKeySizeBytes(16);
    paramsBuilder.setIvSizeBytes(16);
    paramsBuilder.setTagSizeBytes(16);
    paramsBuilder.setVariant(Variant.NO_PREFIX);
    return paramsBuilder.build();
  }
}
