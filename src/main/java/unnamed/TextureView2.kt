/*
 * View contract with a settable PlayTypeListener presenter, a Context source, and display of
 * texture beans for one TextureType.
 */
package unnamed

import android.content.Context
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.baselibrary.model.bean.TextureType

interface TextureView2 : BaseView3<PlayTypeListener> {

    var presenter: PlayTypeListener

    fun provideContext(): Context

    fun showTextures(playType: TextureType, list: ArrayList<MoonTextureBean>)

}
