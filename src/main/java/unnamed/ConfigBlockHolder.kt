/*
 * Holds a drawing block that runs with a DrawScope receiver, so it can be stored and passed as a
 * value.
 */
package unnamed

internal class ConfigBlockHolder(
    val block: DrawScope.() -> Unit
)
