package unnamed

/** When the next periodic report is due (epoch ms); 0 = at once. */
object ReportScheduler {
    var nextReportAt = 0L
        private set

    fun reset(time: Long) {
        nextReportAt = time
    }
}
