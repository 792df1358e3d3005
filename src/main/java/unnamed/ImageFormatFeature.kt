/*
 * Declares an image-capture feature that reports its feature type and turns the numeric output
 * format into a readable name for toString.
 */
package unnamed

import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal

/**
 * 一个图像捕获特性：设置 Image Capture 输出的图像格式。
 *
 * @property imageCaptureOutputFormat 图像捕获输出的格式
 */
class ImageFormatFeature(
    val imageCaptureOutputFormat: Int
) : CameraFeature() {
    override fun getFeatureType(): FeatureTypeInternal = FeatureTypeInternal.IMAGE_FORMAT

    /**
     * Only 0 and 1 have names; any other value, e.g. 5, prints as UNDEFINED(5).
     */
    fun getFormatName(): String = when (imageCaptureOutputFormat) {
        0 -> "JPEG"
        1 -> "JPEG_R"
        else -> "UNDEFINED($imageCaptureOutputFormat)"
    }

    override fun toString(): String {
        return "ImageFormatFeature(imageCaptureOutputFormat=${getFormatName()})"
    }

    companion object
}
