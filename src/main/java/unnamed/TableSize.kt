package unnamed

/**
 * 表格尺寸
 *
 * @property rowCount 行总数
 * @property columnCount 列总数
 */
class TableSize(val rowCount: Int, val columnCount: Int)
