package unnamed

import android.text.Layout
import android.text.TextDirectionHeuristics

/**
 * Side object holding default values for the text layout Widget.
 */
internal object TextLayoutDefaults {

    /**
     * Text alignment default value. By default text is aligned normally.
     */
    val alignment = Layout.Alignment.ALIGN_NORMAL

    /**
     * Text direction heuristic default value. By default we determine the text direction based
     * on the first strong directional character, falling back to left-to-right.
     */
    val textDirection = TextDirectionHeuristics.FIRSTSTRONG_LTR
}
