/*
 * Clears the primary clip of a given ClipboardManager through a static-callable function.
 */
package unnamed

import android.content.ClipboardManager

object ClipboardHelper {

    @JvmStatic
    fun clearClipboard(clipboardManager: ClipboardManager) {

        clipboardManager.clearPrimaryClip()

    }
}
