/*
 * Single shared encoder for AreaSelectionMessage values. Its static block builds a field
 * descriptor named userSelectedArea with tag 1, set through ProtoConfigBuilder. encode casts its
 * two arguments to AreaSelectionMessage and DataEncoderContext.
 */
package unnamed;

import java.io.IOException;

public final class UserSelectedAreaEncoder implements Encoder {
    public static final UserSelectedAreaEncoder INSTANCE = new UserSelectedAreaEncoder();

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.of("userSelectedArea");
        ProtoConfigBuilder protoConfigBuilder = new ProtoConfigBuilder();
        protoConfigBuilder.setTag(1);
        builder.withProperty(protoConfigBuilder.build()).build();
    }

    @Override // unnamed.Encoder
    public final void encode(Object value, Object context) throws IOException {
        AreaSelectionMessage areaSelectionMessage = (AreaSelectionMessage) value;
        DataEncoderContext dataEncoderContext = (DataEncoderContext) context;
        throw null;
    }
}
