/*
 * Offers one method whose body is empty.
 */
package unnamed

object NoOpHelper {

    fun doNothing() {
    }

}
