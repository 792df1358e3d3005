/*
 * Declares one operation taking a context, two strings and a request code that defaults to null.
 */
package unnamed

import android.content.Context

interface BoxUpdater {
    fun purModel(context: Context, groupGson: String, childGson: String, requestCode: Int? = null)
}
