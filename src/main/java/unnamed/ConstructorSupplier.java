/*
 * Reaches the FLAC extractor only through reflection, and only after the FLAC library reports
 * itself available. It returns the extractor's int-argument constructor or null, and any
 * reflection error propagates to the caller.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ConstructorSupplier implements ExtractorConstructorSupplier {
  // Returns the FLAC extractor's constructor only when its native library is available.
  @Override
  public final Constructor createConstructor()
      throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    int[] values = ExtractorConstants.values;
    Object available = Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null);
    // A null or non-Boolean result counts as unavailable.
    if (Boolean.TRUE.equals(available)) {
      return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class)
          .getConstructor(int.class);
    }
    return null;
  }
}
