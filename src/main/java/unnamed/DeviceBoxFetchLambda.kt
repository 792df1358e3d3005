/*
 * Builds the device-box list request from the currently selected gcode and the print task's
 * designated devices, and returns whatever the repository's fetchDeviceBoxList gives back.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

internal class DeviceBoxFetchLambda(
    private val viewModel: SliceDeviceViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScopeProvider): SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>? {
        val selectedGcodeInfoEntity = viewModel.selectedGcodeInfo()
        // A missing selection or missing id becomes an empty string rather than null, so the fetch
        // still runs.
        val gcodeId = selectedGcodeInfoEntity?.id.orEmpty()

        val deviceBoxRepository = viewModel.deviceBoxRepository()
        val deviceRepository = viewModel.deviceRepository()

        val selectedModel = viewModel.printFileTask()?.designatedDevice
        // Stays null rather than an empty list when there is no print task or no designated
        // devices; only each device's id is passed on.
        val deviceIds = selectedModel?.mapTo(ArrayList()) { it.id }

        return deviceBoxRepository.fetchDeviceBoxList(
            deviceRepository,
            gcodeId,
            deviceIds,
            false,
            1,
        )
    }
}
