/*
 * Composable slot body for one carousel position. It skips when the composer allows and adds trace
 * markers while tracing. Only when visible does it invoke content from provider.value, using
 * provider.value.a() to choose between c with a wrapper from motionLayout and b.
 */
package unnamed

import androidx.constraintlayout.compose.b
import androidx.constraintlayout.compose.c

class MotionCarouselSlotContent(
    private val visible: Boolean,
    private val provider: ValueHolder<b>,
    private val motionLayout: c,
    private val slotPrefix: String,
    private val slotIndex: Int,
    private val index: Int,
) : (GroupComposer, Int) -> Unit {
    override fun invoke(composer: GroupComposer, changed: Int) {
        if ((changed and 0b0011) == 0b0010 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (CompositionTrace.isTracing()) {
            CompositionTrace.traceStart(
                -2020349941, changed, -1,
                "androidx.constraintlayout.compose.MotionCarousel.<anonymous>.<anonymous> (MotionCarousel.kt:236)"
            )
        }

        if (visible) {
            if (provider.value.a()) {
                // Each branch has its own replace-group key, which keeps the two branches' slot
                // contents apart when a() changes.
                composer.startReplaceGroup(-2023112919)
                // The slot name joins the prefix and the number, so prefix slot with slotIndex 3
                // gives slot3.
                val wrapper =
                    motionLayout.a(
                        slotPrefix + slotIndex,
                        composer,
                        0
                    )
                provider.value.c(index, wrapper)
                    .invoke(composer, 0)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-2022913031)
                provider.value.b(index).invoke(composer, 0)
                composer.endReplaceGroup()
            }
        }

        if (CompositionTrace.isTracing()) {
            CompositionTrace.traceEnd()
        }
    }
}
