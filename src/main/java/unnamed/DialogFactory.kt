/*
 * Declares a contract for building an Android Dialog from a context and an integer type.
 */
package unnamed

import android.app.Dialog
import android.content.Context

interface DialogFactory {
    fun createDialog(context: Context, type: Int): Dialog
}
