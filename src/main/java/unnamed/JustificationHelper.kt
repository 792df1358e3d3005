/*
 * Static wrapper that passes a justification mode straight to a StaticLayout.Builder.
 */
package unnamed

import android.text.StaticLayout
import kotlin.jvm.JvmStatic

object JustificationHelper {

    @JvmStatic
    fun setJustificationMode(builder: StaticLayout.Builder, justificationMode: Int) {
        builder.setJustificationMode(justificationMode)
    }
}
