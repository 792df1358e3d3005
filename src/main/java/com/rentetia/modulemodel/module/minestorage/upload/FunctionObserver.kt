/*
 * Adapts a one-argument Kotlin function into a lifecycle Observer. Each changed value is passed
 * straight to that function.
 */
package com.rentetia.modulemodel.module.minestorage.upload

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: kotlin.Function1<kotlin.Any?, kotlin.Unit>) : Observer<kotlin.Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: kotlin.Any?): Unit = function.invoke(value)

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        // Equality goes by the wrapped function, so two wrappers around one lambda count as the
        // same observer.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * The hash follows the wrapped function, to match equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
