package unnamed

import android.app.Dialog

/** Dialogs waiting to be shown one after another; cleared when the home screen goes. */
object DialogQueue {
    private val dialogs = ArrayList<Dialog>()

    fun clear() {
        dialogs.forEach { if (it.isShowing) it.dismiss() }
        dialogs.clear()
    }
}
