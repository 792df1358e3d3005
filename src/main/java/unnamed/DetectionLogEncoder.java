/*
 * Provides one shared encoder for DetectionLogEvent objects. Its static block builds four field
 * descriptors, each a field name paired with a proto tag: inferenceCommonLogEvent 1, imageInfo 2,
 * detectorOptions 3 and objectInfos 4.
 */
package unnamed;

import java.io.IOException;

public final class DetectionLogEncoder implements ObjectEncoder {
  public static final DetectionLogEncoder INSTANCE = new DetectionLogEncoder();

  static {
    // Each descriptor is the field name plus a ProtoConfig that carries its tag. Names and tags
    // are fixed here, so adding a field means adding a new name with a tag that is not yet taken.
    FieldDescriptor.Builder inferenceLogEventBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
    ProtoConfig inferenceLogEventProto = new ProtoConfig();
    inferenceLogEventProto.tag(1);
    inferenceLogEventBuilder.withProperty(inferenceLogEventProto.build()).build();
    FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
    ProtoConfig imageInfoProto = new ProtoConfig();
    imageInfoProto.tag(2);
    imageInfoBuilder.withProperty(imageInfoProto.build()).build();
    FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
    ProtoConfig detectorOptionsProto = new ProtoConfig();
    detectorOptionsProto.tag(3);
    detectorOptionsBuilder.withProperty(detectorOptionsProto.build()).build();
    FieldDescriptor.Builder objectInfosBuilder = FieldDescriptor.builder("objectInfos");
    ProtoConfig objectInfosProto = new ProtoConfig();
    objectInfosProto.tag(4);
    objectInfosBuilder.withProperty(objectInfosProto.build()).build();
  }

  @Override
  public final void encode(Object event,
                           Object context) throws IOException {
    // Both casts run before the throw. An argument of the wrong type therefore fails with
    // ClassCastException at this point rather than reaching the throw.
    DetectionLogEvent detectionLogEvent = (DetectionLogEvent) event;
    DataEncoderContext dataEncoderContext = (DataEncoderContext) context;
    // Always fails with a NullPointerException after the type checks.
    throw null;
  }
}
