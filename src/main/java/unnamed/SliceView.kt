package unnamed

import android.content.Context
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean

/**
 * The G-code edit screen as SliceGcodePresenter drives it: fills the form, shows the cover, the
 * device and the materials to choose from, and closes with the saved G-code.
 */
interface SliceView {
    fun fillGCodeInfo(gCodeInfo: GcodeInfoBean, deviceType: DeviceTypeInfoBean?)
    fun getContext3(): Context
    fun showLoading()
    fun hideLoading()
    fun showToast(msg: Any?)
    fun showThumbnail(path: String)
    fun showThumbnailPlaceholder()
    fun setDeviceName(deviceName: String?)
    fun showMaterialList(list: ArrayList<MaterialBean>)
    fun finishWithResult(gCodeInfo: GcodeInfoBean?)
}
