/*
 * KeyedValueHolder holding one element, whose key is matched by identity (===).
 */
package unnamed

@Suppress("UNCHECKED_CAST")
internal class SingleElementContext(
    private var element: ContextElement<*>
) : KeyedValueHolder() {

    override operator fun <T> get(key: DefaultFactoryHolder<T>): T {
        if (key !== element.key) {
            // Any other key, even an equal one, fails here.
            CheckHelper.fail("Check failed.")
        }
        return element.value as T
    }

    /**
     * Identity check, so a key that is equal but is a different instance gives false.
     */
    override operator fun contains(key: DefaultFactoryHolder<*>): Boolean = key === element.key

    /**
     * Replaces the element, so later get and contains calls use the new key.
     */
    fun setElement(element: ContextElement<*>) {
        this.element = element
    }
}
