package unnamed

/**
 * Base for data that carries a [version] number.
 */
abstract class Versioned<T: Any>(val version: Int)
