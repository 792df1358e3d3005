/*
 * Keeps a reference to an Activity for handling incoming URIs.
 */
package unnamed

import android.app.Activity
import android.net.Uri

class ActivityUriHandler(
    val activity: Activity,
) {

    fun handleUri(uri: Uri) {
    }
}
