package unnamed

import androidx.camera.core.impl.Config

/** The [Config.Option] under which the config holds the [CaptureRequestListener]. */
@JvmField
val captureRequestConfiguratorKey: Config.Option<CaptureRequestListener> =
        Config.Option.create(
            "camerax.core.appConfig.captureRequestConfigurator",
    CaptureRequestListener::class.java
        )

/**
 * Retrieves the [CaptureRequestListener] configuration object from _this_ [CameraConfigOwner].
 *
 * @return null when the configuration is not provided.
 */
fun CameraConfigOwner.getCaptureRequestConfigurator(): CaptureRequestListener? =
    config.d(captureRequestConfiguratorKey, null)
