/*
 * Stores the owner as the view's report_drawn tag; from Java the function is named set.
 */
package unnamed

import android.view.View
import androidx.activity.R
import kotlin.jvm.JvmName

@JvmName("set")
fun View.setFullyDrawnReporterOwner(fullyDrawnReporterOwner: FullyDrawnReporterOwner) {
	setTag(R.id.report_drawn, fullyDrawnReporterOwner)
}
