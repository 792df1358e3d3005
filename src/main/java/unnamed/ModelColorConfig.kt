package unnamed

/**
 * The model colours a group can be shown in; a group's modelColor is an index into this list.
 */
object ModelColorConfig {
    private val colors = listOf("#0066CC", "#45BAAB", "#009900", "#FF9933", "#CC6699")

    fun getColorList(): List<String> = colors
}
