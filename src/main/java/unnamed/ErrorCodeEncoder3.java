/*
 * Singleton encoder type whose static block builds the descriptor for an "errorCode" property,
 * attaching a protobuf tag of 1 built through ProtoTagBuilder.
 */
package unnamed;

import java.io.IOException;

public final class ErrorCodeEncoder3 implements PropertyEncoder {
    public static final ErrorCodeEncoder3 INSTANCE = new ErrorCodeEncoder3();
    public static final PropertyDescriptor ERROR_CODE_DESCRIPTOR;

    static {
        PropertyDescriptor.Builder builder = PropertyDescriptor.builder("errorCode");
        ProtoTagBuilder tagBuilder = new ProtoTagBuilder();
        tagBuilder.tag(1);
        ERROR_CODE_DESCRIPTOR = builder.withProperty(tagBuilder.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ErrorCodeEvent event = (ErrorCodeEvent) obj;
        EncoderContext context = (EncoderContext) obj2;
        throw null;
    }
}
