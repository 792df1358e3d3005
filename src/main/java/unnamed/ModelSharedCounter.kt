package unnamed

/** Reads the change to a user's shared-model count that a data-change event carries. */
object ModelSharedCounter {
    /** A number (or numeric string) as an Int, e.g. -1 for one deleted model; anything else is 0. */
    fun toInt(value: Any?): Int = when (value) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull() ?: 0
        else -> 0
    }
}
