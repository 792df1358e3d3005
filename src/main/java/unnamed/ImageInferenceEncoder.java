/*
 * Encodes ImageInferenceLogEvent values. The static block builds three field descriptors, named
 * inferenceCommonLogEvent, options and imageInfo, and gives them tags 1, 2 and 3 through
 * IntTagBuilder. encode casts the value to ImageInferenceLogEvent and the context to
 * DataEncoderContext, so arguments of other types fail with ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class ImageInferenceEncoder implements Encoder {
    /**
     * Shared instance; the class has no per-instance fields.
     */
    public static final ImageInferenceEncoder INSTANCE = new ImageInferenceEncoder();

    static {
        FieldDescriptor.FieldDescriptorBuilder builder = FieldDescriptor.builder("inferenceCommonLogEvent");
        IntTagBuilder tagBuilder = new IntTagBuilder();
        // Each field gets a distinct tag, assigned in declaration order.
        tagBuilder.tag(1);
        builder.withProperty(tagBuilder.build()).build();

        FieldDescriptor.FieldDescriptorBuilder optionsBuilder = FieldDescriptor.builder("options");
        IntTagBuilder optionsTag = new IntTagBuilder();
        optionsTag.tag(2);
        optionsBuilder.withProperty(optionsTag.build()).build();

        FieldDescriptor.FieldDescriptorBuilder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        IntTagBuilder imageInfoTag = new IntTagBuilder();
        imageInfoTag.tag(3);
        imageInfoBuilder.withProperty(imageInfoTag.build()).build();
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        ImageInferenceLogEvent event = (ImageInferenceLogEvent) value;
        DataEncoderContext encoderContext = (DataEncoderContext) context;
        throw null;
    }
}
