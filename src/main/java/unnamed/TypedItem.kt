package unnamed

/**
 * The item containing information about the type of it
 */
interface TypedItem {
    val type: Int

    val length: Int
}
