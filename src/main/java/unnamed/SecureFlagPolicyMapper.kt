package unnamed

import androidx.compose.ui.window.SecureFlagPolicy

/**
 * Convert a [SecureFlagPolicy] to a [Boolean] indicating if the secure flag needs to be set.
 *
 * @param isSecureFlagSetOnParent A [Boolean] if secure flag is set on parent window.
 */
internal fun SecureFlagPolicy.resolveSecure(
    isSecureFlagSetOnParent: Boolean
) =
    when (this) {
        SecureFlagPolicy.SecureOff -> false
        SecureFlagPolicy.SecureOn -> true
        // Inherit simply mirrors the parent window's flag, so the result changes whenever the
        // parent's does.
        SecureFlagPolicy.Inherit -> isSecureFlagSetOnParent
    }
