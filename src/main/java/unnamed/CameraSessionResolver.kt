/*
 * Declares a strategy that turns camera mode, sensor info, new and attached use cases, config,
 * session type and frame-rate options into a ResolvedSession. Implementations may also receive a
 * surface manager before resolving.
 */
package unnamed

import android.util.Range

import androidx.camera.core.impl.CameraConfig

public fun interface CameraSessionResolver {
    /**
     * The default body ignores the manager, so implementations that do not need it can skip
     * overriding this.
     */
    public fun setSurfaceManager(cameraDeviceSurfaceManager: CameraDeviceSurfaceManager) {}

    public fun resolveConfig(
        cameraMode: Int,
        cameraInfoInternal: SensorInfo,
        newUseCases: List<UseCase>,
        attachedUseCases: List<UseCase>,
        cameraConfig: CameraConfig,
        sessionType: Int,
        targetFrameRate: Range<Int>,
        isFeatureComboInvocation: Boolean,
        findMaxSupportedFrameRate: Boolean,
    ): ResolvedSession

    public companion object {
        @JvmField
        public val NO_OP_SELECTOR: CameraSessionResolver = object : CameraSessionResolver {
            override fun resolveConfig(
                cameraMode: Int,
                cameraInfoInternal: SensorInfo,
                newUseCases: List<UseCase>,
                attachedUseCases: List<UseCase>,
                cameraConfig: CameraConfig,
                sessionType: Int,
                targetFrameRate: Range<Int>,
                isFeatureComboInvocation: Boolean,
                findMaxSupportedFrameRate: Boolean,
            ): ResolvedSession = ResolvedSession()
        }
    }
}
