/*
 * Wraps a ClipDescription in a ClipDataHolder through a one-line extension.
 */
package unnamed

import android.content.ClipDescription

fun ClipDescription.toClipDataHolder(): ClipDataHolder = ClipDataHolder(this)
