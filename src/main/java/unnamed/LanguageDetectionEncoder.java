/*
 * Singleton encoder for l8t values. Its static block builds descriptors for two fields: confidence
 * with tag 1 and languageCode with tag 2, each made by an rj6 builder given an n6m tag.
 */
package unnamed;

import java.io.IOException;

public final class LanguageDetectionEncoder implements k4e {
  public static final LanguageDetectionEncoder instance = new LanguageDetectionEncoder();

  // The field descriptors are built but not kept.
  static {
    rj6.b confidenceBuilder = rj6.a("confidence");
    n6m confidenceTag = new n6m();
    confidenceTag.a(1);
    confidenceBuilder.b(confidenceTag.b()).a();
    rj6.b languageCodeBuilder = rj6.a("languageCode");
    n6m languageCodeTag = new n6m();
    languageCodeTag.a(2);
    languageCodeBuilder.b(languageCodeTag.b()).a();
  }

  @Override
  public final void a(Object object, Object object0) throws IOException {
    // The arguments must be an l8t and an l4e, or the casts throw ClassCastException.
    l8t value = (l8t) object;
    l4e context = (l4e) object0;
    throw null;
  }
}
