/*
 * Singleton encoder for ImageInferenceEvent values. Its class initializer builds FieldDescriptor
 * builders for inferenceCommonLogEvent, options and imageInfo. Each one carries a
 * VisionProtobufTag numbered 1, 2 and 3 in that order.
 */
package unnamed;

import java.io.IOException;

public final class ImageInferenceEventEncoder implements ObjectEncoder {
    /**
     * Shared instance with no fields, so one object serves every caller.
     */
    public static final ImageInferenceEventEncoder INSTANCE = new ImageInferenceEventEncoder();

    static {
        FieldDescriptor.Builder inferenceCommonLogEventBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
        VisionProtobufTag inferenceCommonLogEventTag = new VisionProtobufTag();
        inferenceCommonLogEventTag.tag(1);
        inferenceCommonLogEventBuilder.withProperty(inferenceCommonLogEventTag.build()).build();
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        VisionProtobufTag optionsTag = new VisionProtobufTag();
        optionsTag.tag(2);
        optionsBuilder.withProperty(optionsTag.build()).build();
        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        VisionProtobufTag imageInfoTag = new VisionProtobufTag();
        imageInfoTag.tag(3);
        imageInfoBuilder.withProperty(imageInfoTag.build()).build();
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        // Both casts throw ClassCastException unless given an ImageInferenceEvent and an
        // ObjectEncoderContext.
        ImageInferenceEvent event = (ImageInferenceEvent) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) target;
        throw null;
    }
}
