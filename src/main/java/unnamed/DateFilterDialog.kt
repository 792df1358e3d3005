package unnamed

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar
import java.util.Locale

/**
 * Picks a day range for a list filter: the start day, then the end day, each opening on the range
 * already set (epoch ms, null or -1 for none), and reports both as yyyy-MM-dd.
 */
class DateFilterDialog(private val context: Context) {

    private var listener: ((startTime: String, endTime: String) -> Unit)? = null

    fun setOnDateSelectedListener(listener: (startTime: String, endTime: String) -> Unit) {
        this.listener = listener
    }

    fun show(startTime: Long?, endTime: Long?) {
        pick(startTime) { start -> pick(endTime) { end -> listener?.invoke(start, end) } }
    }

    private fun pick(preset: Long?, done: (String) -> Unit) {
        val day = Calendar.getInstance().apply { if (preset != null && preset > 0) timeInMillis = preset }
        DatePickerDialog(context, { _, year, month, dayOfMonth ->
            done(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth))
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show()
    }
}
