package unnamed

/**
 * 带merge类型值
 *
 */
class ValueMerger(merger: (Int, Int) -> Int) : ValueMerger2(merger = merger)
