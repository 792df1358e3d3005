/*
 * Loads moon texture lists for each texture type and hands them to a view, keeping one in-memory
 * list for sphere and one for style. start asks for sphere textures. onPlayType shows a type
 * straight from its list when that list is filled; otherwise it asks the repository for the
 * requested type and for the style type. Every non-empty cache or network result replaces the
 * matching list through setTextures, which also refreshes the view, and onDestroy releases the
 * repository's disposables.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.common.WidgetTypeIndex
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.baselibrary.model.bean.TextureType

class MoonTexturePresenter(private val rootView: TextureView2)
    : PlayTypeListener {

    private val requestHelper = WidgetMaterialRepository()

    /**
     * These lists hold the last non-empty result for each type. They start empty, so the first
     * onPlayType for a type always goes to the repository.
     */
    private val sphereTextures = ArrayList<MoonTextureBean>()

    private val styleTextures = ArrayList<MoonTextureBean>()

    override fun start() {
        onPlayType(TextureType.SPHERE)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        requestHelper.clearDisposables()
    }

    override fun onPlayType(playType: TextureType) {
        // 如果已经有图片展示
        if (getTextures(playType).isNotEmpty()) {
            rootView.showTextures(playType, getTextures(playType))
            return
        }

        requestHelper.loadMaterialList(WidgetTypeIndex.MOON.type, playType.v, object : ListCallback<CommonListBean<MoonTextureBean>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            }

            override fun onSuccess(t: CommonListBean<MoonTextureBean>?) {
                // Null or empty results are ignored, so the list keeps its earlier data. A cache
                // hit followed by a success simply replaces the list twice.
                if (null != t && t.list.orEmpty().isNotEmpty()) {
                    setTextures(playType, t.list.orEmpty())
                }
            }

            override fun onCache(t: CommonListBean<MoonTextureBean>?) {
                if (null != t && t.list.orEmpty().isNotEmpty()) {
                    setTextures(playType, t.list.orEmpty())
                }
            }
        })
        requestHelper.loadMaterialList(WidgetTypeIndex.MOON.type, TextureType.STYLE.v, object : ListCallback<CommonListBean<MoonTextureBean>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            }

            override fun onSuccess(t: CommonListBean<MoonTextureBean>?) {
                if (null != t && t.list.orEmpty().isNotEmpty()) {
                    setTextures(TextureType.STYLE, t.list.orEmpty())
                }
            }

            override fun onCache(t: CommonListBean<MoonTextureBean>?) {
                if (null != t && t.list.orEmpty().isNotEmpty()) {
                    setTextures(TextureType.STYLE, t.list.orEmpty())
                }
            }
        })
    }

    private fun getTextures(playType: TextureType): ArrayList<MoonTextureBean> {
        return when(playType) {
            TextureType.SPHERE -> sphereTextures
            TextureType.STYLE -> styleTextures
            else -> sphereTextures
        }
    }

    private fun setTextures(playType: TextureType, textures: List<MoonTextureBean>) {
        when(playType) {
            TextureType.SPHERE -> {
                sphereTextures.clear()
                sphereTextures.addAll(textures)
                rootView.showTextures(playType, sphereTextures)
            }
            TextureType.STYLE -> {
                styleTextures.clear()
                styleTextures.addAll(textures)
                rootView.showTextures(playType, styleTextures)
            }
            else -> {

            }
        }
    }
}
