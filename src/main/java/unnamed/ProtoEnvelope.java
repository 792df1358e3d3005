/*
 * Holds five parts read from a ProtoReader at construction in final fields: metadata, payload, two
 * zzcs codecs and a sink. Each getter carries a FieldTag number: metadata 1, payload 2, first
 * codec 3, second codec 4, sink 5. These numbers need not match the order of members in the class.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzcs;

public final class ProtoEnvelope {

  public final Metadata metadata;

  public final Payload payload;

  public final zzcs firstCodec;

  public final zzcs secondCodec;

  public final Sink2 sink;

  public ProtoEnvelope(final ProtoReader reader, final ProtoSchema schema) {
    this.metadata = ProtoReader.getMetadata(reader);
    this.payload = ProtoReader.getPayload(reader);
    this.firstCodec = ProtoReader.getFirstCodec(reader);
    this.secondCodec = ProtoReader.getSecondCodec(reader);
    this.sink = ProtoReader.getSink(reader);
  }

  @FieldTag(tag = 3)
  public final zzcs getFirstCodec() {
    return this.firstCodec;
  }

  @FieldTag(tag = 4)
  public final zzcs getSecondCodec() {
    return this.secondCodec;
  }

  @FieldTag(tag = 5)
  public final Sink2 getSink() {
    return this.sink;
  }

  @FieldTag(tag = 1)
  public final Metadata getMetadata() {
    return this.metadata;
  }

  @FieldTag(tag = 2)
  public final Payload getPayload() {
    return this.payload;
  }


}
