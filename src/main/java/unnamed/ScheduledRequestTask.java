/*
 * Timed reflective call that passes a NetworkTypeMonitor's capabilities, a timestamp and a
 * duration to the method resolved by TimedMethodCall. It parses the returned string into a
 * ParsedResponse and copies the parsed values into the shared category object.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class ScheduledRequestTask extends TimedMethodCall {

  public final NetworkTypeMonitor request;
  public final long timestampMillis;
  public final long durationMillis;

  public ScheduledRequestTask(SignalContext service, String ignoredName, String ignoredDescriptor,
      SignalsBuilder builder, int method, int ignoredMethod, NetworkTypeMonitor req,
      long timestamp, long duration) {
    super(service,
        "KjFacdNn5PPWCLQokyVsHYZkpB7lI2vjo8OL1Ig4+GFqroO1kDAlu4WZvBEp2Hv+",
        "4bybCIkxTAtnHNWCdmL1dmda4M1ht3MZm0TchEEbK5g=",
        builder,
        method,
        11);
    request = req;
    timestampMillis = timestamp;
    durationMillis = duration;
  }

  // Invokes the resolved method and copies the parsed values into the builder.
  @Override
  public final void invokeTarget() throws IllegalAccessException, InvocationTargetException {
    if (request == null) {
      return;
    }
    // Reflection accepts a null receiver only for a static method; the returned value is cast to
    // String.
    String tag = (String) resolvedMethod.invoke(
        null, request.getCapabilities(),
        timestampMillis, durationMillis);
    ParsedResponse configParser = new ParsedResponse(tag);
    synchronized (category) {
      category.setSignal(configParser.signal);
      // Negative values count as absent and leave the existing values in place, while the signal
      // is always written. Holding the category lock keeps the three updates together for other
      // code that locks it.
      if (configParser.firstValue >= 0L) {
        category.setFirstValue(configParser.firstValue);
      }
      if (configParser.secondValue >= 0) {
        category.setSecondValue(configParser.secondValue);
      }
    }
  }
}
