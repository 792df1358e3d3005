/*
 * Singleton encoder for LanguageIdConfig values. Its class initializer builds FieldDescriptor
 * builders for identifyLanguageConfidenceThreshold, identifyAllLanguagesConfidenceThreshold and
 * confidenceThreshold. Each one carries a LangIdProtobufTag numbered 1, 2 and 3 in that order.
 */
package unnamed;

import java.io.IOException;

public final class LanguageIdConfigEncoder implements ObjectEncoder {
    /**
     * Shared instance with no fields. It is created before the static block runs, because Java
     * runs static initializers in textual order.
     */
    public static final LanguageIdConfigEncoder INSTANCE = new LanguageIdConfigEncoder();

    static {
        FieldDescriptor.Builder identifyLanguageBuilder = FieldDescriptor.builder("identifyLanguageConfidenceThreshold");
        LangIdProtobufTag identifyLanguageTag = new LangIdProtobufTag();
        identifyLanguageTag.tag(1);
        identifyLanguageBuilder.withProperty(identifyLanguageTag.build()).build();
        FieldDescriptor.Builder identifyAllLanguagesBuilder = FieldDescriptor.builder("identifyAllLanguagesConfidenceThreshold");
        LangIdProtobufTag identifyAllLanguagesTag = new LangIdProtobufTag();
        identifyAllLanguagesTag.tag(2);
        identifyAllLanguagesBuilder.withProperty(identifyAllLanguagesTag.build()).build();
        FieldDescriptor.Builder confidenceThresholdBuilder = FieldDescriptor.builder("confidenceThreshold");
        LangIdProtobufTag confidenceThresholdTag = new LangIdProtobufTag();
        confidenceThresholdTag.tag(3);
        confidenceThresholdBuilder.withProperty(confidenceThresholdTag.build()).build();
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        // Both casts throw ClassCastException unless given a LanguageIdConfig and an
        // ObjectEncoderContext.
        LanguageIdConfig config = (LanguageIdConfig) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) target;
        throw null;
    }
}
