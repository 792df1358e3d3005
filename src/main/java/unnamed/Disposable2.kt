/*
 * Extends DeviceDetailNavigator with a validity query and a dispose operation.
 */
package unnamed

interface Disposable2 : DeviceDetailNavigator {
    fun isValid(): Boolean
    fun dispose()
}
