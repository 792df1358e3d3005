/*
 * Declares what a material screen exposes: reading and setting the chosen material, messages, a
 * loading indicator, per-item delete and change updates, paged load results or errors, and an
 * optional Context.
 */
package unnamed

import android.content.Context
import com.rentetia.cloudslice.model.bean.MaterialBean

interface MaterialView : BaseView3<FilamentSelector> {
    fun getMaterial(): MaterialBean?
    /**获取耗材名称*/
    fun getMaterialName(): String
    fun showMessage(msg: Any)
    fun setMaterial(material: MaterialBean?)

    fun showLoading()

    fun hideLoading()

    fun onItemDelete(position:Int)

    fun onItemChanged(position: Int)
    /**刷新列表*/
    fun refreshList()

    fun loadData(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)

    fun provideContext(): Context?
}
