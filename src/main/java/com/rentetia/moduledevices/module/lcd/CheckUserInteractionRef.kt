/*
 * Exposes checkUserInteraction of one LCDDetailFragment as a zero-argument function value.
 */
package com.rentetia.moduledevices.module.lcd

import kotlin.jvm.internal.FunctionReferenceImpl

internal class CheckUserInteractionRef(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, LCDDetailFragment::class.java, "checkUserInteraction", "checkUserInteraction()V", 0
), () -> Any? {
    override fun invoke() {
        (receiver as LCDDetailFragment).checkUserInteraction()
    }
}
