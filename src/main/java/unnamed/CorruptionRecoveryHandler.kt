package unnamed

import androidx.datastore.core.CorruptionException

/**
 * Recovery handler that produces new data from the given [produceNewData] function.
 */
internal class CorruptionRecoveryHandler<T>(
    private val produceNewData: (CorruptionException) -> T
) : CorruptionHandler<T> {
    /**
     * Whatever produceNewData returns becomes the result, and whatever it throws propagates from
     * here.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData(ex)
    }
}
