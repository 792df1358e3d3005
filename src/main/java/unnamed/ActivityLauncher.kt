/*
 * Contract for launching a screen for a result with a bundle.
 */
package unnamed

import android.os.Bundle

interface ActivityLauncher {
  fun startForResult(context: Any, requestCode: Int, bundle: Bundle?, needFinish: Boolean)
}
