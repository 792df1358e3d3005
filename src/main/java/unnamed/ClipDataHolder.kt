package unnamed

import android.content.ClipDescription

/**
 * 用来保存 ClipDescription
 **/
class ClipDataHolder(val clipDescription: ClipDescription)
