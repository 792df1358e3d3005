package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.ui.platform.LocalContext

/**
 * Unwraps the current context until an [Activity] is found, or yields null.
 */
val activityResolver = LazyValueResolver {
    var context: Context? = current(LocalContext)
    // An Activity is itself a ContextWrapper, so the loop stops there. It also stops at a null or
    // non-wrapper context.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    // Yields null if the chain ends without an Activity.
    context as? Activity
}
