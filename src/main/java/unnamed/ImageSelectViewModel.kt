/*
 * Holds image selection state: preset textures loaded from the repository, and an ordered list of
 * picked entries that each wrap either a gallery Item or a MoonTextureBean. loadTextures fills
 * textures and reports the outcome through resultLiveData. addSelected and removeSelected keep
 * selectedItems in pick order, and indexOfSelected reads that order back as a 1-based step. The
 * getters turn the same list into content URIs, texture URLs, or both mixed.
 */
package unnamed

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.common.WidgetTypeIndex
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.baselibrary.model.bean.TextureType
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.ui.ImageItemBean

class ImageSelectViewModel : BaseViewModel3() {

    // 选中的列表索引值
    var selectedIndex = 0

    /**
     * Receives Success(1) after a texture load succeeds, or an Error carrying the message and code
     * on failure.
     */
    val resultLiveData = MutableLiveData<NetLiveData<Int>>()

    // 选中的数量
    val countLiveData = MutableLiveData<Int>()

    val repository = WidgetMaterialRepository()

    // 预置图片列表
    val textures = arrayListOf<MoonTextureBean>()

    // 选中的结果列表
    val selectedItems = arrayListOf<ImageItemBean>()

    fun loadTextures() {
        repository.loadMaterialList(WidgetTypeIndex.PHOTO.type, TextureType.IMG.v, object: ListCallback<CommonListBean<MoonTextureBean>>{
            override fun onSuccess(t: CommonListBean<MoonTextureBean>?) {
                // The list is cleared before the null checks, so a null result or a null or empty
                // list leaves it empty but still reports success.
                textures.clear()
                t?.let { result ->
                    result.list?.let {
                        if (it.isNotEmpty()) {
                            textures.addAll(it)
                        }
                    }
                }
                resultLiveData.value = NetLiveData.Success(1)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                resultLiveData.value = NetLiveData.Error(Throwable(msg), code, msg)
            }

            fun onComplete(t: CommonListBean<MoonTextureBean>?) {}
        })
    }

    fun clear2() {}

    /**
     * 添加保存选中的图片信息
     */
    fun addSelected(itemImage: Item? = null, textureBean: MoonTextureBean? = null) {
        // Nothing checks for duplicates, so adding the same image twice stores two entries and
        // removeSelected removes only the first.
        selectedItems.add(ImageItemBean(itemImage, textureBean))
    }

    /**
     * 移除选中的图片信息
     */
    fun removeSelected(itemImage: Item? = null, textureBean: MoonTextureBean? = null) {
        var index = -1
        // A non-null gallery item is matched by item id; only when it is null are entries matched
        // by texture id.
        if (itemImage!=null) {
            selectedItems.forEachIndexed { i, bean ->
                bean.item?.let {
                    // The index == -1 guard keeps the first match, although the loop still runs to
                    // the end.
                    if (index == -1 && it.id == itemImage.id) {
                        index = i
                    }
                }
            }
        } else {
            selectedItems.forEachIndexed { i, bean ->
                if (index == -1 && bean.textureBean?.id == textureBean?.id) {
                    index = i
                }
            }
        }
        if (index != -1) {
            selectedItems.removeAt(index)
        }
    }

    /**
     * 获取选中项的网络地址
     */
    fun getOriginalUrls(): List<String> {
        // Entries that hold only a gallery item are skipped, so the result can be shorter than
        // selectedItems.
        val list = ArrayList<String>()
        selectedItems.forEach {
            it.textureBean?.let { texture ->
                list.add(texture.originalUrl)
            }
        }
        return list
    }

    /**
     * 获取图片路径的Uri
     */
    fun getContentUris(): List<Uri> {
        val list = ArrayList<Uri>()
        selectedItems.forEach {
            it.item?.let { item ->
                list.add(item.contentUri)
            }
        }
        return list
    }

    /**
     * 获取选中元素的选中步骤
     * @return 返回 Integer.MIN_VALUE 不在选中列表中，正数 选中的步骤从1开始
     */
    fun indexOfSelected(itemImage: Item? = null, textureBean: MoonTextureBean? = null): Int {
        var index = -1
        if (itemImage!=null) {
            selectedItems.forEachIndexed { i, bean ->
                bean.item?.let {
                    if (index == -1 && it.id == itemImage.id) {
                        index = i
                    }
                }
            }
        } else {
            selectedItems.forEachIndexed { i, bean ->
                if (index == -1 && bean.textureBean?.id == textureBean?.id) {
                    index = i
                }
            }
        }
        if (index == -1) {
            return Integer.MIN_VALUE
        }
        // For example, the third picked entry (list index 2) returns 3, and an unmatched one
        // returns Integer.MIN_VALUE, not -1.
        return index + 1
    }

    /**
     * 获取选中项的Uri或网络地址
     */
    fun getSelectedUris(): List<Any> {
        val list = ArrayList<Any>()
        selectedItems.forEach {
            // Gives one element per entry, in pick order: the item's content Uri when there is
            // one, otherwise the texture's originalUrl. An entry with neither throws at the !!.
            if (it.item != null) {
                list.add(it.item!!.contentUri)
            } else {
                list.add(it.textureBean!!.originalUrl)
            }
        }
        return list
    }
}
