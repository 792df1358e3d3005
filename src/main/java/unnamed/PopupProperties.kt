package unnamed

import androidx.compose.ui.window.SecureFlagPolicy

/**
 * Properties used to customize the behavior of a popup.
 *
 * @param dismissOnBackPress whether the popup can be dismissed by pressing the back button.
 * @param dismissOnClickOutside whether the popup can be dismissed by clicking outside the popup's
 * bounds.
 * @param securePolicy Policy for setting WindowManager.LayoutParams.FLAG_SECURE on the popup's
 * window.
 * @param usePlatformDefaultWidth a boolean property to specify whether the popup's width should
 * be limited to the platform default.
 * @param decorFitsSystemWindows Whether the popup should fit the decor view into system window
 * insets.
 */
class PopupProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
    val usePlatformDefaultWidth: Boolean = true,
    val decorFitsSystemWindows: Boolean = true
) {
    /**
     * The three-argument form fixes securePolicy to Inherit and decorFitsSystemWindows to true,
     * giving the same result as the primary constructor's defaults.
     */
    constructor(
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        usePlatformDefaultWidth: Boolean = true
    ) : this(
        dismissOnBackPress = dismissOnBackPress,
        dismissOnClickOutside = dismissOnClickOutside,
        securePolicy = SecureFlagPolicy.Inherit,
        usePlatformDefaultWidth = usePlatformDefaultWidth,
        decorFitsSystemWindows = true
    )

    /**
     * Equality covers all five settings, so two instances with the same values are equal whichever
     * constructor built them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PopupProperties) return false

        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (securePolicy != other.securePolicy) return false
        if (usePlatformDefaultWidth != other.usePlatformDefaultWidth) return false
        return decorFitsSystemWindows == other.decorFitsSystemWindows
    }

    /**
     * Uses exactly the fields that equals compares, which keeps equal instances at equal hashes.
     * Any new property must go into both methods. Multiplying by 31 makes the result depend on
     * field order.
     */
    override fun hashCode(): Int {
        var result = dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + usePlatformDefaultWidth.hashCode()
        result = 31 * result + decorFitsSystemWindows.hashCode()
        return result
    }
}
