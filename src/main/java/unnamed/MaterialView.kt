package unnamed

import com.rentetia.cloudslice.model.bean.MaterialBean

/**
 * Screen contract for picking materials. Item callbacks take list positions.
 */
interface MaterialView : BaseView3<FilamentSelector> {
    val material: MaterialBean?
    /**获取耗材名称*/
    val materialName:String
    fun showMessage(msg: Any?)
    fun setMaterial(bean: MaterialBean?)

    fun hideLoading()

    fun onItemDelete(position:Int)

    fun onItemClick(position: Int)
    /**刷新列表*/
    fun refreshList()
}
