/*
 * Encodes InferenceEventAggregate values. The static block builds three field descriptors, named
 * logEventKey, eventCount and inferenceDurationStats, and tags them 1, 2 and 3 through
 * ProtoConfigBuilder. encode casts the value to InferenceEventAggregate and the context to
 * DataEncoderContext, so arguments of other types fail with ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class InferenceLogEncoder implements Encoder {
    public static final InferenceLogEncoder INSTANCE = new InferenceLogEncoder();

    static {
        FieldDescriptor.FieldDescriptorBuilder keyBuilder = FieldDescriptor.builder("logEventKey");
        ProtoConfigBuilder keyConfig = new ProtoConfigBuilder();
        // Tags are distinct per field and follow declaration order.
        keyConfig.tag(1);
        keyBuilder.withProperty(keyConfig.build()).build();

        FieldDescriptor.FieldDescriptorBuilder countBuilder = FieldDescriptor.builder("eventCount");
        ProtoConfigBuilder countConfig = new ProtoConfigBuilder();
        countConfig.tag(2);
        countBuilder.withProperty(countConfig.build()).build();

        FieldDescriptor.FieldDescriptorBuilder durationBuilder = FieldDescriptor.builder("inferenceDurationStats");
        ProtoConfigBuilder durationConfig = new ProtoConfigBuilder();
        durationConfig.tag(3);
        durationBuilder.withProperty(durationConfig.build()).build();
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        InferenceEventAggregate event = (InferenceEventAggregate) value;
        DataEncoderContext encoderContext = (DataEncoderContext) context;
        throw null;
    }
}
