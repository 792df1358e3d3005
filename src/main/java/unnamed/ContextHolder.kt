/*
 * Wraps an Android Context as a ContextProvider, exposing it as a read-only property.
 */
package unnamed

import android.content.Context

class ContextHolder(val context: Context) : ContextProvider
