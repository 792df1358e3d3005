/*
 * View callback that receives the play type as a TextureType.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.TextureType

interface PlayTypeListener : BaseView2 {
    fun onPlayType(playType: TextureType)
}
