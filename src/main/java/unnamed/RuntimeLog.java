/*
 * Logging helpers that prefix each tag with "TRuntime.", check Log.isLoggable at the requested
 * level, and only then format and write the message, so a disabled level skips String.format. On
 * API levels below 26 buildTag shortens the full tag through truncateTag.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

public final class RuntimeLog {
  public static String buildTag(String tag) {
    if (Build.VERSION.SDK_INT < 26) return truncateTag("TRuntime.", tag);
    return "TRuntime." + tag;
  }

  // Older platforms reject log tags longer than 23 characters.
  public static String truncateTag(String prefix, String tag) {
    String fullTag = prefix + tag;
    // Example: "TRuntime." is 9 characters, so a 20-character tag gives 29 and is cut to the first
    // 23, while a 14-character tag fits exactly.
    return fullTag.length() > 23 ? fullTag.substring(0, 23) : fullTag;
  }

  public static void debug(String tag, String message, Object obj) {
    String fullTag = buildTag(tag);
    if (Log.isLoggable(fullTag, Log.DEBUG)) {
      Log.d(fullTag, String.format(message, obj));
    }
  }

  public static void debugArgs(String tag, String message, Object... args) {
    String fullTag = buildTag(tag);
    if (Log.isLoggable(fullTag, Log.DEBUG)) {
      Log.d(fullTag, String.format(message, args));
    }
  }

  public static void info(String tag, String message, Object obj) {
    String fullTag = buildTag(tag);
    if (Log.isLoggable(fullTag, Log.INFO)) {
      Log.i(fullTag, String.format(message, obj));
    }
  }

  public static void warn(String tag, String message, Object obj) {
    String fullTag = buildTag(tag);
    if (Log.isLoggable(fullTag, Log.WARN)) {
      Log.w(fullTag, String.format(message, obj));
    }
  }

  public static void error(String tag, String message, Throwable t) {
    String fullTag = buildTag(tag);
    if (Log.isLoggable(fullTag, Log.ERROR)) {
      // Unlike the other levels, the message is not formatted, and the throwable is passed so its
      // stack trace is logged.
      Log.e(fullTag, message, t);
    }
  }

}
