/*
 * Wraps a StateRegistry and forwards registration, lookup, saveability checks and restore calls to
 * it unchanged. It adds only dispose.
 */
package unnamed

internal class DisposableSaveableStateRegistry(
    val saveableStateRegistry: StateRegistry,
    private val onDispose: () -> Unit
) : StateRegistry {
    override fun registerValue(key: String, valueProvider: () -> Any?): StateRegistry.Registration {
        return saveableStateRegistry.registerValue(key, valueProvider)
    }

    /**
     * dispose never touches the wrapped registry; the only cleanup is whatever the creator put in
     * onDispose.
     */
    fun dispose() = onDispose()

    override fun getAllValues(): Map<String, List<Any?>> {
        return saveableStateRegistry.getAllValues()
    }

    override fun canBeSaved(value: Any): Boolean {
        return saveableStateRegistry.canBeSaved(value)
    }

    override fun restoreValue(key: String): Any? {
        return saveableStateRegistry.restoreValue(key)
    }
}
