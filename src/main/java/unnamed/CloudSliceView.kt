package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.model.bean.SimpleChildModelBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean

/**
 * Screen contract for cloud slicing: material choice, picking a gallery model or a local sliced
 * file, and the target printer. Dimensions passed to addModel must already be in millimetres.
 */
interface CloudSliceView : BaseView2 {

    /**
     * 获取材料临时
     */
    fun getMaterial(): MaterialBean?

    /**
     * 选择模型材料
     */
    fun applyMaterial(item: MaterialBean)

    //region 打印文件选择

    /**
     * 选择网图模型
     */
    fun onModelSelected(group: SimpleModelInfo<SimpleUserInfo>?, m: SimpleChildModelBean?)

    /**
     * 选择用户切片文件
     */
    fun onFileSelected(path: String)

    /**
     * 清除当前选择
     */
    fun clearSelection()

    /**
     * 重置/更新当前模型模型信息
     *
     * 三维需转为毫米
     *
     * @param name 模型名称
     * @param xDimen 三维X 可空
     * @param yDimen  三维Y 可空
     * @param zDimen  三维Z 可空
     * @param layer G-code层数
     */
    fun addModel(name: String?, xDimen: Float?, yDimen: Float?, zDimen: Float?, layer: Long?)

    //endregion

    //region 打印机管理

    fun onDeviceSelected(devicesBean: DeviceTypeInfoBean)

    //endregion

    fun getGcodeInfo(): GcodeInfoBean?
}
