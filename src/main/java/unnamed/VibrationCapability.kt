/*
 * Reports whether the device vibrator supports the click, tick and thud haptic primitives,
 * answering false below Android 12.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibrationCapability {
    fun supportsPrimitiveVibration(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false
        }
        val vibrator = context.getSystemService(Vibrator::class.java)
        // All three primitives must be supported, so if any one is missing the result is false.
        return vibrator.areAllPrimitivesSupported(VibrationEffect.Composition.PRIMITIVE_CLICK,
                VibrationEffect.Composition.PRIMITIVE_TICK,
                VibrationEffect.Composition.PRIMITIVE_THUD)
    }
}
