package unnamed

/**
 * Defaults: shape 0, size 1, five pens.
 */
data class PenContainerBean(
    // 类型
    var shape: Int = 0,

    // 尺寸
    var size: Int = 1,

    // 笔的数量
    var count: Int = 5,
)
