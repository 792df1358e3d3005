/*
 * Its one method ignores its arguments and always throws IllegalStateException, so a caller never
 * gets past it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesGuard {

  @Deprecated
  public static void failWorldReadable(Context context, SharedPreferences.Editor editor,
      String name) {
    throw new IllegalStateException(
        "world-readable shared preferences should only be used by apk");
  }
}
