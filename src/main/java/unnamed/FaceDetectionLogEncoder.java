/*
 * Describes a face detection log event as four protobuf fields, tagged 1 through 4 in the order
 * inferenceCommonLogEvent, detectorOptions, imageInfo and detectedFaces, and exposes one shared
 * encoder instance.
 */
package unnamed;

import java.io.IOException;

public final class FaceDetectionLogEncoder implements ValueEncoder {
    public static final FaceDetectionLogEncoder INSTANCE = new FaceDetectionLogEncoder();

    static {
        FieldSpec.Builder builder = FieldSpec.builder("inferenceCommonLogEvent");
        ProtoConfigBuilder config = new ProtoConfigBuilder();
        config.tag(1);
        builder.withProperty(config.build()).build();
        builder = FieldSpec.builder("detectorOptions");
        config = new ProtoConfigBuilder();
        config.tag(2);
        builder.withProperty(config.build()).build();
        builder = FieldSpec.builder("imageInfo");
        config = new ProtoConfigBuilder();
        config.tag(3);
        builder.withProperty(config.build()).build();
        builder = FieldSpec.builder("detectedFaces");
        config = new ProtoConfigBuilder();
        config.tag(4);
        builder.withProperty(config.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The first argument must be a FaceDetectionLogEvent and the second a DataEncoderContext,
        // otherwise the casts throw ClassCastException.
        FaceDetectionLogEvent event = (FaceDetectionLogEvent)obj;
        DataEncoderContext context = (DataEncoderContext)obj2;
        throw null;
    }
}
