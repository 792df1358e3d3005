package unnamed

import android.app.Activity
import com.rentetia.jni.MultiSlice

/**
 * Stands in for the slice scene's operation renderer (declared nowhere): each operation switches
 * the viewer to its operate mode and back to idle; it draws no operation panels.
 */
class SliceModelRenderer(
    private val activity: Activity,
    private val viewBinding: ModuleBinding,
    private val viewModel: ModelSliceSettingViewModel,
    private val renderController: SliceRenderController
) {
    interface PanelListener {
        fun onTitleVisibilityChanged(isTitle: Boolean, isEgle: Boolean)
        fun onOperateChanged(start: Boolean)
    }

    private var panelListener: PanelListener? = null
    private var deviceType = viewModel.getDeviceType()

    fun setPanelListener(listener: PanelListener?) {
        panelListener = listener
    }

    fun setDeviceType(type: Int) {
        deviceType = type
    }

    private fun operate(mode: Int) {
        renderController.setOperateMode(mode)
    }

    fun showMove() = operate(MultiSlice.VIEWER_OPERATE_MODE_TRANSLATE)

    fun showScale(isMulti: Boolean) = operate(MultiSlice.VIEWER_OPERATE_MODE_SCALE)

    fun showRotate() = operate(MultiSlice.VIEWER_OPERATE_MODE_ROTATE)

    fun showDrill() = operate(MultiSlice.VIEWER_OPERATE_MODE_DRILL)

    fun showHollow() = operate(MultiSlice.VIEWER_OPERATE_MODE_HOLLOW)

    /** Without a count panel one copy is made, within the controller's maximum. */
    fun showClone(maximum: Int) {
        renderController.cloneSelectedModels(minOf(1, maximum))
    }

    fun exitOperate() = operate(MultiSlice.VIEWER_OPERATE_MODE_IDLE)

    fun hidePanel() = exitOperate()

    fun onKeyboardChanged(status: Int, height: Int) = Unit

    fun release() {
        panelListener = null
    }
}
