package unnamed

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtil {
    /** Formats epoch milliseconds with the given pattern in the default time zone. */
    fun format(timeMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))

    /** A post's date: the time of day for today, the date otherwise. */
    fun formatPostTime(context: Context, timeMillis: Long): String {
        val day = "yyyy-MM-dd"
        return if (format(timeMillis, day) == format(System.currentTimeMillis(), day)) {
            format(timeMillis, "HH:mm")
        } else {
            format(timeMillis, day)
        }
    }
}
