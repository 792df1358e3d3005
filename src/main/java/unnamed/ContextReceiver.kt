/*
 * Declares a callback for handing an Android Context, possibly null, to an implementer.
 */
package unnamed

import android.content.Context

interface ContextReceiver {
    fun attachContext(context: Context?)
}
