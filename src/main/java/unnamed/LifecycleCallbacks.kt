/*
 * Declares an extension attach on to3 and an optional onDetach that does nothing by default.
 */
package unnamed

interface LifecycleCallbacks : ii4 {

    fun to3.attach()

    fun onDetach(): Unit = Unit
}
