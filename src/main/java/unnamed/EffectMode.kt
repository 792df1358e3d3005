package unnamed

import android.content.Context
import android.provider.Settings

/**
 * Whether decorative effects (looping highlight animations) may run: false in the no-effect mode,
 * which is the system's "remove animations" setting (animator duration scale 0).
 */
fun Context.isEffectEnabled(): Boolean =
    Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f
