/*
 * Turns a duration in seconds into a zero-padded clock string: HH:MM:SS at an hour or more,
 * otherwise MM:SS.
 */
package io.trtc.tuikit.atomicx.albumpicker.util

internal object DateTimeUtil {

    fun formatTime(timeSeconds: Int): String {

        // Example: 3725 splits into hour 1, min 2, sec 5 and is formatted as 01:02:05.
        val sec = timeSeconds % 60
        val min = timeSeconds / 60 % 60
        val hour = timeSeconds / 60 / 60

        if (hour > 0) {
            var strHour = hour.toString()
            // Hours are padded to at least two digits but not capped, so 36000 gives 10:00:00.
            if (hour < 10) {
                strHour = "0$hour"
            }
            var strMin = min.toString()
            if (min < 10) {
                strMin = "0$min"
            }
            var strSec = sec.toString()
            if (sec < 10) {
                strSec = "0$sec"
            }
            return "$strHour:$strMin:$strSec"
        }
        // Under an hour, 125 becomes 02:05.
        if (min > 0) {
            var strMin = min.toString()
            if (min < 10) {
                strMin = "0$min"
            }
            var strSec = sec.toString()
            if (sec < 10) {
                strSec = "0$sec"
            }
            return "$strMin:$strSec"
        }
        // Under a minute the minutes field is fixed at 00, so 7 becomes 00:07.
        var strSec = sec.toString()
        if (sec < 10) {
            strSec = "0$sec"
        }
        return "00:$strSec"
    }
}
