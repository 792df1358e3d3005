package unnamed

import android.app.Activity
import android.hardware.Camera
import android.view.View
import android.widget.Toast
import com.rentetia.imagemodel.R
import com.rentetia.imagemodel.bean.CameraInfoBean
import com.rentetia.imagemodel.dialog.CameraHelpDialog

/** Opens the camera of the photo-modelling screen, shows its tips and checks that shooting is done. */
class RecordController(
    private val activity: Activity,
    private val cameraViewModel: CameraViewModel,
    private val binding: ImageModelBinding
) {

    /** Opens the back camera once and starts its preview; [onOpened] runs when it is open. */
    fun openCamera(onOpened: () -> Unit) {
        try {
            if (AnalyticsContext.camera == null) {
                AnalyticsContext.camera = Camera.open()
            }
        } catch (e: RuntimeException) {
            Toast.makeText(activity, R.string.m_imagemodel_error, Toast.LENGTH_SHORT).show()
            return
        }
        binding.cameraView.startPreview()
        onOpened()
    }

    /** Without the camera permission the screen cannot work, so it closes. */
    fun onPermissionDenied() {
        Toast.makeText(activity, R.string.m_imagemodel_error, Toast.LENGTH_SHORT).show()
        activity.finish()
    }

    fun showModeTip(isAuto: Boolean) {
        AnalyticsContext.countModeTip()
        CameraHelpDialog(activity, isAuto).show()
    }

    fun hideVipTip() {
        binding.vipTipLayout.visibility = View.GONE
    }

    fun showFreeTip() {
        AnalyticsContext.countFreeTip()
        Toast.makeText(activity, R.string.m_imagemodel_tip_title_3, Toast.LENGTH_SHORT).show()
    }

    fun showShootTip() {
        AnalyticsContext.countShootTip()
        Toast.makeText(activity, R.string.m_imagemodel_tip_title_4, Toast.LENGTH_SHORT).show()
    }

    /** Free mode is done once as many photos as the gear asks for are taken. */
    fun checkFreeFinish(list: List<CameraInfoBean>, totalCount: Int): Boolean {
        val done = list.size >= totalCount
        if (!done) {
            Toast.makeText(activity, activity.getString(R.string.m_imagemodel_image_less_tip, totalCount, list.size), Toast.LENGTH_SHORT).show()
        }
        return done
    }

    /** The angle modes are done once as many slots as the gear asks for are taken. */
    fun checkAngleFinish(angleFlags: Map<Int, List<Boolean>>, totalCount: Int): Boolean {
        val taken = angleFlags.values.sumOf { flags -> flags.count { it } }
        val done = taken >= totalCount
        if (!done) {
            Toast.makeText(activity, activity.getString(R.string.m_imagemodel_image_less_tip, totalCount, taken), Toast.LENGTH_SHORT).show()
        }
        return done
    }
}
