package unnamed

/**
 * Helper type to naming await* functions
 */
enum class AwaitMode(val s: String) {
    FIRST("awaitFirst"),
    FIRST_OR_DEFAULT("awaitFirstOrDefault"),
    LAST("awaitLast"),
    SINGLE("awaitSingle");

    /**
     * For example, FIRST prints as "awaitFirst", the function name it stands for.
     */
    override fun toString() = s
}
