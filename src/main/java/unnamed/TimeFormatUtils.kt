package unnamed

import android.content.Context
import android.text.format.DateFormat
import com.rentetia.libutils.Utils
import java.util.Date

/**
 * Date and time of a timestamp in the user's own date and time format.
 */
object TimeFormatUtils {
    fun formatTime(context: Context?, time: Long): String {
        val context = context ?: Utils.getApp()
        // Server times come in milliseconds; a value in seconds is scaled up.
        val millis = if (time in 1 until 100_000_000_000L) time * 1000 else time
        val date = Date(millis)
        return "${DateFormat.getDateFormat(context).format(date)} ${DateFormat.getTimeFormat(context).format(date)}"
    }

    fun format(context: Context?, time: Long): String = formatTime(context, time)

    /** The timestamp in the given date pattern. */
    fun format(pattern: String, time: Long): String = TimeUtils.formatDate(time, pattern)
}
