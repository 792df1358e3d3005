package unnamed

import android.util.Log

/**
 * Logger that writes debug messages with a tag prefix.
 *
 * @property enabled Set to `false` to suppress logging.
 */
class TaggedLogger(
    var enabled: Boolean
) : Logger {

    /**
     * Prefixes [this] tag with `AS/`.
     */
    fun String.prefixTag() = "AS/${this}"

    /**
     * Same as [enabled].
     */
    val shouldLog get() = enabled

    /**
     * A tag "Net" is logged as "AS/Net". Nothing is written while enabled is false.
     */
    override fun debug(tag: String, message: String) {
        if (shouldLog) Log.d(tag.prefixTag(), message)
    }
}
