package unnamed

class DeviceBoxBindingHolder(val binding: DeviceBoxDryBinding,
                             private val viewModel: BoxSettingViewModel) {


    /**
     * Each view is selected only when its setting equals 1. Missing info, extra or dryIotInfo
     * leaves all three unselected.
     */
    fun bindSelectedStates() {
        binding.autoMuteView.isSelected = viewModel.getDeviceBoxInfo()?.extra?.dryIotInfo?.systemSettingAutoMute == 1
        binding.autoLightingView.isSelected = viewModel.getDeviceBoxInfo()?.extra?.dryIotInfo?.systemSettingDryAutoLighting == 1
        binding.endBuzzerAlertView.isSelected = viewModel.getDeviceBoxInfo()?.extra?.dryIotInfo?.systemSettingEndBuzzerAlert == 1
    }



}
