/*
 * Singleton encoder whose static initializer describes three fields, logEventKey, eventCount and
 * inferenceDurationStats, with integer tags 1, 2 and 3.
 */
package unnamed;

import java.io.IOException;

public final class InferenceStatsEncoder implements ValueEncoder {
    public static final InferenceStatsEncoder INSTANCE = new InferenceStatsEncoder();
    static {
        FieldSpec.Builder keyField = FieldSpec.builder("logEventKey");
        IntTagBuilder keyTag = new IntTagBuilder();
        keyTag.tag(1);
        keyField.withProperty(keyTag.build()).build();
        FieldSpec.Builder countField = FieldSpec.builder("eventCount");
        IntTagBuilder countTag = new IntTagBuilder();
        countTag.tag(2);
        countField.withProperty(countTag.build()).build();
        FieldSpec.Builder statsField = FieldSpec.builder("inferenceDurationStats");
        IntTagBuilder statsTag = new IntTagBuilder();
        statsTag.tag(3);
        statsField.withProperty(statsTag.build()).build();
    }

    @Override
    public final void encode(Object o, Object o2) throws IOException {
        // Both arguments are cast without checks, so anything other than an InferenceLogEvent and
        // a DataEncoderContext fails with ClassCastException.
        InferenceLogEvent event = (InferenceLogEvent)o;
        DataEncoderContext context = (DataEncoderContext)o2;
        throw null;
    }
}
