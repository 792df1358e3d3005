/*
 * Edits a wrapped message builder-style: each mutator calls copyOnWrite() before changing the
 * instance through a static helper, then returns this for chaining.
 */
package unnamed;

/** Builder for {@code com.google.android.gms.internal.ads.f4} messages. */
public final class ProtoBuilder extends LiteMessageBuilder
    implements LiteMessageSource {

  /**
   * The token argument is not read. The starting message comes from a static call on the message
   * class.
   */
  public ProtoBuilder(BuilderToken token) {
    super(com.google.android.gms.internal.ads.f4.f0());
  }

  // Always throws.
  public ProtoBuilder() {
    super(null);
    throw null;
  }

  public int getCount() {
    return ((com.google.android.gms.internal.ads.f4) instance).d0();
  }

  public ProtoBuilder mergeFrom(ItemMessageBuilder type) {
    // Runs before the mutation, as in clearField, so the instance is prepared for writing before
    // the helper changes it.
    copyOnWrite();
    com.google.android.gms.internal.ads.f4.g0((com.google.android.gms.internal.ads.f4) instance,
        (com.google.android.gms.internal.ads.e4) type.build());
    return this;
  }

  public ProtoBuilder clearField() {
    copyOnWrite();
    com.google.android.gms.internal.ads.f4.h0((com.google.android.gms.internal.ads.f4) instance);
    return this;
  }

  
}
