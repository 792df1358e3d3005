/*
 * Reading ocr.a first triggers ocr's static initialization, then ucr.d(tcr.c, 8) is returned.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeyTemplateFactory2 implements qjr {
  @Override
  public final Object zza() throws GeneralSecurityException {
    bar keysetHandle = ocr.a;
    return ucr.d(tcr.c, 8);
  }
}
