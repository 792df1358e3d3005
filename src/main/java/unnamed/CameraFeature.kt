package unnamed

import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal
import androidx.camera.core.featuregroup.impl.feature.VideoStabilizationFeature

/**
 * Describes a camera feature that can be detected to be supported or not.
 *
 */
public abstract class CameraFeature {
    /**
     * Returns the feature type.
     */
    public abstract fun getFeatureType(): FeatureTypeInternal

    /**
     * Lazily computed feature index.
     */
    @JvmField
    public val lazyFeatureType: Lazy<Int> = lazy { getFeatureType().toIndex() }

    /**
     * These features are created once, when the companion is first initialized, and are then
     * shared.
     */
    public companion object {
        /**
         * Feature for 10-bit HLG dynamic range.
         */
        @JvmField
        public val DYNAMIC_RANGE_10_BIT: CameraFeature = kv5(hv5.f)

        /**
         * Feature for a frame rate range of 60 to 60.
         */
        @JvmField
        public val FPS_RANGE_60: CameraFeature = w77(60, 60)

        /**
         * Feature for video stabilization in preview.
         */
        @JvmField
        public val VIDEO_STABILIZATION: CameraFeature =
            VideoStabilizationFeature(VideoStabilizationFeature.StabilizationMode.PREVIEW)

        /**
         * Feature for an image format.
         */
        @JvmField
        public val IMAGE_FORMAT_FEATURE: CameraFeature = vo8(1)
    }

    /**
     * Convert FeatureTypeInternal to Camera feature index
     */
    public fun FeatureTypeInternal.toIndex(): Int =
        when (this) {
            // Indexes are fixed at 0 to 3. The when has no else branch, so each feature type needs
            // its own entry here.
            FeatureTypeInternal.DYNAMIC_RANGE -> 0
            FeatureTypeInternal.FPS_RANGE -> 1
            FeatureTypeInternal.VIDEO_STABILIZATION -> 2
            FeatureTypeInternal.IMAGE_FORMAT -> 3
        }

    /**
     * Method checks if a feature is supported or not.
     *
     * @return true by default.
     */
    public open fun isSupported(
        cameraInfoInternal: SensorInfo,
        sessionConfig: fdh,
    ): Boolean {
        // Every feature counts as supported unless a subclass overrides this check.
        return true
    }
}
