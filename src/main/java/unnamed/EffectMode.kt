package unnamed

import android.animation.ValueAnimator
import android.content.Context

/**
 * Whether decorative effects (looping highlight animations) may run: false in the no-effect mode,
 * which is the system's "remove animations" setting (animator duration scale 0).
 */
@Suppress("UnusedReceiverParameter")
fun Context.isEffectEnabled(): Boolean = ValueAnimator.areAnimatorsEnabled()
