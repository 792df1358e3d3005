/*
 * Holds a clip's position, its optional ClipData and an untyped tag.
 */
package unnamed

import android.content.ClipData

class ClipDataHolder2 {
    var position = 0
    var clipData: ClipData? = null
    var tag: Any? = null
}
