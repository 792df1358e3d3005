package unnamed

import androidx.compose.ui.semantics.AppendedSemanticsElement
import java.util.concurrent.atomic.AtomicInteger

/**
 * Atomic increments give concurrent callers distinct ids, starting at 1; because this is a var,
 * reassigning it restarts the sequence.
 */
var idCounter = AtomicInteger(0)

/**
 * Returns the next id from the shared counter.
 */
fun nextId() = idCounter.addAndGet(1)

/**
 * Appends semantics properties to this modifier.
 *
 * @param mergeDescendants Whether the properties in this component should be combined with the properties in
 * its descendants in the semantics tree.
 * @param properties A function used to add properties to the semantics node.
 */
fun sid.appendSemantics(
    mergeDescendants: Boolean = false,
    properties: e8h.() -> Unit
): sid = this.m(AppendedSemanticsElement(mergeDescendants = mergeDescendants, properties = properties))
