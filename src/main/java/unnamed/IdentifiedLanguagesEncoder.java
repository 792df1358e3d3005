/*
 * Exposes one shared encoder instance for IdentifiedLanguagesResult values. Its static block
 * builds a field descriptor named identifiedLanguages with proto tag 1.
 */
package unnamed;

import java.io.IOException;

public final class IdentifiedLanguagesEncoder implements Encoder {
  public static final IdentifiedLanguagesEncoder INSTANCE = new IdentifiedLanguagesEncoder();

  static {
    FieldDescriptor.Builder descriptorBuilder = FieldDescriptor.builder("identifiedLanguages");
    ProtoConfigBuilder protoConfigBuilder = new ProtoConfigBuilder();
    protoConfigBuilder.setTag(1);
    descriptorBuilder.withProperty(protoConfigBuilder.build()).build();
  }

  @Override
  public final void encode(Object obj, Object context) throws IOException {
    // Both casts run first, so an argument of another type fails with a ClassCastException.
    IdentifiedLanguagesResult result = (IdentifiedLanguagesResult) obj;
    DataEncoderContext encoderContext = (DataEncoderContext) context;
    // Always throws a NullPointerException.
    throw null;
  }
}
