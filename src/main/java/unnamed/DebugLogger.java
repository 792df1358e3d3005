/*
 * Forwards messages to ConsoleLogger.debug only while DebugFlags.debugLogging reads true; a null
 * value would fail at unboxing.
 */
package unnamed;

public final class DebugLogger {

  public static void logDebug(String message) {
    if (isDebugEnabled()) {
      int level = LogTags.level;
      ConsoleLogger.debug(message);
    }
  }

  public static boolean isDebugEnabled() {
    return (Boolean) DebugFlags.debugLogging.getValue();
  }
}
