/*
 * Pairs save and restore lambdas for each state type; the list-based savers store fields at fixed
 * indexes that their restore lambdas read back in the same order.
 */
package unnamed

val ParagraphStyle.Companion.Saver: StateSaver<ParagraphStyle, Any> get() = paragraphStyleSaver

val IntValue.Companion.Saver: StateSaver<IntValue, Any> get() = intValueSaver

val CodepointState.Companion.Saver: StateSaver<CodepointState, Any> get() = codepointStateSaver

val paragraphStyleSaver: StateSaver<ParagraphStyle, Any> = createStateSaver(
    {
        arrayListOf(
            saveValue(it.enabled),
            saveValue(it.mode)
        )
    },
    {
        val list = it as List<Any>
        // A null or missing entry throws on the non-null assertion.
        val enabled = (list[0] as Boolean?)!!
        val mode = (list[1] as ParagraphMode?)!!
        // The constructor takes mode before enabled, the reverse of the saved order.
        ParagraphStyle(mode, enabled)
    }
)

val intValueSaver: StateSaver<IntValue, Any> = createStateSaver(
    { it.value },
    { IntValue(it as Int) }
)

val codepointStateSaver: StateSaver<CodepointState, Any> = createStateSaver(
    {
        arrayListOf(
            saveValue(it.stopCodepoint),
            saveValue(it.isModifierActive)
        )
    },
    {
        val list = it as List<Any>
        // Index 0 holds the stop codepoint and index 1 the modifier flag, matching the save order
        // above.
        val stopCodepoint = (list[0] as CodepointState.Codepoint?)!!
        val isModifierActive = (list[1] as Boolean?)!!
        CodepointState(stopCodepoint, isModifierActive)
    }
)
