/*
 * Wraps a ClipData, returning it unchanged and returning its description converted through
 * toClipDataHolder.
 */
package unnamed

import android.content.ClipData

class ClipDataWrapper(private val clipData: ClipData) {

    fun getClipData(): ClipData = clipData

    fun getClipDescription() = clipData.description.toClipDataHolder()
}
