/*
 * Holds scope, location and instance; isValid returns scope.x(instance).
 */
package unnamed

class ScopedSlot(
    val scope: y9g,
    val location: Int,
    var instance: Any?,
) {
    fun isValid(): Boolean = scope.x(instance)
}
