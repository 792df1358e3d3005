package unnamed

import android.app.Dialog
import android.content.Context

/**
 * A dialog built with the given theme; subclasses set their own content view.
 */
open class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
