/*
 * Wraps a DeviceClassicFragment as a no-argument function whose every invocation calls the
 * fragment's checkUserInteraction.
 */
package com.rentetia.moduledevices.module.print

/**
 * 对 checkUserInteraction 的函数引用.
 */
class CheckInteractionReference(private val fragment: DeviceClassicFragment) : () -> Unit {
    fun runCheckUserInteraction() {
        this.fragment.checkUserInteraction()
    }

    override fun invoke() {
        runCheckUserInteraction()
    }
}
