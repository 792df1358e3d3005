/*
 * Marks the auto-mute, auto-lighting and end-buzzer views as selected when the matching setting in
 * the view model's device box info equals 1.
 */
package unnamed

class DeviceBoxBindingHolder(val binding: FragmentInfoItemDryBinding,
                             private val viewModel: DeviceBoxViewModel) {


    fun bindSelectedStates() {
        // A null anywhere in the chain does not equal 1, so missing info leaves the view
        // deselected.
        binding.autoMuteView.isSelected = viewModel.deviceBoxInfo?.extra?.getDryIotInfo()?.systemSettingAutoMute == 1
        binding.autoLightingView.isSelected = viewModel.deviceBoxInfo?.extra?.getDryIotInfo()?.systemSettingDryAutoLighting == 1
        binding.endBuzzerAlertView.isSelected = viewModel.deviceBoxInfo?.extra?.getDryIotInfo()?.systemSettingEndBuzzerAlert == 1
    }



}
