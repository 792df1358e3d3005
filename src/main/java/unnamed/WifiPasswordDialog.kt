/*
 * Shows an alert dialog titled with the network name, holding one masked text field. OK hands the
 * field's text to the callback, and Cancel only closes the dialog.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.rentetia.moduledevices.R

/**
 * Asks for the password of the Wi-Fi network [ssid] and hands it to the callback on confirm.
 */
class WifiPasswordDialog(activity: Activity, ssid: String, callback: PasswordCallback) : AlertDialog(activity) {

    interface PasswordCallback {
        fun onConfirm(pswd: String)
    }

    init {
        val input = EditText(activity)
        // The password variation only masks input when it is combined with the text class, so both
        // flags are set.
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        input.setHint(R.string.m_devices_hint_input_password)
        setTitle(ssid)
        setView(input)
        // The field is read when OK is tapped, so an empty field passes an empty string.
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok)) { _, _ -> callback.onConfirm(input.text.toString()) }
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel)) { _, _ -> }
    }
}
