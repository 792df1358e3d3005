package unnamed

import android.os.Bundle
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.module.gocde.detail.GCodeRenderActivity

/** Opens the pages of a G-code: its detail (layer preview) and printing it on a printer. */
object GCodeNavigator {
    private fun infoOf(bean: GcodeSimpleBean) = GcodeInfoBean().apply { update(bean) }

    /** The G-code's detail, the layer preview. */
    fun openDetail(host: Any, bean: GcodeSimpleBean, isUpload: Boolean) =
        GCodeRenderActivity.start(host, infoOf(bean), 39, isUpload, false, -1)

    fun openFile(host: Any, bean: GcodeSimpleBean, isUpload: Boolean) = openDetail(host, bean, isUpload)

    /** The detail of a G-code given by its base fields, with the page code of the list it came from. */
    fun openDetail(host: Any, bean: BaseSimpleGCodeBean, pageCode: Int) = openSlice(host, bean, pageCode)

    /** The layer preview, with the page code that decides what its action button does. */
    fun openSlice(host: Any, bean: BaseSimpleGCodeBean, pageCode: Int) =
        GCodeRenderActivity.start(host, GcodeInfoBean().apply {
            id = bean.id; name = bean.name; thumbnail = bean.thumbnail; createTime = bean.createTime; size = bean.size
            state = bean.state; downloadLink = bean.downloadLink; printTime = bean.printTime; isUpload = bean.isUpload; type = bean.type
        }, pageCode, false, false, -1)

    /** Choose a printer and print the G-code. */
    fun startPrint(host: Any, bean: GcodeSimpleBean, autoPrint: Boolean) =
        RouteNavigator.openGCodePrint(host, Bundle().apply { putSerializable("SimpleGCodeBean", bean) }, autoPrint, bean.id, bean.sliceDevice?.internalName)

    fun openSlicePage(host: Any, bean: GcodeSimpleBean, autoPrint: Boolean) = startPrint(host, bean, autoPrint)
}
