package unnamed

class WeightedAverageTimer {
    var shortTermAverage: Long = 0
    var longTermAverage: Long = 0

    fun updateShortTermAverage(timeNanos: Long) {
        shortTermAverage = weightedAverage(timeNanos, shortTermAverage)
    }

    fun updateLongTermAverage(timeNanos: Long) {
        longTermAverage = weightedAverage(timeNanos, longTermAverage)
    }

    fun copy() = WeightedAverageTimer()
        .also {
            it.shortTermAverage = this.shortTermAverage
            it.longTermAverage = this.longTermAverage
        }

    // Exponentially decaying weighted average. While the average is still 0, the measurement is taken as it is.
    private fun weightedAverage(time: Long, average: Long): Long {
        if (average == 0L) return time
        // New value weighs 1/4, old 3/4. E.g. average 100, time 200 gives 75 + 50 = 125. Dividing
        // first truncates each term.
        return average / 4 * 3 + time / 4
    }
}
