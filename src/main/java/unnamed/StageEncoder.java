/*
 * Encodes StageRecord values through a shared singleton; its static block builds the field
 * descriptors stageId and device with ProtoConfigBuilder tags 1 and 2.
 */
package unnamed;

import java.io.IOException;

public final class StageEncoder implements Encoder {
    public static final StageEncoder INSTANCE = new StageEncoder();

    static {
        FieldDescriptor.Builder stageIdBuilder = FieldDescriptor.builder("stageId");
        ProtoConfigBuilder stageIdConfig = new ProtoConfigBuilder();
        stageIdConfig.setTag(1);
        stageIdBuilder.withProperty(stageIdConfig.build()).build();
        FieldDescriptor.Builder deviceBuilder = FieldDescriptor.builder("device");
        ProtoConfigBuilder deviceConfig = new ProtoConfigBuilder();
        deviceConfig.setTag(2);
        deviceBuilder.withProperty(deviceConfig.build()).build();
    }
    @Override
    public void encode(Object obj, Object obj2) throws IOException {
        // Both casts fail with ClassCastException if the record or context is of another type.
        StageRecord stageRecord = (StageRecord) obj;
        DataEncoderContext dataEncoderContext = (DataEncoderContext) obj2;
        throw null;
    }
}
