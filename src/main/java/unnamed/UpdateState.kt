/*
 * Three update states, of which only Changed carries the final up pointer change.
 */
package unnamed

internal sealed class UpdateState {
    object Idle : UpdateState()

    class Changed(
        val finalUpChange: PointerChange,
    ) : UpdateState()

    object Cancelled : UpdateState()
}
