/*
 * Encodes FaceMeshConfig values through one shared stateless INSTANCE. Its static block builds
 * descriptors for two fields, isFaceMeshEnabled with tag 1 and useCase with tag 2.
 */
package unnamed;

import java.io.IOException;

public final class ConfigEncoder implements Encoder {
    public static final ConfigEncoder INSTANCE = new ConfigEncoder();

    static {
        // Each descriptor gets a proto property carrying its tag number, which identifies the
        // field on the wire instead of its name.
        FieldDescriptor.Builder faceMeshField = FieldDescriptor.builder("isFaceMeshEnabled");
        ProtoConfigBuilder faceMeshConfig = new ProtoConfigBuilder();
        faceMeshConfig.tag(1);
        faceMeshField.withProperty(faceMeshConfig.build()).build();
        FieldDescriptor.Builder useCaseField = FieldDescriptor.builder("useCase");
        ProtoConfigBuilder useCaseConfig = new ProtoConfigBuilder();
        useCaseConfig.tag(2);
        useCaseField.withProperty(useCaseConfig.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        FaceMeshConfig config = (FaceMeshConfig) obj;
        DataEncoderContext dataEncoderContext = (DataEncoderContext) obj2;
        throw null;
    }
}
