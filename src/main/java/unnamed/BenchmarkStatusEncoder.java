/*
 * Declares the field layout used to encode a BenchmarkStatus. It has one shared INSTANCE and three
 * descriptors, built once when the class loads, that pair the field names name, stages and
 * runMiniBenchmark with protobuf tags 1, 2 and 3.
 */
package unnamed;

import java.io.IOException;

public final class BenchmarkStatusEncoder implements Encoder {
  public static final BenchmarkStatusEncoder INSTANCE = new BenchmarkStatusEncoder();
  public static final FieldDescriptor NAME_DESCRIPTOR;
  public static final FieldDescriptor STAGES_DESCRIPTOR;
  public static final FieldDescriptor RUN_MINI_BENCHMARK_DESCRIPTOR;

  static {
    FieldDescriptor.Builder nameBuilder = FieldDescriptor.builder("name");
    ProtobufTagBuilder nameTag = new ProtobufTagBuilder();
    nameTag.tag(1);
    NAME_DESCRIPTOR = nameBuilder.withProperty(nameTag.build()).build();
    FieldDescriptor.Builder stagesBuilder = FieldDescriptor.builder("stages");
    ProtobufTagBuilder stagesTag = new ProtobufTagBuilder();
    stagesTag.tag(2);
    STAGES_DESCRIPTOR = stagesBuilder.withProperty(stagesTag.build()).build();
    FieldDescriptor.Builder runMiniBenchmarkBuilder = FieldDescriptor.builder("runMiniBenchmark");
    ProtobufTagBuilder runMiniBenchmarkTag = new ProtobufTagBuilder();
    runMiniBenchmarkTag.tag(3);
    RUN_MINI_BENCHMARK_DESCRIPTOR = runMiniBenchmarkBuilder.withProperty(runMiniBenchmarkTag.build()).build();
  }

  @Override
  public final void encode(Object status, Object dataEncoderContext) throws IOException {
    BenchmarkStatus status2 = (BenchmarkStatus) status;
    DataEncoderContext dataEncoderContext2 = (DataEncoderContext) dataEncoderContext;
    throw null;
  }
}
