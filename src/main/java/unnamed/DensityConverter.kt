/*
 * Converts between text sizes and dp using density. A converter registered in DensityRegistry for
 * the current density takes over when present, and plain division or multiplication by density is
 * the fallback.
 */
package unnamed

interface DensityConverter {
    val density: Float

    /**
     * 按当前缩放转换为 sp，启用非线性缩放时交给对应的转换器处理
     * @return 转换后的值
     */
    fun Float.dpToSp(): TextUnit {
        // For example, with density 2 and no registered converter, 32f becomes 16.sp.
        return if (!DensityRegistry.contains(density)) {
            (this / (density)).sp
        } else {
            (DensityRegistry[density]?.dpToSp(this) ?: (this / density)).sp
        }
    }

    /**
     * 只支持 sp 单位，启用非线性缩放时交给对应的转换器处理
     * @return 转换后的值
     */
    fun TextUnit.toPx(): Dp {
        if (!this.type.isSame(Sp)) {
            Logger.warn("Only Sp can convert to Px")
        }
        return if (!DensityRegistry.contains(density)) {
            (this.value * density).dp
        } else {
            (DensityRegistry[density]?.spToPx(this.value) ?: (this.value * density)).dp
        }
    }
}
