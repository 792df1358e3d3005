/*
 * A Validator in an already-failed state, where getValue reports the failure according to
 * verificationMode. STRICT throws, LOG logs the value with the message and returns null, and QUIET
 * returns null silently; where returns this, so later conditions are never evaluated.
 */
package unnamed

import androidx.window.core.VerificationMode
import androidx.window.core.WindowStrictModeException

internal class StrictValue<T : Any>(
    private val value: T,
    val tag: String,
    val message: String,
    val logger: Logger4,
    val verificationMode: VerificationMode,
) : Validator<T>() {
    /**
     * Built eagerly in every mode, and the same instance is thrown on each STRICT call; the two
     * innermost frames are removed from its trace.
     */
    val exception: WindowStrictModeException =
        WindowStrictModeException(messageWithValue(value, message)).apply {
            stackTrace = stackTrace.drop(2).toTypedArray()
        }

    override fun getValue(): T? {
        when (verificationMode) {
            VerificationMode.STRICT -> throw exception
            VerificationMode.LOG -> {
                logger.log(tag, messageWithValue(value, message))
                return null
            }
            VerificationMode.QUIET -> return null
        }
    }

    override fun where(message: String, condition: (T) -> Boolean): Validator<T> {
        return this
    }
}
