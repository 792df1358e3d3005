/*
 * Singleton encoder for FrameMetrics values. Its class initializer builds field descriptors named
 * options, latencyMs, frameCount and errorCode, tagged 1 to 4 in that order.
 */
package unnamed;

import java.io.IOException;

public final class MetricsEncoder implements Encoder {
    public static final MetricsEncoder INSTANCE;

    static {
        // The single instance is created first in the class initializer, so every user of INSTANCE
        // gets the same encoder.
        MetricsEncoder encoder = new MetricsEncoder();
        INSTANCE = encoder;

        // Each descriptor is built by naming a field and attaching an IntTagBuilder property with
        // its number. The four numbers are distinct and follow the order of declaration.
        FieldDescriptor.FieldDescriptorBuilder builder = FieldDescriptor.builder("options");
        IntTagBuilder tagBuilder = new IntTagBuilder();
        tagBuilder.tag(1);
        builder.withProperty(tagBuilder.build()).build();

        FieldDescriptor.FieldDescriptorBuilder builder2 = FieldDescriptor.builder("latencyMs");
        IntTagBuilder tagBuilder2 = new IntTagBuilder();
        tagBuilder2.tag(2);
        builder2.withProperty(tagBuilder2.build()).build();

        FieldDescriptor.FieldDescriptorBuilder builder3 = FieldDescriptor.builder("frameCount");
        IntTagBuilder tagBuilder3 = new IntTagBuilder();
        tagBuilder3.tag(3);
        builder3.withProperty(tagBuilder3.build()).build();

        FieldDescriptor.FieldDescriptorBuilder builder4 = FieldDescriptor.builder("errorCode");
        IntTagBuilder tagBuilder4 = new IntTagBuilder();
        tagBuilder4.tag(4);
        builder4.withProperty(tagBuilder4.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        FrameMetrics metrics = (FrameMetrics) obj;
        DataEncoderContext context = (DataEncoderContext) obj2;
        // Encoding is not implemented; always throws
        throw null;
    }
}
