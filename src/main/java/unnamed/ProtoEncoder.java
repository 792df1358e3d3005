/*
 * Declares an encoder singleton typed for OptionsErrorEvent values and DataEncoderContext targets.
 * Its static block builds two field descriptors, "options" with tag 1 and "errorCode" with tag 2.
 */
package unnamed;

import java.io.IOException;

public final class ProtoEncoder implements ValueEncoder {
    public static final ProtoEncoder INSTANCE = new ProtoEncoder();

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        OptionsErrorEvent event = (OptionsErrorEvent) obj;
        DataEncoderContext context = (DataEncoderContext) obj2;
        throw null;
    }

    static {
        // Each descriptor is built from a field name plus an integer tag property.
        FieldSpec.Builder optionsBuilder = FieldSpec.builder("options");
        IntTagBuilder optionsTag = new IntTagBuilder();
        optionsTag.setTag(1);
        optionsBuilder.withProperty(optionsTag.build()).build();
        FieldSpec.Builder errorCodeBuilder = FieldSpec.builder("errorCode");
        IntTagBuilder errorCodeTag = new IntTagBuilder();
        errorCodeTag.setTag(2);
        errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }
}
