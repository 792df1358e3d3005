package unnamed

/**
 * Holds an optional [confirmStateChange] check for new state values.
 */
open class ConfirmableStateHolder<T : Any> {

    /**
     * Decides whether a new state value is accepted.
     */
    private var confirmStateChange: ((T) -> Boolean)? = null

    /**
     * The empty companion lets callers attach extension functions to the class name.
     */
    companion object
}
