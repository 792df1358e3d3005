/*
 * Defines a ten-character run of H, and two such runs joined by a newline.
 */
package unnamed

val BLOCK_LINE = "H".repeat(10)
val BLOCK_PAIR = "$BLOCK_LINE\n$BLOCK_LINE"
