/*
 * Adapts a one-argument Kotlin function into a LiveData Observer, passing each changed value
 * straight to that function.
 */
package com.rentetia.sdprinter.module.home

import kotlin.jvm.internal.FunctionAdapter
import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = this.function

    override fun onChanged(value: T) {
        this.function.invoke(value)
    }

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Hashes the wrapped function, so observers that compare equal also share a hash code, as
        // the equals contract requires.
        return functionDelegate.hashCode()
    }
}
