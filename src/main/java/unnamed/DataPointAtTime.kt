package unnamed

/**
 * Represents a time series data point.
 *
 * @param time  The time of the data point.
 * @param dataPoint  The data point associated with a certain time.
 */
internal data class DataPointAtTime(var time: Long, var dataPoint: Float)
