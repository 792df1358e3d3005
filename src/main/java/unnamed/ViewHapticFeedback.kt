/*
 * Maps each haptic feedback type it receives onto a View.performHapticFeedback call with a fixed
 * constant. Twelve conditions compare the incoming type through k78.b against values read from
 * k78.a, and a match sends one feedback request to the wrapped view. A type that matches none of
 * them produces no call at all.
 */
package unnamed

import android.view.View

public class ViewHapticFeedback(private val view: View) : j78 {

    // Each feedback type is passed to the view as its android.view.HapticFeedbackConstants value
    override fun a(hapticFeedbackType: Int) {
        val types = k78.a
        // The when stops at the first true condition, so if two accessors ever yield equal types,
        // only the earlier constant is used.
        when {
            k78.b(hapticFeedbackType, types.a()) -> {
                // The Boolean that performHapticFeedback returns is ignored in every branch, so
                // callers get no signal when the view performs nothing.
                view.performHapticFeedback(
                    16
                )
            }
            
            k78.b(hapticFeedbackType, types.b()) -> {
                view.performHapticFeedback(
                    6
                )
            }
            
            k78.b(hapticFeedbackType, types.c()) -> {
                view.performHapticFeedback(
                    13
                )
            }
            
            k78.b(hapticFeedbackType, types.d()) -> {
                view.performHapticFeedback(
                    23
                )
            }
            
            k78.b(hapticFeedbackType, types.e()) -> {
                view.performHapticFeedback(
                    0
                )
            }
            
            k78.b(hapticFeedbackType, types.f()) -> {
                view.performHapticFeedback(
                    17
                )
            }
            
            k78.b(hapticFeedbackType, types.g()) -> {
                view.performHapticFeedback(
                    27
                )
            }
            
            k78.b(hapticFeedbackType, types.h()) -> {
                view.performHapticFeedback(
                    26
                )
            }
            
            k78.b(hapticFeedbackType, types.i()) -> {
                view.performHapticFeedback(
                    9
                )
            }
            
            k78.b(hapticFeedbackType, types.j()) -> {
                view.performHapticFeedback(
                    22
                )
            }
            
            k78.b(hapticFeedbackType, types.k()) -> {
                view.performHapticFeedback(
                    21
                )
            }
            
            k78.b(hapticFeedbackType, types.l()) -> {
                view.performHapticFeedback(
                    1
                )
            }
        }
    }
}
