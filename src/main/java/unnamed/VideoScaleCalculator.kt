package unnamed

import android.widget.ImageView

import kotlin.math.max

/**
 * Works out how a video is scaled and offset inside a view, following ImageView.ScaleType. Results
 * stay in the public fields, with offsets in view pixels.
 */
class VideoScaleCalculator {

    var offsetX = 0f
    var offsetY = 0f
    var scaleByWidth = false
    var scaleX = 1f
    var scaleY = 1f
    var scale = 1f


    fun applyScaleType(
        viewWidth: Float,
        viewHeight: Float,
        videoWidth: Float,
        videoHeight: Float,
        scaleType: ImageView.ScaleType
    ) {
        // Any zero size would divide by zero below. The call returns before reset(), so the
        // previous results stay as they were.
        if (viewWidth == 0f || viewHeight == 0f || videoWidth == 0f || videoHeight == 0f)
            return

        // 重置偏移量
        reset()

        // Room left at native size. It is negative on an axis where the video is larger than the
        // view.
        val surplusWidth = viewWidth - videoWidth
        val surplusHeight = viewHeight - videoHeight
        // Comparing the ratios tells which axis reaches the view edge first. Example: 1920x1080
        // (1.78) in 1080x1080 (1.0) makes fit modes scale by width, 1080/1920 = 0.5625, so the
        // height becomes 607.5 and offsetY (1080-607.5)/2 = 236.25.
        val videoRatio = videoWidth / videoHeight
        val containerRatio = viewWidth / viewHeight
        val scaleX = viewWidth / videoWidth
        val scaleY = viewHeight / videoHeight

        when (scaleType) {
            ImageView.ScaleType.FIT_XY -> {
                /**
                 * Scale in X and Y independently, so that src matches dst exactly.
                 * This may change the aspect ratio of the src. */
                scale = max(scaleX, scaleY)
                // FIT_XY keeps separate scaleX and scaleY. scale holds only the larger of the two.
                scaleByWidth = scaleX > scaleY
                this.scaleX = scaleX
                this.scaleY = scaleY
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                // The video stays at scale 1 only when both sides are strictly smaller than the
                // view. Otherwise it shrinks the same way as FIT_CENTER.
                if (videoWidth < viewWidth && videoHeight < viewHeight) {
                    /**
                     * The video already fits inside the container: center it without scaling.
                     */
                    offsetX = surplusWidth / 2
                    offsetY = surplusHeight / 2
                } else {
                    /**
                     * Compute a scale that will maintain the original src aspect ratio,
                     * but will also ensure that src fits entirely inside dst. At least one
                     * axis (X or Y) will fit exactly. FIT_CENTER will scale larger, and/or smaller
                     */
                    if (videoRatio > containerRatio) {
                        // 当视频宽高比超过容器宽高比，视频宽度满屏，高度自适应
                        scale = scaleX
                        scaleByWidth = true
                        this.scaleX = scaleX
                        this.scaleY = scaleX
                        offsetY = (viewHeight - videoHeight * scale) / 2
                    } else {
                        // 当视频宽高比小于等于容器比例，视频最高为满屏，宽度自适应
                        scale = scaleY
                        scaleByWidth = false
                        this.scaleX = scaleY
                        this.scaleY = scaleY
                        offsetX = (viewWidth - videoWidth * scale) / 2
                    }
                }
            }
            ImageView.ScaleType.CENTER_CROP -> {
                /**
                 * Scale the src uniformly until both dimensions are at least as big as the
                 * corresponding dimension in dst, and align the src to fit in dst. At least one
                 * axis (X or Y) will fit exactly. The result is a bounding rectangle of dst.
                 */
                if (videoRatio > containerRatio) {
                    // 当视频宽高比超过容器宽高比，视频高度满屏，宽度自适应
                    scale = scaleY
                    // CENTER_CROP picks the opposite axis to FIT_CENTER, so the other axis
                    // overflows and its offset goes negative. With 1920x1080 in 1080x1080: scale
                    // 1, offsetX = (1080-1920)/2 = -420.
                    scaleByWidth = false
                    this.scaleX = scaleY
                    this.scaleY = scaleY
                    offsetX = (viewWidth - videoWidth * scale) / 2
                } else {
                    // 当视频宽高比小于等于容器比例，视频最宽为满屏，高度自适应
                    scale = scaleX
                    scaleByWidth = true
                    this.scaleX = scaleX
                    this.scaleY = scaleX
                    offsetY = (viewHeight - videoHeight * scale) / 2
                }
            }
            ImageView.ScaleType.FIT_CENTER -> {
                /**
                 * Compute a scale that will maintain the original src aspect ratio,
                 * but will also ensure that src fits entirely inside dst. At least one
                 * axis (X or Y) will fit exactly. FIT_CENTER will scale larger, and/or smaller
                 */
                if (videoRatio > containerRatio) {
                    // 当视频宽高比超过容器宽高比，视频宽度满屏，高度自适应
                    scale = scaleX
                    scaleByWidth = true
                    this.scaleX = scaleX
                    this.scaleY = scaleX
                    offsetY = (viewHeight - videoHeight * scale) / 2
                } else {
                    // 当视频宽高比小于等于容器比例，视频最高为满屏，宽度自适应
                    scale = scaleY
                    scaleByWidth = false
                    this.scaleX = scaleY
                    this.scaleY = scaleY
                    offsetX = (viewWidth - videoWidth * scale) / 2
                }
            }
            ImageView.ScaleType.FIT_START -> {
                /**
                 * Compute a scale that will maintain the original src aspect ratio,
                 * but will also ensure that src fits entirely inside dst. At least one
                 * axis (X or Y) will fit exactly. Start aligns the result to the
                 * left and/or top edges of dst (depending on scaling direction and
                 * axis)
                 */
                if (videoRatio > containerRatio) {
                    // 当视频宽高比超过容器宽高比，视频宽度满屏，高度自适应
                    scale = scaleX
                    // Offsets stay 0 from reset(), which pins the video to the top-left.
                    scaleByWidth = true
                    this.scaleX = scaleX
                    this.scaleY = scaleX
                } else {
                    // 当视频宽高比小于等于容器比例，视频最高为满屏，宽度自适应
                    scale = scaleY
                    scaleByWidth = false
                    this.scaleX = scaleY
                    this.scaleY = scaleY
                }
            }
            ImageView.ScaleType.FIT_END -> {
                /**
                 * Compute a scale that will maintain the original src aspect ratio,
                 * but will also ensure that src fits entirely inside dst. At least one
                 * axis (X or Y) will fit exactly. End aligns the result to the
                 * right and/or bottom edges of dst (depending on scaling direction and
                 * axis)
                 */
                if (videoRatio > containerRatio) {
                    // 当视频宽高比超过容器宽高比，视频宽度满屏，高度自适应
                    scale = scaleX
                    scaleByWidth = true
                    this.scaleX = scaleX
                    this.scaleY = scaleX
                    // The whole leftover goes into the offset, so the video touches the bottom or
                    // right edge.
                    offsetY = viewHeight - videoHeight * scale
                } else {
                    // 当视频宽高比小于等于容器比例，视频最高为满屏，宽度自适应
                    scale = scaleY
                    scaleByWidth = false
                    this.scaleX = scaleY
                    this.scaleY = scaleY
                    offsetX = viewWidth - videoWidth * scale
                }
            }
            ImageView.ScaleType.CENTER -> {
                /**
                 * Center the video in the container without scaling.
                 */
                offsetX = surplusWidth / 2
                offsetY = surplusHeight / 2
            }
            else -> {
                // 当缩放类型为矩阵缩放时，保持视频宽高比宽度满屏，高度自适应
                scale = scaleX
                scaleByWidth = true
                this.scaleX = scaleX
                this.scaleY = scaleX
            }
        }
    }

    /**
     * Restores the identity mapping: no offset and scale 1 on both axes.
     */
    fun reset() {
        offsetX = 0f
        offsetY = 0f
        scaleX = 1f
        scaleY = 1f
        scale = 1f
        scaleByWidth = false
    }
}
