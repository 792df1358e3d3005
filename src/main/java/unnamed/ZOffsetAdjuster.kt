package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

/**
 * Z 补偿页: shows the printer's Z offset and moves it up or down by one step per tap, through the
 * printer's command profile (the command adjusts the offset by the step).
 */
class ZOffsetAdjuster(
    private val context: Context,
    private val dataControl: DataControl,
    parentView: ConstraintLayout,
) : BasePage(parentView) {

    private val binding: PageZOffsetBinding by lazy { PageZOffsetBinding.inflate(LayoutInflater.from(context)) }

    private var listener: ZOffsetSubmitListener? = null

    init {
        binding.zOffsetPageZCutIv.setOnClickListener { adjust(-STEP) }
        binding.zOffsetPageZAddIv.setOnClickListener { adjust(STEP) }
    }

    fun setOnSubmitListener(listener: ZOffsetSubmitListener) {
        this.listener = listener
    }

    override fun getContentView(): View = binding.root

    override fun onShow() {
        super.onShow()
        getParentView().findViewById<AppCompatTextView>(R.id.innerTabTitle).setText(R.string.m_devices_z_comp)
    }

    override fun refreshData() = syncZOffset()

    /** Shows the Z offset the device reports. */
    fun syncZOffset() {
        binding.zOffsetPageValueTv.text = dataControl.iotInfo?.zOffset.orEmpty()
    }

    private fun adjust(step: Float) {
        if (!dataControl.checkCanOperate()) return
        val update = DeviceProfileResolver.resolveProfile(dataControl.boxInfo).setZOffset(dataControl.iotInfo, step) ?: return
        listener?.onSubmit(update)
    }

    interface ZOffsetSubmitListener {
        fun onSubmit(update: DevicesUpdateBean)
    }

    companion object {
        /** One tap moves the offset by this much (mm). */
        const val STEP = 0.01f
    }
}
