/*
 * Picks one BoxMenuBase implementation from a device box description, binds it and returns it. The
 * when branches are tested from top to bottom and stop at the first true check, so a box that
 * passes several checks gets the earlier branch. A null description fails every is-check and lands
 * in DefaultBoxMenu unless PIE.v is itself null.
 */
package unnamed

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType

object DeviceBoxPresenterFactory {
    fun create(boxInfo: DeviceBoxInfoBean?): BoxMenuBase {
        val presenter: BoxMenuBase = when {
            boxInfo?.isHighSpeed() == true -> {
                DeviceBoxSettingItems()
            }
            boxInfo?.isSonicPad() == true -> {
                DeviceBoxMenu()
            }
            boxInfo?.isSonic() == true -> {
                DeviceSettingsItems()
            }
            boxInfo?.isLcd() == true -> {
                DeviceSettingItems()
            }
            boxInfo?.isLaser() == true -> {
                DeviceSettingsItemsSource()
            }
            boxInfo?.isDry() == true -> {
                BoxMenuProvider()
            }
            boxInfo?.type == DeviceBoxType.PIE.v -> {
                PieBoxMenu()
            }
            boxInfo?.isNebula() == true -> {
                NebulaBoxMenu()
            }
            else -> {
                DefaultBoxMenu()
            }
        }
        // Binding happens here for every branch, including the default one, so callers always
        // receive a presenter that already holds this box description.
        presenter.bind(boxInfo, null)
        return presenter
    }
}
