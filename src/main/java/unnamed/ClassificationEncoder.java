/*
 * A singleton ValueEncoder for ClassificationRecord objects; its static block describes two
 * fields, classificationName with tag 1 and count with tag 2.
 */
package unnamed;

import java.io.IOException;

public final class ClassificationEncoder implements ValueEncoder {
  /**
   * Created once in the static block, so every caller shares this one encoder.
   */
  public static final ClassificationEncoder INSTANCE;

  // The field descriptors are built but not kept.
  static {
    INSTANCE = new ClassificationEncoder();
    FieldSpec.Builder nameField = FieldSpec.builder("classificationName");
    ProtoConfigBuilder nameTag = new ProtoConfigBuilder();
    // Distinct tag numbers keep the two fields apart.
    nameTag.tag(1);
    nameField.withProperty(nameTag.build()).build();
    FieldSpec.Builder countField = FieldSpec.builder("count");
    ProtoConfigBuilder countTag = new ProtoConfigBuilder();
    countTag.tag(2);
    countField.withProperty(countTag.build()).build();
  }

  @Override
  public final void encode(Object obj, Object ctx) throws IOException {
    ClassificationRecord record = (ClassificationRecord)obj;
    DataEncoderContext context = (DataEncoderContext)ctx;
    throw null;
  }
}
