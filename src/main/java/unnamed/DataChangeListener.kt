package unnamed

/** Told of a change to data kept in [DataCenter]. */
interface DataChangeListener<in T> {
    fun onChanged(result: T?)
}
