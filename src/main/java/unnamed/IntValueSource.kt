package unnamed

/**
 * Observable of Int that also exposes its current value directly.
 */
interface IntValueSource : Observable2<Int> {
    val intValue: Int
}
