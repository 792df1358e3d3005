/*
 * Runs the stored callback each time it is invoked and returns nothing.
 */
package com.rentetia.modulemodel.module.minestorage.upload

internal class InvokeCallbackCoroutine(private val action: () -> kotlin.Unit) {
    operator fun invoke(): Unit {
        action.invoke()
    }
}
