/*
 * Holds one shared encoder instance and three field descriptors that the static block builds once,
 * named logEventKey, eventCount and inferenceDurationStats and tagged 1, 2 and 3. The a method
 * casts its arguments to zbm and l4e before its body ends.
 */
package unnamed;

import java.io.IOException;

public final class InferenceEventEncoder implements k4e {
  public static final InferenceEventEncoder INSTANCE = new InferenceEventEncoder();

  public static final rj6 LOG_EVENT_KEY_DESCRIPTOR;
  public static final rj6 EVENT_COUNT_DESCRIPTOR;
  public static final rj6 INFERENCE_DURATION_DESCRIPTOR;

  static {
    // Each descriptor is built the same way: rj6.a takes the field name, an efl is given the tag
    // number through a, and its b() result goes to the builder's b before a() finishes the
    // descriptor.
    rj6.b logEventKeyBuilder = rj6.a("logEventKey");
    efl logEventKeyTag = new efl();
    logEventKeyTag.a(1);
    LOG_EVENT_KEY_DESCRIPTOR = logEventKeyBuilder.b(logEventKeyTag.b()).a();

    rj6.b eventCountBuilder = rj6.a("eventCount");
    efl eventCountTag = new efl();
    eventCountTag.a(2);
    EVENT_COUNT_DESCRIPTOR = eventCountBuilder.b(eventCountTag.b()).a();

    rj6.b inferenceDurationBuilder = rj6.a("inferenceDurationStats");
    efl inferenceDurationTag = new efl();
    inferenceDurationTag.a(3);
    INFERENCE_DURATION_DESCRIPTOR = inferenceDurationBuilder.b(inferenceDurationTag.b()).a();
  }

  @Override
  public final void a(Object input, Object data) throws IOException {
    zbm inferenceEvent = (zbm) input;
    l4e encoderContext = (l4e) data;
    // always throws a NullPointerException
    throw null;
  }
}
