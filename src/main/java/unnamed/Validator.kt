package unnamed

import androidx.window.core.VerificationMode

/**
 * Allows you to validate something with a chain of calls. For example:
 *
 * ```
 * value.create(tag)
 *   .where("should contain a t") { it.contains("t") }
 *   .where("should only be lowercase") { it.lowercase() == it }
 * ```
 *
 * [getValue] returns the validated value.
 */
abstract class Validator<T> {
    /**
     * Check the supplied [condition] and provide a [message] if violated.
     */
    abstract fun where(message: String, condition: (T) -> Boolean): Validator<T>

    /**
     * Returns the validated value.
     */
    abstract fun getValue(): T

    /**
     * For example, ("abc", "should contain a t") gives "should contain a t value: abc".
     */
    fun messageWithValue(value: Any, message: String): String {
        return "$message value: $value"
    }

    companion object {
        /**
         * The receiver becomes the validated value. The mode and logger fall back to the shared
         * defaults.
         */
        fun <T : Any> T.create(
            tag: String,
            verificationMode: VerificationMode = VerificationDefaults.defaultMode(),
            logger: Logger4 = DefaultLogger.instance
        ): Validator<T> {
            return ValidatorImpl(this, tag, verificationMode, logger)
        }
    }
}
