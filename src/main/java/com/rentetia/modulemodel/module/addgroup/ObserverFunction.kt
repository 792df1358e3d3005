package com.rentetia.modulemodel.module.addgroup

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

// Observer wrapper around a function; equal to any adapter that wraps the same function.
class ObserverFunction<T>(private val function: (T?) -> Unit) : Observer<T?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: T?) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        // The other object must be both an Observer and a FunctionAdapter.
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * Hashes the wrapped function so it agrees with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
