/*
 * Encoder singleton for FailureEvent values; its class initializer describes three proto fields,
 * options, eventType and errorCode, with tags 1, 2 and 3.
 */
package unnamed;

import java.io.IOException;

public final class FailureEventEncoder implements Encoder {
    /**
     * Shared instance; the class keeps no per-instance state.
     */
    public static final FailureEventEncoder INSTANCE = new FailureEventEncoder();

    static {
        // Each field name is paired with a proto config carrying its tag number.
        FieldDescriptor.Builder builder = FieldDescriptor.builder("options");
        ProtoConfigBuilder protoConfigBuilder = new ProtoConfigBuilder();
        protoConfigBuilder.tag(1);
        builder.withProto(protoConfigBuilder.build()).build();
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("eventType");
        ProtoConfigBuilder protoConfigBuilder2 = new ProtoConfigBuilder();
        protoConfigBuilder2.tag(2);
        builder2.withProto(protoConfigBuilder2.build()).build();
        FieldDescriptor.Builder builder3 = FieldDescriptor.builder("errorCode");
        ProtoConfigBuilder protoConfigBuilder3 = new ProtoConfigBuilder();
        protoConfigBuilder3.tag(3);
        builder3.withProto(protoConfigBuilder3.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast first, so an argument of the wrong type fails with
        // ClassCastException.
        FailureEvent failureEvent = (FailureEvent) obj;
        DataEncoderContext dataEncoderContext = (DataEncoderContext) obj2;
        throw null;
    }
}
