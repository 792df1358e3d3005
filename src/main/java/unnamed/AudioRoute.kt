/*
 * Closed set of audio output routes, each a data class carrying a default display name that
 * callers may override.
 */
package unnamed

sealed class AudioRoute {

    abstract val name: String

    data class Earpiece(
        override val name: String = "Earpiece"
    ) : AudioRoute()

    data class Speakerphone(
        override val name: String = "Speakerphone",
    ) : AudioRoute()

    data class WiredHeadset(
        override val name: String = "Wired Headset",
    ) : AudioRoute()

    data class BluetoothHeadset(
        override val name: String = "Bluetooth"
    ) : AudioRoute()
}
