package unnamed

import android.app.Dialog
import android.content.Context

/**
 * Base of the app's own dialogs: a plain Dialog in the theme the subclass names.
 */
open class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
