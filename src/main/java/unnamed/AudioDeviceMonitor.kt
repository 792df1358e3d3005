/*
 * Maps the platform's audio output devices to AudioRoute values and tells one listener when routes
 * appear or disappear. hasDevice reads the current outputs from AudioManager.getDevices and tests
 * each one with isAudioDevice. startListening stores the listener and registers this object as an
 * AudioDeviceCallback on the given handler, so the two callbacks below run on that handler's
 * thread. Each callback converts devices with audioDevice(), drops the unmapped ones and removes
 * duplicates before it notifies the listener.
 */
package unnamed

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler

internal class AudioDeviceMonitor(
    private val audioManager: AudioManager,
    private val handler: Handler,
) : AudioDeviceCallback(), AudioDeviceListener {
    private var listener: Listener? = null

    /**
     * Matches by kind of route only. Any Bluetooth SCO or A2DP output, or a BLE output on API 31
     * and later, satisfies any BluetoothHeadset, whatever its name.
     */
    override fun hasDevice(audioDevice: AudioRoute): Boolean {
        val availableAudioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        for (device in availableAudioDevices) {
            if (device.isAudioDevice(audioDevice)) {
                return true
            }
        }
        return false
    }

    override fun startListening(listener: Listener): Boolean {
        // The listener is stored before registration so that it is set when the first callbacks
        // arrive. A second call replaces the stored listener.
        this.listener = listener
        audioManager.registerAudioDeviceCallback(this, handler)
        return true
    }

    /**
     * Returns null for any device type not listed here. Only Bluetooth routes carry data, which is
     * the device's productName.
     */
    fun AudioDeviceInfo.audioDevice(): AudioRoute? {
        return if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
            type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
            AudioRoute.BluetoothHeadset(name = productName.toString())
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            (type == AudioDeviceInfo.TYPE_BLE_HEADSET ||
                type == AudioDeviceInfo.TYPE_BLE_SPEAKER)) {
            AudioRoute.BluetoothHeadset(name = productName.toString())
        } else if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
            type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
            type == AudioDeviceInfo.TYPE_USB_HEADSET) {
            AudioRoute.WiredHeadset()
        } else if (type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
            AudioRoute.Earpiece()
        } else if (type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
            AudioRoute.Speakerphone()
        } else {
            null
        }
    }

    fun AudioDeviceInfo.isAudioDevice(
        audioDevice: AudioRoute
    ): Boolean = when (audioDevice) {
            is AudioRoute.BluetoothHeadset -> type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    (type == AudioDeviceInfo.TYPE_BLE_HEADSET ||
                    type == AudioDeviceInfo.TYPE_BLE_SPEAKER))
            is AudioRoute.Earpiece -> type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
            is AudioRoute.Speakerphone -> type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
            is AudioRoute.WiredHeadset -> (type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    type == AudioDeviceInfo.TYPE_USB_HEADSET)
        }

    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
        super.onAudioDevicesAdded(addedDevices)
        // A null array or a missing listener reports nothing. toSet drops routes that are equal to
        // one another, so equal routes in one batch notify only once.
        addedDevices?.mapNotNull { it.audioDevice() }
            ?.toSet()
            ?.forEach { audioDevice -> listener?.onDeviceConnected(audioDevice) }
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
        super.onAudioDevicesRemoved(removedDevices)
        // Works the same way as the added path, but calls onDeviceRemoved.
        removedDevices?.mapNotNull { it.audioDevice() }
            ?.toSet()
            ?.forEach { audioDevice -> listener?.onDeviceRemoved(audioDevice) }
    }
}
