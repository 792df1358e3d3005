/*
 * Encoder exposed through the shared INSTANCE. Its static block builds descriptors for errorCode,
 * isColdCall and imageInfo, giving them proto tags 1, 2 and 3 through ProtoConfigBuilder.
 */
package unnamed;

import java.io.IOException;

public final class ImageErrorEncoder implements Encoder {
  public static final ImageErrorEncoder INSTANCE = new ImageErrorEncoder();

  static {
    // Each descriptor is built from its name plus a property that carries its tag.
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    ProtoConfigBuilder errorCodeConfig = new ProtoConfigBuilder();
    errorCodeConfig.tag(1);
    errorCodeBuilder.withProperty(errorCodeConfig.build()).build();
    FieldDescriptor.Builder isColdCallBuilder = FieldDescriptor.builder("isColdCall");
    ProtoConfigBuilder isColdCallConfig = new ProtoConfigBuilder();
    isColdCallConfig.tag(2);
    isColdCallBuilder.withProperty(isColdCallConfig.build()).build();
    FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
    ProtoConfigBuilder imageInfoConfig = new ProtoConfigBuilder();
    imageInfoConfig.tag(3);
    imageInfoBuilder.withProperty(imageInfoConfig.build()).build();
  }

  @Override
  public final void encode(Object value, Object context)
      throws IOException {
    // encode expects a ValueStub value and a DataEncoderContext; other types fail these casts with
    // ClassCastException.
    ValueStub event = (ValueStub) value;
    DataEncoderContext encoderContext = (DataEncoderContext) context;
    throw null;
  }
}
