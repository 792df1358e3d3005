/*
 * Logging contract taking a tag and a message per call.
 */
package unnamed

interface Logger4 {
    fun log(tag: String, message: String)
}
