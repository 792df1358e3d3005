package unnamed

import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.baselibrary.model.bean.TextureType

interface TextureView2 : BaseView3<PlayTypeListener> {

    /**
     * Both playType and list may be null.
     */
    fun showTextures(playType: TextureType?, list: ArrayList<MoonTextureBean>?)

}
