/*
 * Reads the device SDK level once and compares it against 28.
 */
package unnamed;

import android.os.Build;

public class SdkVersionHelper {
   public static int sdkInt = Build.VERSION.SDK_INT;

   public static boolean isAtLeastP() {
      return sdkInt >= 28;
   }
}
