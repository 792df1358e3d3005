package unnamed

import android.app.Activity
import android.app.AlertDialog
import java.text.DateFormat
import java.util.Date

/**
 * Tells that the app is under upgrade maintenance from [startMs] to [endMs]; its one button
 * reports true (leave the app) to the result listener.
 */
class UpgradeMaintenanceDialog(activity: Activity, startMs: Long, endMs: Long) : AlertDialog(activity) {
    private var onResult: ((Boolean) -> Unit)? = null

    init {
        val format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        setMessage(format.format(Date(startMs)) + " - " + format.format(Date(endMs)))
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok)) { _, _ -> onResult?.invoke(true) }
    }

    fun setOnResultListener(listener: (Boolean) -> Unit) {
        onResult = listener
    }
}
