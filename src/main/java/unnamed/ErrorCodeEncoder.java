/*
 * Singleton ValueEncoder for ErrorRecord objects; its static block describes one field, errorCode,
 * built with integer tag 1.
 */
package unnamed;

import java.io.IOException;

public final class ErrorCodeEncoder implements ValueEncoder {
  /**
   * Created once in the static block before the field descriptor is built.
   */
  public static final ErrorCodeEncoder INSTANCE;

  // The field descriptor is built but not kept.
  static {
    INSTANCE = new ErrorCodeEncoder();
    FieldSpec.Builder errorCodeField = FieldSpec.builder("errorCode");
    IntTagBuilder errorCodeTag = new IntTagBuilder();
    errorCodeTag.tag(1);
    errorCodeField.withProperty(errorCodeTag.build()).build();
  }

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    ErrorRecord record = (ErrorRecord)obj;
    DataEncoderContext context = (DataEncoderContext)ctx;
    throw null;
  }
}
