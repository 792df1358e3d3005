/*
 * Declares a yh4 subtype whose awaitResult takes a timeout and returns a String.
 */
package unnamed

internal interface AwaitableTimeout: yh4 {
    fun awaitResult(timeout:Long):String
}
