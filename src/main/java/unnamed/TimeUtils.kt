package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

typealias DateFormatter = TimeUtils

/**
 * Date formatting and parsing with a pattern in the default time zone, and splitting of durations.
 */
object TimeUtils {

    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    @JvmStatic
    fun formatDate(date: Date, pattern: String): String = formatDate(date.time, pattern)

    @JvmStatic
    fun format(millis: Long, pattern: String): String = formatDate(millis, pattern)

    /** The parsed date; the epoch when [text] does not match [pattern]. */
    @JvmStatic
    fun parseDate(text: String, pattern: String): Date =
        runCatching { SimpleDateFormat(pattern, Locale.getDefault()).parse(text) }.getOrNull() ?: Date(0L)

    @JvmStatic
    fun parse(text: String, pattern: String): Date = parseDate(text, pattern)

    /** Millis of the parsed day's first moment, or with [startOfDay] false of its last millisecond. */
    @JvmStatic
    fun parseToMillis(text: String, pattern: String, startOfDay: Boolean): Long {
        val calendar = Calendar.getInstance().apply { time = parseDate(text, pattern) }
        if (!startOfDay) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            calendar.add(Calendar.MILLISECOND, -1)
        }
        return calendar.timeInMillis
    }

    /** Days, hours, minutes and seconds of [millis]. */
    @JvmStatic
    fun splitDuration(millis: Long): LongArray {
        val seconds = millis / 1000
        return longArrayOf(seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60)
    }

    @JvmStatic
    fun splitTime(millis: Long): LongArray = splitDuration(millis)

    @JvmStatic
    fun split(millis: Long): LongArray = splitDuration(millis)

    /** Whether the two instants fall on the same calendar day in [zone]. */
    @JvmStatic
    fun isSameDay(millis1: Long, millis2: Long, zone: TimeZone): Boolean {
        val a = Calendar.getInstance(zone).apply { timeInMillis = millis1 }
        val b = Calendar.getInstance(zone).apply { timeInMillis = millis2 }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /** "mm:ss", or "HH:mm:ss" from one hour on. */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** The default time zone's current offset from UTC in seconds. */
    @JvmStatic
    fun getTimeZoneOffsetSeconds(): String = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000).toString()

    @JvmStatic
    fun getTimeZone(): String = getTimeZoneOffsetSeconds()
}
