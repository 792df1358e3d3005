package unnamed

/**
 * Collects the wrapped flow and forwards each value to the given collector.
 */
class FlowCollectAdapter<T>(
    other: CollectableFlow<T>
) : ReactiveStream<T> {

    val flow: CollectableFlow<T> = other

    /**
     * Every value reaches collector through a CollectorForwarder.
     */
    override suspend fun collect(collector: fw6<T>) {
        flow.collect(CollectorForwarder(collector))
    }
}
