/*
 * An empty set packs 0; primary counts as pressed when any bit of 0x21 is set.
 */
package unnamed

fun getEmptyButtons() = PointerButtons(0)

val PointerButtons.isPrimaryPressed: kotlin.Boolean
    get() = (this.packedValue and 0x21) != 0
