/*
 * Encoder for inference event statistics, shared through INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class InferenceStatsEncoder2 implements Encoder {
   public static final InferenceStatsEncoder2 INSTANCE = new InferenceStatsEncoder2();

   static {
      // Describes three fields with proto tags 1, 2 and 3: logEventKey, eventCount and
      // inferenceDurationStats.
      FieldDescriptor.Builder builder = FieldDescriptor.builder("logEventKey");
      ProtoConfigBuilder config = new ProtoConfigBuilder();
      config.tag(1);
      builder.withProperty(config.build()).build();
      builder = FieldDescriptor.builder("eventCount");
      config = new ProtoConfigBuilder();
      config.tag(2);
      builder.withProperty(config.build()).build();
      builder = FieldDescriptor.builder("inferenceDurationStats");
      config = new ProtoConfigBuilder();
      config.tag(3);
      builder.withProperty(config.build()).build();
   }

   @Override
   public final void encode(Object value, Object context) throws IOException {
      // The value must be InferenceEventStats and the context a DataEncoderContext, or these casts
      // throw ClassCastException.
      InferenceEventStats stats = (InferenceEventStats)value;
      DataEncoderContext encoderContext = (DataEncoderContext)context;
      throw null;
   }
}
