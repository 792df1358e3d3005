package unnamed

import android.content.Context

object RemainTimeFormatter {

    /**
     * format remain time.
     * the output format has
     * more than one day: Xd Xh Xm Xs
     * less than one day: Xh Xm Xs
     * less than one hour: Xm Xs
     * less than one minute: Xs
     */
    fun formatRemainTime(context: Context, remainTime: Long): String {
        val remainTimeStr = StringBuilder("")

        val timePieces = TimeUtils.splitTime(remainTime)

        val days = timePieces[0].toString() + "d"
        val hours = timePieces[1].toString() + "h"
        val mins = timePieces[2].toString() + "m"
        val seconds = timePieces[3].toString() + "s"

        // Once a larger unit is written, every smaller unit follows even if zero, e.g. "1d 0h 5m
        // 0s".
        if (timePieces[0] != 0L) remainTimeStr.append(days)

        if (remainTimeStr.isNotEmpty()) {
            remainTimeStr.append(" ")
            remainTimeStr.append(hours)
        } else {
            if (timePieces[1] != 0L) {
                remainTimeStr.append(hours)
            }
        }

        if (remainTimeStr.isNotEmpty()) {
            remainTimeStr.append(" ")
            remainTimeStr.append(mins)
        } else {
            if (timePieces[2] != 0L) {
                remainTimeStr.append(mins)
            }
        }

        if (remainTimeStr.isNotEmpty()) {
            remainTimeStr.append(" ")
        }
        // Seconds are always written, so a zero split gives "0s".
        remainTimeStr.append(seconds)

        return remainTimeStr.toString()
    }
}
