/*
 * Singleton payload encoder for InferenceStats values. Its static block builds field descriptions
 * for logEventKey, eventCount and inferenceDurationStats with proto tags 1, 2 and 3.
 */
package unnamed;

import java.io.IOException;

public final class InferenceStatsEncoder3 implements PayloadEncoder {
  public static final InferenceStatsEncoder3 INSTANCE = new InferenceStatsEncoder3();

  static {
    FieldSpec.Builder logEventKeyBuilder = FieldSpec.builder("logEventKey");
    ProtoTagBuilder logEventKeyTag = new ProtoTagBuilder();
    logEventKeyTag.setTag(1);
    logEventKeyBuilder.withProperty(logEventKeyTag.build()).build();

    FieldSpec.Builder eventCountBuilder = FieldSpec.builder("eventCount");
    ProtoTagBuilder eventCountTag = new ProtoTagBuilder();
    eventCountTag.setTag(2);
    eventCountBuilder.withProperty(eventCountTag.build()).build();

    FieldSpec.Builder inferenceDurationStatsBuilder = FieldSpec.builder("inferenceDurationStats");
    ProtoTagBuilder inferenceDurationStatsTag = new ProtoTagBuilder();
    inferenceDurationStatsTag.setTag(3);
    inferenceDurationStatsBuilder.withProperty(inferenceDurationStatsTag.build()).build();
  }

  @Override
  public final void encode(Object obj, Object arg) throws IOException {
    // encode expects an InferenceStats object and a DataEncoderContext. Any other argument types
    // fail with ClassCastException at these casts.
    InferenceStats inferenceStats = (InferenceStats) obj;
    DataEncoderContext encoder = (DataEncoderContext) arg;
    throw null;
  }
}
