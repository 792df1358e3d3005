/*
 * Shows a settings page with toggle rows for chattering optimisation, auto leveling and cutter
 * calibration, and turns their selected states into device update entries. Each toggle flips its
 * selected state and recomputes whether submit is enabled. Submit checks the cutter choice against
 * the installed cutter, builds one entry per flag with value 1 or 0, and passes them all to the
 * registered listener. The view binding is inflated lazily when init wires the click handlers, and
 * the cutter row is shown only when calibration is supported.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import java.util.Locale

class CutterSettingsDialog(private val context: Context, private var dataControl: DataControl?, private val itemData: CommonItemBean?, parentView: ConstraintLayout) : BasePage(parentView) {

    val binding by lazy { CutterSettingsBinding.inflate(LayoutInflater.from(context)) }
    private var submitListener: OnSubmitListener? = null

    init {
        bindViews()
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun bindData() {
        super.bindData()
        // Falls back to the default title string when the item is null or its name is null or
        // blank.
        getContainerView().findViewById<AppCompatTextView>(R.id.innerTabTitle).text =
            if (itemData?.name.isNullOrBlank()) context.getString(R.string.m_devices_ai_check_title) else itemData?.name
    }

    private fun bindViews() {
        binding.chattering.clickWithTrigger {
            it.isSelected = !it.isSelected
            updateSubmitEnabled()
        }

        binding.autoLeveling.clickWithTrigger {
            it.isSelected = !it.isSelected
            updateSubmitEnabled()
        }

        // supportsCutterCalibration returns false, so this row is hidden, never counts toward
        // enabling submit and is never added to the submitted list.
        binding.deviceCutterFl.visibility = if (supportsCutterCalibration()) View.VISIBLE else View.GONE
        binding.deviceCutterFl.clickWithTrigger {
            it.isSelected = !it.isSelected
            updateSubmitEnabled()
        }

        binding.submit.clickWithTrigger {
            // 判断刀头切换开关打开了，但是也需要判断设备内置的切刀类型是否是CFS
            if (binding.deviceCutterFl.isSelected && !isCfsDevice()) {
                // A selected cutter toggle on a device that fails isCfsDevice stops the submit
                // after the toast, so the listener is not called.
                ToastUtil.show(R.string.m_devices_cutter_calibration_tip)
                return@clickWithTrigger
            }

            val devicesUpdateParams = mutableListOf<DevicesUpdateBean>()
            // Each entry reads the clock separately, so the timestamps of entries in one submit
            // can differ by a millisecond.
            devicesUpdateParams.add(DevicesUpdateBean("chatteringOpt", if (binding.chattering.isSelected) 1 else 0, time = System.currentTimeMillis()))
            devicesUpdateParams.add(DevicesUpdateBean("autoLeveling", if (binding.autoLeveling.isSelected) 1 else 0, time = System.currentTimeMillis()))

            if (supportsCutterCalibration()) {
                devicesUpdateParams.add(DevicesUpdateBean("cutterCalibration", if (binding.deviceCutterFl.isSelected) 1 else 0, time = System.currentTimeMillis()))
            }

            // Spreads the list into the vararg; with no listener registered the entries are
            // dropped.
            submitListener?.onSubmit(*devicesUpdateParams.toTypedArray())
        }
    }

    /**
     * 当前内置的切刀头是否是CFS
     */
    fun isCfsDevice(): Boolean {
        // A null dataControl or iotInfo, or a false isInsertCFS, gives false; otherwise the device
        // type's internal name is upper-cased before it is compared, so a lower-case name also
        // matches.
        return if (dataControl?.iotInfo?.isInsertCFS() == true) {
            dataControl?.boxInfo?.deviceType?.internalName?.uppercase(Locale.getDefault()) == "F009"
        } else {
            false
        }
    }

    fun supportsCutterCalibration(): Boolean {
        return false
    }

    fun updateSubmitEnabled() {
        // Submit is enabled when at least one counted toggle is selected, e.g. chattering off and
        // auto leveling on gives enabled.
        binding.submit.isEnabled = binding.chattering.isSelected || binding.autoLeveling.isSelected ||
                if (supportsCutterCalibration()) binding.deviceCutterFl.isSelected else false
    }

    fun setOnSubmitListener(onSubmitListener: OnSubmitListener) {
        this.submitListener = onSubmitListener
    }

    //region ----------------------- 接口类 -------------------------
    interface OnSubmitListener {

        /**
         * 选择提交
         */
        fun onSubmit(vararg update: DevicesUpdateBean)
    }
    //endregion
}
