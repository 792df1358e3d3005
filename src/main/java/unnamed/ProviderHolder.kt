/*
 * Builds one dispatcher with createDispatcher when the object initializes, then keeps it.
 */
package unnamed

internal object ProviderHolder {

    @JvmStatic
    val provider: CoroutineDispatcher = createDispatcher()
}
