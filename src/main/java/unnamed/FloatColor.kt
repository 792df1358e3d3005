package unnamed

/** @return 如果 [value] 不是 `Float.NaN` 则返回 [value]，否则将返回 [block] 的结果。 */
private inline fun floatOrBlock(value: Float, block: () -> Float): Float {
    return if (value.isNaN()) block() else value
}

/** 将此颜色的 alpha 乘以 [alpha]；[alpha] 为 NaN 或不小于 1 时返回原颜色。 */
fun Color2.withAlpha(alpha: Float): Color2 {
    return if (alpha.isNaN() || alpha >= 1f) this
    else copy(alpha = this.alpha * alpha)
}
