/*
 * Encodes CameraInfoRecord values through a shared singleton. Its static block builds one field
 * descriptor per record field, named cameraId, physicalCameraIds, deviceModel and
 * enableMlDenoiser. Each descriptor carries a ProtoConfigBuilder property whose tag number follows
 * that order from 1 to 4.
 */
package unnamed;

import java.io.IOException;

public final class CameraInfoEncoder implements Encoder {
    /**
     * Single shared instance; the class holds no other state, so every caller can reuse it.
     */
    public static final CameraInfoEncoder INSTANCE = new CameraInfoEncoder();

    static {
        FieldDescriptor.Builder cameraIdBuilder = FieldDescriptor.builder("cameraId");
        ProtoConfigBuilder cameraIdConfig = new ProtoConfigBuilder();
        cameraIdConfig.setTag(1);
        cameraIdBuilder.withProperty(cameraIdConfig.build()).build();
        FieldDescriptor.Builder physicalCameraIdsBuilder = FieldDescriptor.builder("physicalCameraIds");
        ProtoConfigBuilder physicalCameraIdsConfig = new ProtoConfigBuilder();
        physicalCameraIdsConfig.setTag(2);
        physicalCameraIdsBuilder.withProperty(physicalCameraIdsConfig.build()).build();
        FieldDescriptor.Builder deviceModelBuilder = FieldDescriptor.builder("deviceModel");
        ProtoConfigBuilder deviceModelConfig = new ProtoConfigBuilder();
        deviceModelConfig.setTag(3);
        deviceModelBuilder.withProperty(deviceModelConfig.build()).build();
        FieldDescriptor.Builder enableMlDenoiserBuilder = FieldDescriptor.builder("enableMlDenoiser");
        ProtoConfigBuilder enableMlDenoiserConfig = new ProtoConfigBuilder();
        enableMlDenoiserConfig.setTag(4);
        enableMlDenoiserBuilder.withProperty(enableMlDenoiserConfig.build()).build();
    }

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        // Both arguments are cast without checks, so passing any other record or context type
        // fails with ClassCastException.
        CameraInfoRecord cameraRecord = (CameraInfoRecord) value;
        DataEncoderContext dataContext = (DataEncoderContext) encoderContext;
        throw null;
    }
}
